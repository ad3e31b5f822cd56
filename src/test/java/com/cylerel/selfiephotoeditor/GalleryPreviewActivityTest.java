/*
 * Robolectric tests drive the gallery pager screen end to end. Each test first calls gallery(),
 * which writes three JPEGs into Pictures/selfieCam, stores their directory listing in the listed
 * field, and reaches the gallery through the launcher, the capture button and the camera screen's
 * thumbnail. The tests then check the page counter, the delete confirmation, the hand-off to the
 * editor and the back button against that listing. The pager shows the files in the reverse of the
 * listed order, so page 2 is listed[0].
 */
package com.cylerel.selfiephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryPreviewActivityTest {
    /**
     * Directory listing taken in gallery(). It is null until that helper runs, so every test must
     * call gallery() before it indexes this array.
     */
    private File[] listed;

    @Test
    public void counterReadsNOfNWhilePaging() throws Exception {
        GalleryPreviewActivity gallery = gallery();
        ViewPager pager = gallery.findViewById(R.id.viewPager);
        TextView counter = gallery.findViewById(R.id.tv_gallary_indicator);
        assertEquals(3, pager.getAdapter().getCount());
        // The counter is the page index plus one over the page count: index 0 of 3 reads "1/3",
        // and index 2 reads "3/3".
        assertEquals("1/3", counter.getText().toString());
        // Passing false jumps straight to the page without smooth scrolling, so the counter can be
        // checked right after the call.
        pager.setCurrentItem(2, false);
        assertEquals("3/3", counter.getText().toString());
    }

    @Test
    public void deleteAsksAndOnlyYesDeletesAndShrinksPagerInPlaceAndCounterDownToNone() throws Exception {
        GalleryPreviewActivity gallery = gallery();
        ViewPager pager = gallery.findViewById(R.id.viewPager);
        // Page 1 is the middle file, which is listed[1] whichever way the order runs.
        pager.setCurrentItem(1, false);
        // A negative answer must leave both the file and the page count unchanged.
        answerDelete(gallery, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(listed[1].exists());
        assertEquals(3, pager.getAdapter().getCount());
        answerDelete(gallery, DialogInterface.BUTTON_POSITIVE);
        assertFalse(listed[1].exists());
        assertEquals(2, pager.getAdapter().getCount());
        TextView counter = gallery.findViewById(R.id.tv_gallary_indicator);
        // After page 1 of 3 is deleted, the pager stays at index 1, which is now the last of 2
        // pages, so the counter reads "2/2".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", counter.getText().toString());
        // Two more confirmed deletes empty the pager, and with no pages left the counter shows
        // "0/0" instead of index plus one.
        answerDelete(gallery, DialogInterface.BUTTON_POSITIVE);
        answerDelete(gallery, DialogInterface.BUTTON_POSITIVE);
        assertEquals("0/0", counter.getText().toString());
    }

    @Test
    public void editOpensTheEditorOnTheCurrentFile() throws Exception {
        GalleryPreviewActivity gallery = gallery();
        ((ViewPager) gallery.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        gallery.findViewById(R.id.lin_gallery_edit).performClick();
        // The editor receives the current file's path in the "path" extra, and the gallery
        // finishes. Page 2 maps to listed[0] because the pager order is reversed.
        Intent edit = AppDriver.nextStarted();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(listed[0].getPath(), edit.getStringExtra("path"));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void backCloses() throws Exception {
        GalleryPreviewActivity gallery = gallery();
        gallery.findViewById(R.id.iv_gallery_back).performClick();
        assertTrue(gallery.isFinishing());
    }

    /** Three photos in Pictures/selfieCam, then the gallery opened from the camera screen's thumbnail. */
    private GalleryPreviewActivity gallery() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "selfieCam");
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            AppDriver.jpeg(dir, name, 8, 8, Color.RED);
        }
        // All three files exist before the listing is taken, because the reversed-order assertions
        // index into it.
        listed = dir.listFiles();
        AppDriver.tap(AppDriver.launch().findViewById(R.id.tv_capture));
        AppDriver.follow(CameraFragmentMainActivity.class).findViewById(R.id.iv_gallery).performClick();
        return AppDriver.follow(GalleryPreviewActivity.class);
    }

    /**
     * Presses delete and answers the newest dialog with the given DialogInterface button, which
     * assumes the confirmation is the latest dialog shown. It then idles through AppDriver so the
     * caller's checks see the result of the answer.
     */
    private static void answerDelete(GalleryPreviewActivity gallery, int button) {
        gallery.findViewById(R.id.lin_gallery_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppDriver.idle();
    }
}
