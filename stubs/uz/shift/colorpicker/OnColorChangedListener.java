package uz.shift.colorpicker;

// Working replacement for the colour picker's listener.
public interface OnColorChangedListener {
    void onColorChanged(int c);
}
