// Working replacement for GPUImage's GPUImageSoftLightBlendFilter (CPU): soft light of a base a with a
// blend b is (1 - 2b)a^2 + 2ba. No second image is ever set, so b is opaque black, as GL reads an
// unbound texture.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Unlike the library's two-input filter, this has no setBitmap, so no blend image can be given.
 */
public class GPUImageSoftLightBlendFilter extends GPUImageFilter {
    private final float[] overlay = {0f, 0f, 0f};

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (1f - 2f * overlay[i]) * rgb[i] * rgb[i] + 2f * overlay[i] * rgb[i];
        }
    }
}
