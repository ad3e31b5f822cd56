// Working replacement for the sticker library's StickerView: a FrameLayout that draws movable
// stickers over its children and saves both as a JPEG.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private static final int CENTER = 1;
    private static final int NONE = 0, DRAG = 1, ICON = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Matrix downMatrix = new Matrix();
    /**
     * The listener is called with no null check whenever an event fires, so one must be set before
     * any sticker is added or touched. The library checks for null and skips the call.
     */
    private OnStickerOperationListener listener;
    private Sticker currentSticker, lastClicked;
    private BitmapStickerIcon currentIcon;
    private boolean locked, constrained, moved, saving;
    private int mode;
    private float downX, downY;
    private RectF downBounds;
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onOutSideStickerClicked();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    /** When constrained, a dragged sticker keeps its centre inside the view. */
    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void clearIcons() {
        icons.clear();
        invalidate();
    }

    public void addSticker(Sticker sticker) {
        addSticker(sticker, CENTER);
    }

    /** Position CENTER centres the sticker in the view; any other value puts it at the top left. */
    public void addSticker(Sticker sticker, int position) {
        // Only CENTER moves the sticker, and nothing scales it. The library's addSticker also
        // handles its other position flags and scales the sticker down to fit the view.
        if (position == CENTER) {
            sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f,
                    (getHeight() - sticker.getHeight()) / 2f);
        }
        stickers.add(sticker);
        currentSticker = sticker;
        listener.onStickerAdded(sticker);
        invalidate();
    }

    /** Puts the sticker in the current one's place, centred where it was, with its scale and flip. */
    public void replace(Sticker sticker) {
        if (currentSticker == null) {
            return;
        }
        sticker.getMatrix().set(currentSticker.getMatrix());
        sticker.getMatrix().preTranslate((currentSticker.getWidth() - sticker.getWidth()) / 2f,
                (currentSticker.getHeight() - sticker.getHeight()) / 2f);
        stickers.set(stickers.indexOf(currentSticker), sticker);
        currentSticker = sticker;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void removeCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        Sticker removed = currentSticker;
        stickers.remove(removed);
        currentSticker = null;
        listener.onStickerDeleted(removed);
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    /** Writes the children and the stickers, without the handles, to a JPEG file. */
    public void save(File file) {
        // Writes only the file. The library's save also asks the system to add the picture to the
        // gallery.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        saving = true;
        draw(new Canvas(bitmap));
        saving = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !saving) {
            for (BitmapStickerIcon icon : icons) {
                icon.place(currentSticker);
                icon.draw(canvas);
            }
        }
    }

    /**
     * Only one pointer is tracked here, so a second finger neither pinches nor rotates the sticker
     * as it does in the library.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                currentIcon = findIcon(downX, downY);
                mode = currentIcon != null ? ICON : DRAG;
                if (currentIcon == null) {
                    Sticker touched = findSticker(downX, downY);
                    if (touched == null) {
                        mode = NONE;
                        listener.onOutSideStickerClicked();
                        break;
                    }
                    currentSticker = touched;
                    listener.onStickerTouchedDown(touched);
                }
                downMatrix.set(currentSticker.getMatrix());
                downBounds = currentSticker.bounds();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (mode == ICON) {
                    currentIcon.getIconEvent().onActionMove(this, event);
                } else if (mode == DRAG && moved) {
                    drag(event);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mode == ICON) {
                    currentIcon.getIconEvent().onActionUp(this, event);
                } else if (mode == DRAG && moved) {
                    listener.onStickerDragFinished(currentSticker);
                } else if (mode == DRAG) {
                    click();
                }
                mode = NONE;
                currentIcon = null;
                invalidate();
                break;
        }
        return true;
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        for (BitmapStickerIcon icon : icons) {
            icon.place(currentSticker);
            if (icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void drag(MotionEvent event) {
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postTranslate(event.getX() - downX, event.getY() - downY);
        if (constrained) {
            RectF r = currentSticker.bounds();
            matrix.postTranslate(Math.max(0, Math.min(r.centerX(), getWidth())) - r.centerX(),
                    Math.max(0, Math.min(r.centerY(), getHeight())) - r.centerY());
        }
    }

    private void click() {
        listener.onStickerClicked(currentSticker);
        long now = SystemClock.uptimeMillis();
        if (lastClicked == currentSticker && now - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
            listener.onStickerDoubleTapped(currentSticker);
            lastClicked = null;
        } else {
            lastClicked = currentSticker;
            lastClickTime = now;
        }
    }

    /** Scales the current sticker about its centre by how far the touch has moved from it. */
    void zoomCurrentSticker(MotionEvent event) {
        float scale = (float) (Math.hypot(event.getX() - downBounds.centerX(), event.getY() - downBounds.centerY())
                / Math.hypot(downX - downBounds.centerX(), downY - downBounds.centerY()));
        currentSticker.getMatrix().set(downMatrix);
        currentSticker.getMatrix().postScale(scale, scale, downBounds.centerX(), downBounds.centerY());
    }

    void zoomFinished() {
        listener.onStickerZoomFinished(currentSticker);
    }

    void flipCurrentSticker() {
        currentSticker.getMatrix().preScale(-1, 1, currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
        listener.onStickerFlipped(currentSticker);
        invalidate();
    }
}
