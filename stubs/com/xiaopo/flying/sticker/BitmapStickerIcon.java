// Working replacement for the sticker library's BitmapStickerIcon: a handle drawn at a corner of
// the current sticker that runs its event when touched.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTOM = 2;

    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent iconEvent;
    private float x, y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    void place(Sticker sticker) {
        // Icons sit at the corners of the sticker's axis-aligned bounding box, so on a rotated
        // sticker they can lie off its real corners, unlike the library, which places them on the
        // rotated corners.
        RectF r = sticker.bounds();
        x = gravity == LEFT_TOP ? r.left : r.right;
        y = gravity == RIGHT_BOTOM ? r.bottom : r.top;
    }

    private int radius() {
        return Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 2;
    }

    void draw(Canvas canvas) {
        int r = radius();
        drawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
        drawable.draw(canvas);
    }

    /** The touch area is twice the drawn size. */
    boolean contains(float px, float py) {
        int r = 2 * radius();
        return Math.abs(px - x) <= r && Math.abs(py - y) <= r;
    }
}
