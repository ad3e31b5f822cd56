/*
 * Robolectric tests of the preview screen, reached three ways: a gallery pick through
 * AppDriver.pick, a tap on the home grid via fromGrid, and a capture on the camera screen via
 * capture. They check four things. Save moves a picked photo into Pictures/selfieCam at its
 * original size, and Effect writes an upright copy to Pictures/.temp and opens the editor. Both
 * actions fail with a toast when the file has gone, and leaving deletes a camera photo but keeps a
 * gallery one. The helper leave() takes the three ways out, chosen by a number from 0 to 2.
 */
package com.cylerel.selfiephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    @Test
    public void showsAPickedPhotoAndSaveMovesItToANewSelfieCam() throws Exception {
        File photo = AppDriver.jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM"), "pick.jpg", 8, 8, Color.RED);
        PreviewActivity preview = AppDriver.pick(photo);
        long bytes = photo.length();
        ImageView shown = preview.findViewById(R.id.iv_preview);
        // Save is tapped only after the preview image view holds a drawable.
        AppDriver.waitFor(() -> shown.getDrawable() != null);
        AppDriver.tap(preview.findViewById(R.id.iv_save));
        File[] saved = new File(pictures(), "selfieCam").listFiles();
        assertFalse(photo.exists());
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // Equal byte length shows the file in selfieCam keeps the picked photo's size, and the
        // original path no longer exists.
        assertEquals(bytes, saved[0].length());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void effectAndSaveOfAPhotoGoneMeanwhileSayTheyFailedAndStay() throws Exception {
        File photo = AppDriver.jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM"), "gone.jpg", 8, 8, Color.RED);
        PreviewActivity preview = AppDriver.pick(photo);
        // The photo is deleted after the preview has opened, so both Effect and Save act on a
        // missing file.
        assertTrue(photo.delete());
        AppDriver.tap(preview.findViewById(R.id.iv_effect));
        assertNull(AppDriver.nextStarted());
        assertEquals("Image could not be opened", ShadowToast.getTextOfLatestToast());
        // After the failed Effect the save progress bar must be hidden again.
        assertFalse(preview.findViewById(R.id.pb_save_image).isShown());
        AppDriver.tap(preview.findViewById(R.id.iv_save));
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // A failed save leaves the preview open.
        assertFalse(preview.isFinishing());
    }

    @Test
    public void effectWritesTheImageTurnedByExifIntoTempAndOpensTheEditor() throws Exception {
        File photo = new File(new File(pictures(), "selfieCam"), "e.jpg");
        photo.getParentFile().mkdirs();
        // A 40 by 20 image with a red left half and a blue right half, so a turn shows both in the
        // size and in where the red ends up.
        Bitmap leftRed = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        leftRed.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(leftRed).drawRect(0, 0, 20, 20, red);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            leftRed.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        // EXIF orientation 6 marks an image that must be turned 90 degrees clockwise to display
        // upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        // fromGrid opens the grid's first photo, which is this file, the only one in selfieCam.
        PreviewActivity preview = fromGrid();
        AppDriver.tap(preview.findViewById(R.id.iv_effect));
        Intent edit = AppDriver.nextStarted();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("gallery", edit.getStringExtra("intentScreen"));
        File temp = new File(edit.getStringExtra("path"));
        assertEquals(new File(pictures(), ".temp"), temp.getParentFile());
        assertTrue(temp.getName().matches("temp_\\d{8}_\\d{6}\\.jpg"));
        // After the clockwise turn the 40 by 20 image becomes 20 by 40 with red on top, so (10, 5)
        // is red and (10, 35) is blue. The bounds above 200 leave room for JPEG loss.
        Bitmap turned = AppDriver.decode(temp);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        assertTrue(Color.red(turned.getPixel(10, 5)) > 200 && Color.blue(turned.getPixel(10, 35)) > 200);
    }

    @Test
    public void cancelAndBackDeleteACameraPhoto() throws Exception {
        Activity camera = camera();
        // The same camera screen is reused for all three ways out, with a fresh capture each time.
        for (int way = 0; way < 3; way++) {
            PreviewActivity preview = capture(camera);
            // The camera photo's path comes in the "path" extra, and the file must exist before
            // leaving.
            File photo = new File(preview.getIntent().getStringExtra("path"));
            assertTrue(photo.exists());
            leave(preview, way);
            assertFalse(photo.exists());
            assertTrue(preview.isFinishing());
        }
    }

    @Test
    public void cancelAndBackKeepAGalleryPhoto() throws Exception {
        File photo = AppDriver.jpeg(new File(pictures(), "selfieCam"), "g.jpg", 8, 8, Color.RED);
        for (int way = 0; way < 3; way++) {
            PreviewActivity preview = fromGrid();
            leave(preview, way);
            // The gallery photo must survive every way out.
            assertTrue(photo.exists());
            assertTrue(preview.isFinishing());
        }
    }

    private static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private static Activity camera() throws Exception {
        AppDriver.tap(AppDriver.launch().findViewById(R.id.tv_capture));
        return AppDriver.follow(CameraFragmentMainActivity.class);
    }

    private static PreviewActivity capture(Activity camera) throws Exception {
        // The idle call runs after record_button is pressed and before following, so the capture
        // has gone on to the preview.
        camera.findViewById(R.id.record_button).performClick();
        AppDriver.idle();
        return AppDriver.follow(PreviewActivity.class);
    }

    private static PreviewActivity fromGrid() throws Exception {
        ((RecyclerView) AppDriver.launch().findViewById(R.id.rv_recent)).getChildAt(0).performClick();
        return AppDriver.follow(PreviewActivity.class);
    }

    /** Leaves by Cancel, by the back button of the layout, or by the system back key. */
    private static void leave(PreviewActivity preview, int way) {
        // Way 0 taps Cancel; way 1 uses the first child of iv_preview's grandparent as the
        // layout's back button; any other value uses the system back key.
        if (way == 0) {
            AppDriver.tap(preview.findViewById(R.id.iv_cancel));
        } else if (way == 1) {
            ((ViewGroup) preview.findViewById(R.id.iv_preview).getParent().getParent()).getChildAt(0).performClick();
        } else {
            preview.onBackPressed();
        }
    }
}
