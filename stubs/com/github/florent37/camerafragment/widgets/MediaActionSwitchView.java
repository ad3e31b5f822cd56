package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// Stand-in for the camera library's photo/video switch: shows the mode it switches to as text.
public class MediaActionSwitchView extends TextView {

    public MediaActionSwitchView(Context context) {
        super(context);
    }

    public MediaActionSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayActionWillSwitchVideo() {
        setText("Video");
    }

    public void displayActionWillSwitchPhoto() {
        setText("Photo");
    }
}
