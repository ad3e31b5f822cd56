// Working replacement for GPUImage's GPUImageBoxBlurFilter (CPU): a box blur of radius round(4 * blurSize)
// pixels, first across then down; blurSize 0 leaves the image as it is.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Color;

public class GPUImageBoxBlurFilter extends GPUImageFilter {
    private final int radius;

    public GPUImageBoxBlurFilter(float blurSize) {
        radius = Math.round(4 * blurSize);
    }

    @Override
    protected int[] filter(int[] pixels, int width, int height) {
        return blur(blur(pixels, width, height, 1, 0), width, height, 0, 1);
    }

    private int[] blur(int[] pixels, int width, int height, int dx, int dy) {
        int[] out = new int[pixels.length];
        float n = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float r = 0f, g = 0f, b = 0f;
                for (int k = -radius; k <= radius; k++) {
                    int p = at(pixels, width, height, x + k * dx, y + k * dy);
                    r += Color.red(p);
                    g += Color.green(p);
                    b += Color.blue(p);
                }
                out[y * width + x] = argb(Color.alpha(pixels[y * width + x]), r / n / 255f, g / n / 255f, b / n / 255f);
            }
        }
        return out;
    }
}
