// Working replacement for the sticker library's TextSticker: text laid out in a box 4/5 of the
// screen wide, in its colour, alignment and underline.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int boxWidth;
    private final float maxTextSize;
    private float minTextSize;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    public TextSticker(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The sticker here is always this box width and as tall as its laid-out text. The
        // library's text sticker takes its size from its drawable and shrinks the text to fit
        // inside it.
        boxWidth = metrics.widthPixels * 4 / 5;
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, metrics);
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, metrics);
    }

    public TextSticker setText(String text) {
        this.text = text;
        layout = null;
        return this;
    }

    public String getText() {
        return text;
    }

    /**
     * The underline flag is extra here; the library's setTextColor takes only the colour.
     */
    public TextSticker setTextColor(int color, boolean underline) {
        paint.setColor(color);
        paint.setUnderlineText(underline);
        layout = null;
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
        return this;
    }

    public TextSticker setMinTextSize(float pixels) {
        minTextSize = pixels;
        layout = null;
        return this;
    }

    public float getMinTextSizePixels() {
        return minTextSize;
    }

    /** Lays the text out at the largest size, down to the minimum, at which every line fits the box. */
    public TextSticker resizeText() {
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > minTextSize && widestLine() > boxWidth) {
            paint.setTextSize(--size);
        }
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, boxWidth)
                .setAlignment(alignment).build();
        return this;
    }

    private float widestLine() {
        float widest = 0;
        for (String line : text.split("\n")) {
            widest = Math.max(widest, paint.measureText(line));
        }
        return widest;
    }

    private StaticLayout layout() {
        if (layout == null) {
            resizeText();
        }
        return layout;
    }

    @Override
    public int getWidth() {
        return boxWidth;
    }

    @Override
    public int getHeight() {
        return layout().getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        layout().draw(canvas);
    }
}
