// Working replacement for GPUImage's GPUImageSobelThresholdFilter: pixels whose Sobel gradient magnitude of
// luminance reaches the threshold become white, the rest black (CPU).
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Color;

public class GPUImageSobelThresholdFilter extends GPUImage3x3TextureSamplingFilter {
    private float threshold = 0.5f;

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    @Override
    protected int[] filter(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        float[] l = new float[9];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int k = 0; k < 9; k++) {
                    int p = sample(pixels, width, height, x, y, k);
                    l[k] = luminance(Color.red(p), Color.green(p), Color.blue(p)) / 255f;
                }
                float gx = l[2] + 2 * l[5] + l[8] - l[0] - 2 * l[3] - l[6];
                float gy = l[6] + 2 * l[7] + l[8] - l[0] - 2 * l[1] - l[2];
                float v = Math.sqrt(gx * gx + gy * gy) >= threshold ? 1f : 0f;
                // Keeps each pixel's source alpha, whereas the library's shader always writes an
                // alpha of 1.
                out[y * width + x] = argb(Color.alpha(pixels[y * width + x]), v, v, v);
            }
        }
        return out;
    }
}
