// Working replacement for GPUImage's GPUImageBilateralBlurFilter (CPU): a Gaussian blur over 4 pixels each
// way, first across then down, where a neighbour's weight falls by its colour distance times the factor.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Color;

public class GPUImageBilateralBlurFilter extends GPUImageFilter {
    private final float distanceNormalizationFactor;

    public GPUImageBilateralBlurFilter(float distanceNormalizationFactor) {
        this.distanceNormalizationFactor = distanceNormalizationFactor;
    }

    @Override
    protected int[] filter(int[] pixels, int width, int height) {
        return blur(blur(pixels, width, height, 1, 0), width, height, 0, 1);
    }

    private int[] blur(int[] pixels, int width, int height, int dx, int dy) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                float r = 0f, g = 0f, b = 0f, sum = 0f;
                for (int k = -4; k <= 4; k++) {
                    int p = at(pixels, width, height, x + k * dx, y + k * dy);
                    float dr = Color.red(p) - Color.red(c);
                    float dg = Color.green(p) - Color.green(c);
                    float db = Color.blue(p) - Color.blue(c);
                    float distance = (float) Math.sqrt(dr * dr + dg * dg + db * db) / 255f;
                    // Weights come from exp(-k*k/8), and the colour distance leaves out alpha,
                    // whereas GPUImage's shader uses a fixed weight table and measures distance
                    // over all four channels.
                    float w = (float) Math.exp(-k * k / 8.0) * Math.max(0f, 1f - distance * distanceNormalizationFactor);
                    r += w * Color.red(p);
                    g += w * Color.green(p);
                    b += w * Color.blue(p);
                    sum += w;
                }
                out[y * width + x] = argb(Color.alpha(c), r / sum / 255f, g / sum / 255f, b / sum / 255f);
            }
        }
        return out;
    }
}
