// Working replacement for GPUImage's GPUImageFilter: the identity filter, run on the CPU; subclasses change
// each pixel's colour (adjust) or the whole pixel array (filter). The shader strings are not used.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    private boolean initialized;

    public GPUImageFilter() {
    }

    /**
     * Both shaders are ignored, so a subclass that passes its own gets the identity filter unless
     * it overrides adjust or filter. The library compiles and runs them.
     */
    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }

    /**
     * Empty here and run once before the first filter pass, with no GL context; the library's
     * onInit builds the shader program.
     */
    public void onInit() {
    }

    public void onInitialized() {
    }

    public Bitmap apply(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return Bitmap.createBitmap(run(pixels, width, height), width, height, Bitmap.Config.ARGB_8888);
    }

    int[] run(int[] pixels, int width, int height) {
        if (!initialized) {
            initialized = true;
            onInit();
            onInitialized();
        }
        return filter(pixels, width, height);
    }

    protected int[] filter(int[] pixels, int width, int height) {
        float[] rgb = new float[3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                rgb[0] = (p >> 16 & 255) / 255f;
                rgb[1] = (p >> 8 & 255) / 255f;
                rgb[2] = (p & 255) / 255f;
                adjust(rgb, (x + 0.5f) / width, (y + 0.5f) / height);
                pixels[y * width + x] = argb(p >>> 24, rgb[0], rgb[1], rgb[2]);
            }
        }
        return pixels;
    }

    // rgb holds red, green and blue in 0..1; x and y are the pixel's position in 0..1.
    protected void adjust(float[] rgb, float x, float y) {
    }

    protected static int argb(int alpha, float r, float g, float b) {
        return alpha << 24 | channel(r) << 16 | channel(g) << 8 | channel(b);
    }

    private static int channel(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
    }

    protected static float luminance(float r, float g, float b) {
        return 0.2125f * r + 0.7154f * g + 0.0721f * b;
    }

    // The pixel at (x, y), with coordinates outside the image clamped to its edge.
    protected static int at(int[] pixels, int width, int height, int x, int y) {
        return pixels[Math.max(0, Math.min(height - 1, y)) * width + Math.max(0, Math.min(width - 1, x))];
    }
}
