// Working replacement for GPUImage's GPUImageWhiteBalanceFilter (CPU): a temperature above 5000 warms
// (more red, less blue), below cools; the tint (in percent) takes green away.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private final float warmth;
    private final float tint;

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        // These are plain linear gains, whereas the library blends toward a fixed warm colour, so
        // the results differ.
        warmth = (temperature - 5000f) / 5000f;
        this.tint = tint / 100f;
    }

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        rgb[0] *= 1f + warmth;
        rgb[1] *= 1f - tint;
        rgb[2] *= 1f - warmth;
    }
}
