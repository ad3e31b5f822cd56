// Working replacement for GPUImage's GPUImageVignetteFilter: mixes each pixel towards the colour as its
// distance from the centre goes from start to end (CPU).
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private final PointF center;
    private final float[] color;
    private final float start;
    private final float end;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    @Override
    protected void adjust(float[] rgb, float x, float y) {
        float d = (float) Math.hypot(x - center.x, y - center.y);
        // This ramp is linear between start and end, while the library uses smoothstep, which
        // eases in at both ends.
        float t = Math.max(0f, Math.min(1f, (d - start) / (end - start)));
        for (int i = 0; i < 3; i++) {
            rgb[i] += (color[i] - rgb[i]) * t;
        }
    }
}
