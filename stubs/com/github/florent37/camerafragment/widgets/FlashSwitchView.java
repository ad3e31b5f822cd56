package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// Stand-in for the camera library's flash switch: shows the flash mode as text.
public class FlashSwitchView extends TextView {

    public FlashSwitchView(Context context) {
        super(context);
    }

    public FlashSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayFlashAuto() {
        setText("Flash auto");
    }

    public void displayFlashOn() {
        setText("Flash on");
    }

    public void displayFlashOff() {
        setText("Flash off");
    }
}
