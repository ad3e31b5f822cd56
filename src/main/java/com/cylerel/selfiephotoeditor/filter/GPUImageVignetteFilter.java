/*
 * Fixes the library vignette's centre at the image middle and its colour at black, so callers give
 * only start and end.
 */
package com.cylerel.selfiephotoeditor.filter;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter {
    /**
     * Darkens towards black from start to end, measured from the centre of the image.
     */
    public GPUImageVignetteFilter(float start, float end) {
        super(new PointF(0.5f, 0.5f), new float[] {0.0f, 0.0f, 0.0f}, start, end);
    }
}
