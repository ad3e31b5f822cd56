// Working replacement for GPUImage's GPUImageExposureFilter: multiplies each channel by 2^exposure (CPU).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageExposureFilter extends GPUImageFilter {
    private final float factor;

    public GPUImageExposureFilter(float exposure) {
        factor = (float) Math.pow(2, exposure);
    }

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        for (int i = 0; i < 3; i++) {
            rgb[i] *= factor;
        }
    }
}
