// Working replacement for GPUImage's GPUImageBrightnessFilter: adds the brightness to each channel (CPU).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private final float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        for (int i = 0; i < 3; i++) {
            rgb[i] += brightness;
        }
    }
}
