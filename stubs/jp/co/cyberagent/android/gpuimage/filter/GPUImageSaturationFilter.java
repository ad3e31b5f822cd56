// Working replacement for GPUImage's GPUImageSaturationFilter: scales each channel's distance from the
// pixel's luminance (CPU).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private final float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        float l = luminance(rgb[0], rgb[1], rgb[2]);
        for (int i = 0; i < 3; i++) {
            rgb[i] = l + (rgb[i] - l) * saturation;
        }
    }
}
