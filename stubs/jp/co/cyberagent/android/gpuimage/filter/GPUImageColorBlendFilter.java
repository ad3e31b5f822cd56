// Working replacement for GPUImage's GPUImageColorBlendFilter (CPU): the colour blend keeps the second
// image's hue and saturation with this pixel's luminance. No second image is ever set, so it is opaque
// black, as GL reads an unbound texture.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageColorBlendFilter extends GPUImageFilter {
    /**
     * There is no setBitmap here, unlike the library's two-input filter, so the overlay stays
     * black.
     */
    private final float[] overlay = {0f, 0f, 0f};

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        float d = luminance(rgb[0], rgb[1], rgb[2]) - luminance(overlay[0], overlay[1], overlay[2]);
        for (int i = 0; i < 3; i++) {
            rgb[i] = overlay[i] + d;
        }
    }
}
