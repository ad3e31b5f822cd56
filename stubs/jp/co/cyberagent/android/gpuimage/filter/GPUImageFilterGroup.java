// Working replacement for GPUImage's GPUImageFilterGroup: applies its filters in order, on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    /**
     * Null is added too and fails at run; the library's addFilter skips null.
     */
    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    @Override
    protected int[] filter(int[] pixels, int width, int height) {
        for (GPUImageFilter filter : filters) {
            pixels = filter.run(pixels, width, height);
        }
        return pixels;
    }
}
