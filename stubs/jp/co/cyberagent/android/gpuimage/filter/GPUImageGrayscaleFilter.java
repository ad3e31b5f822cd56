// Working replacement for GPUImage's GPUImageGrayscaleFilter: each pixel becomes its luminance (CPU).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
    @Override
    protected void adjust(float[] rgb, float x, float y) {
        float l = luminance(rgb[0], rgb[1], rgb[2]);
        rgb[0] = l;
        rgb[1] = l;
        rgb[2] = l;
    }
}
