/*
 * Robolectric tests of the screen shown after the editor saves. saved() walks the whole path: a
 * gallery pick, Preview's Effect, then the editor's apply button. It advances the main looper one
 * second before SavedActivity appears. The tests check where files are moved, the clean-up of the
 * temp folders, the share chooser and the way back home.
 */
package com.cylerel.selfiephotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylerel.selfiephotoeditor.Util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SavedActivityTest {
    @Test
    public void movesTheImageToSelfieCamShowsItAndSweepsTheTempFoldersOnly() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // These JPEGs sit in Pictures/.temp and in Constant.tempPath, and the save must sweep them
        // away.
        File[] loose = {AppDriver.jpeg(new File(pictures, ".temp"), "b.jpg", 8, 8, Color.RED),
                AppDriver.jpeg(new File(Constant.tempPath), "c.jpg", 8, 8, Color.RED)};
        // These JPEGs sit in another Pictures subfolder and in Pictures itself, and they must
        // survive, so the sweep may touch only the temp folders.
        File[] kept = {AppDriver.jpeg(new File(pictures, "keep"), "d.jpg", 8, 8, Color.RED),
                AppDriver.jpeg(pictures, "a.jpg", 8, 8, Color.RED)};
        SavedActivity saved = saved();
        // The "path" extra names the editor's output, which must be gone once it has been moved.
        File edited = new File(saved.getIntent().getStringExtra("path"));
        File[] selfieCam = new File(pictures, "selfieCam").listFiles();
        assertEquals(1, selfieCam.length);
        // Exactly one file, named "Selfie_", eight digits, an underscore, six digits and ".jpg".
        assertTrue(selfieCam[0].getName().matches("Selfie_\\d{8}_\\d{6}\\.jpg"));
        assertFalse(edited.exists());
        for (File file : loose) {
            // An empty array means no .jpg is left in either temp folder; files with other endings
            // are not checked.
            assertArrayEquals(new String[0], file.getParentFile().list((dir, name) -> name.endsWith(".jpg")));
        }
        for (File file : kept) {
            assertTrue(file.exists());
        }
        ImageView shown = saved.findViewById(R.id.iv_saved_image);
        AppDriver.waitFor(() -> shown.getDrawable() != null);
    }

    @Test
    public void shareStartsASendChooserCarryingAContentUriOfTheFile() throws Exception {
        SavedActivity saved = saved();
        saved.findViewById(R.id.img_share).performClick();
        Intent chooser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send Intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri, and reading it through the content resolver must give
        // exactly the bytes of the single selfieCam file.
        assertEquals("content", stream.getScheme());
        File[] selfieCam = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "selfieCam").listFiles();
        try (InputStream in = saved.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(selfieCam[0].toPath()), in.readAllBytes());
        }
    }

    @Test
    public void homeAndBackStartAClearedHome() throws Exception {
        SavedActivity saved = saved();
        ((ViewGroup) saved.findViewById(R.id.iv_saved_image).getParent()).getChildAt(0).performClick();
        assertClearedHome(AppDriver.nextStarted());
        saved.onBackPressed();
        assertClearedHome(AppDriver.nextStarted());
        // The home button and the back key must both start HomeActivity with exactly the new-task
        // and clear-task flags, and back also finishes this screen.
        assertTrue(saved.isFinishing());
    }

    /** From the launcher on storage with no Pictures/selfieCam: a gallery pick, Effect, then the editor's save-all, which opens Saved after 1 s. */
    private static SavedActivity saved() throws Exception {
        // The photo is picked from DCIM, so Pictures/selfieCam is empty until the editor saves.
        File photo = AppDriver.jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM"), "pick.jpg", 32, 24, Color.RED);
        AppDriver.tap(AppDriver.pick(photo).findViewById(R.id.iv_effect));
        AppDriver.follow(EditImageActivity.class).findViewById(R.id.ic_apply).performClick();
        // Saved opens one second after the editor's apply, so the main looper is advanced by that
        // much before following.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return AppDriver.follow(SavedActivity.class);
    }

    private static void assertClearedHome(Intent intent) {
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // The whole flag set is compared, so no other flag may be added to the Intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }
}
