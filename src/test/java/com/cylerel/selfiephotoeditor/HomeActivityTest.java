/*
 * Robolectric tests of the launcher's home screen: its layout, the runtime permissions it asks
 * for, the recent-photo grid, the gallery pick flow, the capture button and the info screen. Each
 * test starts the app through AppDriver and checks either the Intent the home screen starts next
 * or the screen it leads to. Small red JPEGs are written first, into Pictures/selfieCam for the
 * grid and into DCIM for the pick.
 */
package com.cylerel.selfiephotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void launcherStartsOnHomeWithGridAndButtons() throws Exception {
        Activity home = AppDriver.launch();
        assertTrue(home instanceof HomeActivity);
        RecyclerView grid = home.findViewById(R.id.rv_recent);
        // The grid must lay out three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.isShown());
        assertTrue(home.findViewById(R.id.tv_gellary).isShown());
        assertTrue(home.findViewById(R.id.tv_capture).isShown());
    }

    @Test
    public void startAsksOnlyForTheMissingPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two of the four permissions are granted up front, so the request must name only the
        // other two.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = AppDriver.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Comparing whole arrays checks both the order, RECORD_AUDIO then WRITE_EXTERNAL_STORAGE,
        // and that neither granted permission is asked for again.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void gridListsSelfieCamReversedAndOpensPreviewInGalleryMode() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "selfieCam");
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            AppDriver.jpeg(dir, name, 8, 8, Color.RED);
        }
        File[] listed = dir.listFiles();
        RecyclerView grid = AppDriver.launch().findViewById(R.id.rv_recent);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The grid runs in the reverse of the listFiles order: child 0 opens listed[2] and child 2
        // opens listed[0]. Each opens PreviewActivity with "intentScreen" set to "gallery".
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).performClick();
            Intent preview = AppDriver.nextStarted();
            assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
            assertEquals(listed[2 - i].getPath(), preview.getStringExtra("path"));
            assertEquals("gallery", preview.getStringExtra("intentScreen"));
        }
    }

    @Test
    public void galleryPickOpensPreviewWithTheFilePathAndACancelledPickNothing() throws Exception {
        File photo = AppDriver.jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM"), "p.jpg", 8, 8, Color.RED);
        Activity home = AppDriver.launch();
        AppDriver.tap(home.findViewById(R.id.tv_gellary));
        // The gallery button starts an ACTION_PICK for a result with request code 1.
        assertEquals(Intent.ACTION_PICK, AppDriver.nextStarted().getAction());
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        // A cancelled result with no data must start nothing, so nextStarted then gives null.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(AppDriver.nextStarted());

        // AppDriver.picked delivers a pick result for the photo, and the activity it returns must
        // carry the photo's path in the "path" extra.
        assertEquals(photo.getPath(), AppDriver.picked(home, pick, photo).getIntent().getStringExtra("path"));
    }

    @Test
    public void captureOpensTheCameraScreen() throws Exception {
        AppDriver.tap(AppDriver.launch().findViewById(R.id.tv_capture));
        assertEquals(CameraFragmentMainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void infoButtonOpensInfoWithNameAndVersion() throws Exception {
        Activity home = AppDriver.launch();
        ((ViewGroup) home.findViewById(R.id.rv_recent).getParent()).getChildAt(0).performClick();
        // The name and the version are the first two children of tv_version's parent, with the
        // name first.
        ViewGroup info = (ViewGroup) AppDriver.follow(InfoActivity.class).findViewById(R.id.tv_version).getParent();
        assertEquals(home.getString(R.string.app_name), ((TextView) info.getChildAt(0)).getText().toString());
        assertEquals("Version 1.0", ((TextView) info.getChildAt(1)).getText().toString());
    }
}
