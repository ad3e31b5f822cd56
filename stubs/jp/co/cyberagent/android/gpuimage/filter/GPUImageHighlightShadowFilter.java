// Working replacement for GPUImage's GPUImageHighlightShadowFilter (CPU): shadows (0..1) lighten dark
// pixels, highlights below 1 darken light ones; 0 and 1 change nothing.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    private final float shadows;
    private final float highlights;

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        float l = luminance(rgb[0], rgb[1], rgb[2]);
        float shift = 0.5f * (shadows * (1f - l) * (1f - l) - (1f - highlights) * l * l);
        for (int i = 0; i < 3; i++) {
            rgb[i] += shift;
        }
    }
}
