/*
 * Robolectric tests of code outside the screens: the application's analytics tracker cache,
 * FileUtil's Pictures folders and file naming, and two image filters applied to a bitmap. The
 * filter tests share two helpers. stripes() builds a 30 by 6 bitmap with one light band between
 * dark ones, and green() reads one column of the middle row. Each sampled column is therefore a
 * flat area, a rising edge at columns 9 and 10, or a falling edge at columns 19 and 20.
 */
package com.cylerel.selfiephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.cylerel.selfiephotoeditor.Util.AnalyticsApplication;
import com.cylerel.selfiephotoeditor.Util.AnalyticsApplication.TrackerName;
import com.cylerel.selfiephotoeditor.Util.FileUtil;
import com.cylerel.selfiephotoeditor.filter.GPUImageEmbossFilter;
import com.cylerel.selfiephotoeditor.filter.GPUImageThresholdEdgeDetectionFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    @Test
    public void getTrackerCachesTheAppTrackerAndGivesNullForTheOtherNames() {
        // The cast only succeeds if the test application is the app's AnalyticsApplication.
        AnalyticsApplication app = (AnalyticsApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getTracker(TrackerName.APP_TRACKER));
        // Repeated calls return the same instance, so APP_TRACKER is built once and then reused.
        assertSame(app.getTracker(TrackerName.APP_TRACKER), app.getTracker(TrackerName.APP_TRACKER));
        assertNull(app.getTracker(TrackerName.GLOBAL_TRACKER));
        assertNull(app.getTracker(TrackerName.E_COMMERCE_TRACKER));
    }

    @Test
    public void fileUtilMakesPicturesFoldersAndNamesNewFilesByTheSecond() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Storage is marked mounted first, because with storage removed getNewFile falls back to
        // the app's files folder, as the last assertion shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(new File(pics, "a/b").getPath(), FileUtil.getFolderName("a/b"));
        assertTrue(new File(pics, "a/b").isDirectory());
        File file = FileUtil.getNewFile(app, "c");
        assertEquals(new File(pics, "c"), file.getParentFile());
        // New file names are eight digits, an underscore, six digits and ".jpg".
        assertTrue(file.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        // A plain file named x blocks the folder x/y, and getFolderName then returns an empty
        // string instead of a path.
        assertTrue(new File(pics, "x").createNewFile());
        assertEquals("", FileUtil.getFolderName("x/y"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(app.getFilesDir(), FileUtil.getNewFile(app, "c").getParentFile());
    }

    @Test
    public void embossLightsRisingEdgesDarkensFallingOnesAndKeepsFlatAreas() {
        Bitmap out = new GPUImageEmbossFilter().apply(stripes());
        // Flat areas keep their grey within 1: column 4 stays 64 and column 14 stays 192.
        assertEquals(64, green(out, 4), 1);
        assertEquals(192, green(out, 14), 1);
        // Addition binds tighter than >>, so this averages columns 9 and 10; two saturated values
        // give (255 + 255) >> 1 = 255.
        assertEquals(255, green(out, 9) + green(out, 10) >> 1);
        // The sum of two non-negative values is 0 only when both are 0, so both sides of the
        // falling edge must be black.
        assertEquals(0, green(out, 19) + green(out, 20));
        // With intensity 0 the edge column 10 keeps its input grey of 192.
        assertEquals(192, green(new GPUImageEmbossFilter(0f).apply(stripes()), 10), 1);
    }

    @Test
    public void thresholdEdgeDetectionWhitensEdgesAsWideAsItsLineSizeAboveItsThreshold() {
        GPUImageThresholdEdgeDetectionFilter filter = new GPUImageThresholdEdgeDetectionFilter();
        Bitmap out = filter.apply(stripes());
        // With default settings, flat columns 4 and 14 go black, both edge columns 9 and 10 go
        // white, and column 7, two columns from the edge, stays black.
        assertEquals("0 255 255 0 0", green(out, 4) + " " + green(out, 9) + " " + green(out, 10) + " "
                + green(out, 7) + " " + green(out, 14));
        // A line size of 3 widens the white band, so column 7 turns white while columns 4 and 14
        // stay black.
        filter.setLineSize(3);
        out = filter.apply(stripes());
        assertEquals("0 255 0", green(out, 4) + " " + green(out, 7) + " " + green(out, 14));
        // With the threshold raised to 2.5 the same edge no longer passes, and column 10 comes out
        // black.
        filter.setThreshold(2.5f);
        assertEquals(0, green(filter.apply(stripes()), 10));
    }

    /** 30 x 6: columns 10 to 19 light grey, the others dark grey. */
    private static Bitmap stripes() {
        Bitmap b = Bitmap.createBitmap(30, 6, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 6; y++) {
                b.setPixel(x, y, x >= 10 && x < 20 ? Color.rgb(192, 192, 192) : Color.rgb(64, 64, 64));
            }
        }
        return b;
    }

    /**
     * Row 3 lies away from the top and bottom borders, so only the horizontal neighbours of a
     * pixel differ.
     */
    private static int green(Bitmap b, int x) {
        return Color.green(b.getPixel(x, 3));
    }
}
