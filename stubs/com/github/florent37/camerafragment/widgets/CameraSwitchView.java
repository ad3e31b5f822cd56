package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// Stand-in for the camera library's front/back switch: shows the current camera as text.
public class CameraSwitchView extends TextView {

    public CameraSwitchView(Context context) {
        super(context);
    }

    public CameraSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayFrontCamera() {
        setText("Front");
    }

    public void displayBackCamera() {
        setText("Back");
    }
}
