/*
 * Starts the app through AppDriver.launch, then draws the resulting activity's whole window into a
 * PNG and prints every visible text in it. The capture has to come after launch, because the decor
 * view needs a measured size before it can be drawn. printTexts then walks the same view tree.
 */
package com.cylerel.selfiephotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start: run with `mvn -q test -Dtest=Start`. Launches the manifest's launcher activity in
 * Robolectric, as the host would, saves the screen as target/start.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Grants the permissions (the user's part), mounts storage and registers the media
        // provider (the host's part), then starts the manifest's launcher activity.
        Activity activity = AppDriver.launch();
        View root = activity.getWindow().getDecorView();
        // The decor view's width and height are only non-zero once launch has measured and laid it
        // out.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " is showing (screen in target/start.png):");
        printTexts(root);
    }

    /**
     * Visits views depth-first with parents before children, so texts print in tree order. isShown
     * also requires every ancestor to be visible, so texts inside a hidden container are skipped
     * even though the walk still enters it.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
