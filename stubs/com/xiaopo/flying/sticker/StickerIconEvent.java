// Working replacement for the sticker library's icon event: what a handle does while touched.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * Move has an empty default here, and there is no onActionDown; in the library all three touch
 * methods are abstract.
 */
public interface StickerIconEvent {
    default void onActionMove(StickerView view, MotionEvent event) {
    }

    void onActionUp(StickerView view, MotionEvent event);
}
