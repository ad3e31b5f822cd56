// Working replacement for GPUImage's GPUImageRGBFilter: multiplies red, green and blue by their factors (CPU).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageRGBFilter extends GPUImageFilter {
    private final float[] factors;

    public GPUImageRGBFilter(float red, float green, float blue) {
        factors = new float[] {red, green, blue};
    }

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        for (int i = 0; i < 3; i++) {
            rgb[i] *= factors[i];
        }
    }
}
