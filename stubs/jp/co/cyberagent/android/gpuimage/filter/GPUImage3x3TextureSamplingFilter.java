// Working replacement for GPUImage's GPUImage3x3TextureSamplingFilter: samples the 3x3 neighbours of a
// pixel, lineSize pixels apart (CPU).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImage3x3TextureSamplingFilter extends GPUImageFilter {
    private float lineSize = 1.0f;

    public void setLineSize(float size) {
        lineSize = size;
    }

    // Neighbour k of (x, y), k = 0..8 row by row from the top left; 4 is the pixel itself.
    protected int sample(int[] pixels, int width, int height, int x, int y, int k) {
        // A fractional lineSize is rounded to whole pixels here, where the GPU filter samples
        // between pixels.
        return at(pixels, width, height, x + Math.round((k % 3 - 1) * lineSize),
                y + Math.round((k / 3 - 1) * lineSize));
    }
}
