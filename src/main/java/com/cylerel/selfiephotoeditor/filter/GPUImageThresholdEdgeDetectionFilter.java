/*
 * Edge detector that runs a grayscale pass and then a Sobel threshold pass as one filter group.
 * Both setters reach the Sobel filter by its index in the group, so they depend on the order of
 * the addFilter calls in the constructor.
 */
package com.cylerel.selfiephotoeditor.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelThresholdFilter;

public class GPUImageThresholdEdgeDetectionFilter extends GPUImageFilterGroup {
    public GPUImageThresholdEdgeDetectionFilter() {
        super();
        addFilter(new GPUImageGrayscaleFilter());
        // This filter must stay second, because setLineSize and setThreshold look it up at index
        // 1.
        addFilter(new GPUImageSobelThresholdFilter());
    }

    /**
     * The line size sets how far apart the 3x3 neighbour samples are taken, so larger values widen
     * the detected edges.
     */
    public void setLineSize(final float size) {
        ((GPUImage3x3TextureSamplingFilter) getFilters().get(1)).setLineSize(size);
    }

    public void setThreshold(final float threshold) {
        ((GPUImageSobelThresholdFilter) getFilters().get(1)).setThreshold(threshold);
    }
}
