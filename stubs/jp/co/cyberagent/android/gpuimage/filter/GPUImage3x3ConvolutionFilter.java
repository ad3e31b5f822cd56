// Working replacement for GPUImage's GPUImage3x3ConvolutionFilter: convolves each colour channel with a
// 3x3 kernel (row by row from the top left), on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Color;

public class GPUImage3x3ConvolutionFilter extends GPUImage3x3TextureSamplingFilter {
    private float[] kernel = {0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f};

    public void setConvolutionKernel(float[] kernel) {
        this.kernel = kernel;
    }

    @Override
    protected int[] filter(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float r = 0f, g = 0f, b = 0f;
                for (int k = 0; k < 9; k++) {
                    int p = sample(pixels, width, height, x, y, k);
                    r += kernel[k] * Color.red(p);
                    g += kernel[k] * Color.green(p);
                    b += kernel[k] * Color.blue(p);
                }
                out[y * width + x] = argb(Color.alpha(pixels[y * width + x]), r / 255f, g / 255f, b / 255f);
            }
        }
        return out;
    }
}
