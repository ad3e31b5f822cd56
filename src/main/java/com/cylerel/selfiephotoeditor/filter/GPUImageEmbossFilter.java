/*
 * Embossing filter built on a 3x3 convolution whose kernel is rebuilt from a single intensity
 * value. The constructors only store the intensity. onInitialized applies it once the filter is
 * set up, and any later setIntensity call replaces the kernel directly.
 */
package com.cylerel.selfiephotoeditor.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;

public class GPUImageEmbossFilter extends GPUImage3x3ConvolutionFilter {
    private float intensity;

    public GPUImageEmbossFilter() {
        super();
        intensity = 1.0f;
    }

    public GPUImageEmbossFilter(float intensity) {
        super();
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setIntensity(this.intensity);
    }

    public void setIntensity(final float intensity) {
        this.intensity = intensity;
        // The weights sum to 1 for any intensity; with intensity 1, the terms -2-1-1+1+1+2 cancel
        // around a centre of 1. Flat areas keep their colour, and only edges gain light and dark
        // relief.
        float[] array = {
                -2.0f * intensity, -intensity, 0.0f,
                -intensity, 1.0f, intensity,
                0.0f, intensity, intensity * 2.0f,
        };
        setConvolutionKernel(array);
    }

    public float getIntensity() {
        return this.intensity;
    }
}
