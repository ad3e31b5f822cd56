package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// Working replacement for the line colour picker: a row of colours; a touch picks the colour under it.
public class LineColorPicker extends View {

    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.rgb(255, 152, 0),
            Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.rgb(156, 39, 176), Color.MAGENTA};

    private final Paint paint = new Paint();
    private int selected = -1;
    private OnColorChangedListener listener;

    public LineColorPicker(Context context) {
        super(context);
    }

    /**
     * The attribute set only goes to View, so unlike the library, colours or orientation given in
     * XML are ignored and the fixed list is always used.
     */
    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COLORS.length;
        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            // The picked colour fills the full height, the others leave a gap at the top.
            canvas.drawRect(i * cell, i == selected ? 0 : getHeight() / 4f, (i + 1) * cell, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int i = (int) (event.getX() * COLORS.length / getWidth());
            i = Math.max(0, Math.min(COLORS.length - 1, i));
            if (i != selected) {
                selected = i;
                invalidate();
                if (listener != null) listener.onColorChanged(COLORS[i]);
            }
        }
        return true;
    }
}
