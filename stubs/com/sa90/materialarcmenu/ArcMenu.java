package com.sa90.materialarcmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// Working replacement for the arc menu: a layout that shows its child buttons in a row to tap.
public class ArcMenu extends LinearLayout {

    public ArcMenu(Context context) {
        super(context);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
