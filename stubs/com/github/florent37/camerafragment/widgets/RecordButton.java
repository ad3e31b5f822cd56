package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// Stand-in for the camera library's record button: shows its state as text.
public class RecordButton extends TextView {

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayPhotoState() {
        setText("Photo");
    }

    public void displayVideoRecordStateReady() {
        setText("Record");
    }

    public void displayVideoRecordStateInProgress() {
        setText("Stop");
    }
}
