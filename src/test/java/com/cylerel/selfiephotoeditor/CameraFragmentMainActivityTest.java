/*
 * Tests the camera screen, reached from Home by tapping Capture. Each test opens the screen
 * through AppDriver, works its buttons, sliders and dialogs, then checks the label texts, the
 * "MyPrefs" preferences, the added fragments and the next intent the app started. The filter state
 * handed to CameraFragment is read back by reflection from its private int fields. Photos come out
 * of the shadowed camera at a frame size that the tests check, and Preview intents carry the
 * photo's path in "path".
 */
package com.cylerel.selfiephotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.github.florent37.camerafragment.CameraFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Robolectric gives each test a fresh application, so state in preferences and started intents
 * does not carry over between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFragmentMainActivityTest {

    /** Home, then a tap on Capture, as a user opens the camera. */
    private static CameraFragmentMainActivity open() throws Exception {
        // A fresh launch every time, with the camera, audio and storage permissions granted.
        return open(AppDriver.launch());
    }

    /** A tap on Capture on this Home. */
    private static CameraFragmentMainActivity open(Activity home) throws Exception {
        AppDriver.tap(home.findViewById(R.id.tv_capture));
        // Fails unless the tap asked for the camera activity, then starts it.
        return AppDriver.follow(CameraFragmentMainActivity.class);
    }

    private static String text(CameraFragmentMainActivity cam, int id) {
        return ((TextView) cam.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs(CameraFragmentMainActivity cam) {
        // Mode 0 is private; the name must match the file that the app writes, or the checks read
        // an empty store.
        return cam.getSharedPreferences("MyPrefs", 0);
    }

    /** The filter, mix and smooth that the camera was last given through FilterMode. */
    private static int[] mode(CameraFragmentMainActivity cam) throws Exception {
        // The camera fragment is found by the tag "camera"; it is null when no camera was added.
        Fragment camera = cam.getSupportFragmentManager().findFragmentByTag("camera");
        int[] values = new int[3];
        // The order {filter, mix, smooth} is the order in which every assertArrayEquals below
        // lists the values.
        String[] names = {"filter", "mix", "smooth"};
        for (int i = 0; i < 3; i++) {
            // getDeclaredField only finds fields declared on CameraFragment itself, and getInt
            // needs int fields; otherwise the helper throws.
            Field field = CameraFragment.class.getDeclaredField(names[i]);
            field.setAccessible(true);
            values[i] = field.getInt(camera);
        }
        return values;
    }

    /** The number of filter marks shown; asserts that the thumbnail's own mark is one of them. */
    private static int marksShownWith(CameraFragmentMainActivity cam, int thumbnail) {
        // Each thumbnail sits in a group whose second child is its mark; isShown also needs every
        // ancestor visible, so the filter strip must be open.
        View mark = ((ViewGroup) cam.findViewById(thumbnail).getParent()).getChildAt(1);
        assertTrue(mark.isShown());
        // The first child of the hsl view holds one group per thumbnail; every mark on screen is
        // counted, so 1 means the thumbnail's mark is the only one.
        ViewGroup strip = (ViewGroup) ((ViewGroup) cam.findViewById(R.id.hsl)).getChildAt(0);
        int shown = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            shown += ((ViewGroup) strip.getChildAt(i)).getChildAt(1).isShown() ? 1 : 0;
        }
        return shown;
    }

    private static int iconOf(CameraFragmentMainActivity cam, int id) {
        // Names the drawable resource the icon was made from, so the check is against a resource
        // id rather than pixels.
        return shadowOf(((ImageView) cam.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the record button; returns the Preview intent and the photo it names. */
    private static Intent capture(CameraFragmentMainActivity cam) {
        // Tapping the record button both shoots the photo and asks for Preview; the intent is
        // read, not started.
        AppDriver.tap(cam.findViewById(R.id.record_button));
        Intent preview = AppDriver.nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // "camara" is the extra's value as the app spells it.
        assertEquals("camara", preview.getStringExtra("intentScreen"));
        return preview;
    }

    @Test
    public void cameraIsAddedAndControlsShowItsState() throws Exception {
        CameraFragmentMainActivity cam = open();
        // The camera was given the "camera" tag, which proves the fragment was added.
        assertTrue(cam.getSupportFragmentManager().findFragmentByTag("camera") instanceof CameraFragment);
        assertTrue(cam.findViewById(R.id.cameraLayout).isShown());
        // The labels' starting texts: the switcher reads Front and the flash is on auto.
        assertEquals("Front", text(cam, R.id.front_back_camera_switcher));
        assertEquals("Flash auto", text(cam, R.id.flash_switch_view));
        assertEquals("Photo", text(cam, R.id.record_button));
        assertEquals("Video", text(cam, R.id.photo_video_camera_switcher));
    }

    @Test
    public void aDeniedCameraPermissionStartsNoCamera() throws Exception {
        Activity home = AppDriver.launch();
        // Denied after launch, so Home opens with every permission and only the camera screen
        // meets the missing one.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CameraFragmentMainActivity cam = open(home);
        // The screen asked for the camera permission alone.
        ShadowActivity.PermissionsRequest request = shadowOf(cam).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // The test answers in place of the system, with the request's own code and a DENIED
        // result.
        cam.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AppDriver.idle();
        // After a denial no camera fragment is ever added.
        assertNull(cam.getSupportFragmentManager().findFragmentByTag("camera"));
    }

    @Test
    public void recordButtonWritesThePhotoAndOpensPreview() throws Exception {
        CameraFragmentMainActivity cam = open();
        String path = capture(cam).getStringExtra("path");
        // The path must end in .selfieCam/IMG_, eight digits, an underscore, six digits and .jpg.
        assertTrue(path, path.matches(".*/\\.selfieCam/IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap photo = AppDriver.decode(new File(path));
        // Portrait: 480 wide by 640 high.
        assertEquals(480, photo.getWidth());
        assertEquals(640, photo.getHeight());
    }

    /** camid "0" (the start) turns the 640 x 480 frame to 480 x 640; after a switch, camid "1" keeps it. */
    @Test
    public void camidOneKeepsThePhotoAsTaken() throws Exception {
        CameraFragmentMainActivity cam = open();
        // One tap of the switcher moves camid from "0" to "1" before the shot.
        AppDriver.tap(cam.findViewById(R.id.front_back_camera_switcher));
        Bitmap photo = AppDriver.decode(new File(capture(cam).getStringExtra("path")));
        // Landscape: the frame keeps its 640 x 480.
        assertEquals(640, photo.getWidth());
        assertEquals(480, photo.getHeight());
    }

    @Test
    public void switchTogglesCamidAndFrontBack() throws Exception {
        CameraFragmentMainActivity cam = open();
        View switcher = cam.findViewById(R.id.front_back_camera_switcher);
        AppDriver.tap(switcher);
        // camid is kept as a string, "1" after the first tap and "0" after the second.
        assertEquals("1", prefs(cam).getString("camid", null));
        // The label follows camid, reading Back at "1" and Front at "0".
        assertEquals("Back", text(cam, R.id.front_back_camera_switcher));
        AppDriver.tap(switcher);
        assertEquals("0", prefs(cam).getString("camid", null));
        assertEquals("Front", text(cam, R.id.front_back_camera_switcher));
    }

    @Test
    public void flashCycles() throws Exception {
        CameraFragmentMainActivity cam = open();
        // From the starting "Flash auto", three taps go to on, then off, then back to auto.
        for (String flash : new String[]{"Flash on", "Flash off", "Flash auto"}) {
            AppDriver.tap(cam.findViewById(R.id.flash_switch_view));
            assertEquals(flash, text(cam, R.id.flash_switch_view));
        }
    }

    @Test
    public void filterThumbnailPagerAndSlidersApplyFilters() throws Exception {
        CameraFragmentMainActivity cam = open();
        ViewPager pager = cam.findViewById(R.id.viewpager);
        // Opens the filter strip first, as a user must, so that the thumbnails and their marks are
        // on screen.
        AppDriver.tap(cam.findViewById(R.id.photo_video_camera_switcher));
        AppDriver.tap(cam.findViewById(R.id.sunlight));
        // Sunlight applies filter 14, mix 86 and smooth 50, and moves the pager to page 14 too.
        assertArrayEquals(new int[]{14, 86, 50}, mode(cam));
        assertEquals(1, marksShownWith(cam, R.id.sunlight));
        assertEquals(14, pager.getCurrentItem());
        // The toast uses a custom view whose toast_text shows the filter's name.
        assertEquals("Sunlight", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText());

        // Paging to 3 applies filter 3 with mix 90 and marks effectjelly, so a swipe works the
        // same way as a thumbnail tap.
        pager.setCurrentItem(3);
        AppDriver.idle();
        assertArrayEquals(new int[]{3, 90, 50}, mode(cam));
        assertEquals(1, marksShownWith(cam, R.id.effectjelly));
        ((SeekBar) cam.findViewById(R.id.sb_mixed)).setProgress(30);
        // Each slider changes only its own field: mix becomes 30 while filter and smooth stay put.
        assertArrayEquals(new int[]{3, 30, 50}, mode(cam));
        ((SeekBar) cam.findViewById(R.id.sb_smooth)).setProgress(20);
        assertArrayEquals(new int[]{3, 30, 20}, mode(cam));
        assertTrue(cam.findViewById(R.id.lin_seekbarview).isShown());

        AppDriver.tap(cam.findViewById(R.id.effectNone));
        // None sets all three fields to 0, sends the pager back to page 0 and hides the sliders.
        assertArrayEquals(new int[]{0, 0, 0}, mode(cam));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, marksShownWith(cam, R.id.effectNone));
        assertFalse(cam.findViewById(R.id.lin_seekbarview).isShown());
    }

    /** {thumbnail, filter id, pager page}: from Beautiful on the ids run one ahead; four have no page. */
    @Test
    public void thumbnailsWhoseTabDiffersFromTheirIdApplyTheirId() throws Exception {
        CameraFragmentMainActivity cam = open();
        ViewPager pager = cam.findViewById(R.id.viewpager);
        AppDriver.tap(cam.findViewById(R.id.photo_video_camera_switcher));
        // Each case is {thumbnail, filter id, page}: for example Sugar applies filter 26 but
        // leaves the pager on page 20, which Nature, filter 21, also uses.
        int[][] cases = {{R.id.beautiful, 20, 19}, {R.id.clearwhite, 19, 19}, {R.id.nature, 21, 20},
                {R.id.sugar, 26, 20}, {R.id.blusher, 22, 21}, {R.id.power, 27, 21}, {R.id.jelly, 23, 22},
                {R.id.whitening, 28, 22}, {R.id.jam, 24, 23}, {R.id.rubby, 25, 24}};
        for (int[] c : cases) {
            AppDriver.tap(cam.findViewById(c[0]));
            assertEquals(c[1], mode(cam)[0]);
            assertEquals(c[2], pager.getCurrentItem());
            // Even when two thumbnails share a page, only the tapped one shows its mark.
            assertEquals(1, marksShownWith(cam, c[0]));
        }
    }

    @Test
    public void mediaSwitchShowsAndHidesFilters() throws Exception {
        CameraFragmentMainActivity cam = open();
        View filters = cam.findViewById(R.id.record_filter_layout);
        // Photo mode, the start, hides the filter strip; each switcher tap flips it.
        assertFalse(filters.isShown());
        AppDriver.tap(cam.findViewById(R.id.photo_video_camera_switcher));
        assertTrue(filters.isShown());
        AppDriver.tap(cam.findViewById(R.id.photo_video_camera_switcher));
        assertFalse(filters.isShown());
    }

    @Test
    public void menuFlipsSoundAndVolumeCaptureAndOpensResolution() throws Exception {
        CameraFragmentMainActivity cam = open();
        // The first tap of fab3 stores captuerSound (the key as the app spells it) as true, so
        // sound starts off.
        AppDriver.tap(cam.findViewById(R.id.fab3));
        assertTrue(prefs(cam).getBoolean("captuerSound", false));
        assertEquals(R.drawable.ic_sound, iconOf(cam, R.id.fab3));
        AppDriver.tap(cam.findViewById(R.id.fab3));
        assertFalse(prefs(cam).getBoolean("captuerSound", true));
        // The icon follows the stored value: ic_sound when on, ic_sound_off when off.
        assertEquals(R.drawable.ic_sound_off, iconOf(cam, R.id.fab3));

        AppDriver.tap(cam.findViewById(R.id.fab2));
        // Volume capture asks first; nothing is stored until OK is tapped in this dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to set capture ON Volume Button", ((TextView) dialog.findViewById(R.id.tv_msg)).getText());
        AppDriver.tap(dialog.findViewById(R.id.btn_ok));
        // OK stores captuervolume as true, swaps in the selected icon and closes the dialog.
        assertTrue(prefs(cam).getBoolean("captuervolume", false));
        assertEquals(R.drawable.ic_vol_key_selected, iconOf(cam, R.id.fab2));
        assertFalse(dialog.isShowing());

        AppDriver.tap(cam.findViewById(R.id.fab1));
        // fab1 opens the resolution choice as an alert dialog.
        assertEquals("Resolution", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void settingsPopupRowsFlipSwitchesAndPreferences() throws Exception {
        CameraFragmentMainActivity cam = open();
        // Turning sound on first gives the popup a known start: sound checked, volume capture not.
        AppDriver.tap(cam.findViewById(R.id.fab3));
        AppDriver.tap(cam.findViewById(R.id.settings_view));
        Dialog popup = ShadowDialog.getLatestDialog();
        Switch sound = popup.findViewById(R.id.sw_sound);
        Switch volume = popup.findViewById(R.id.sw_vol_capture);
        assertTrue(sound.isChecked());
        assertFalse(volume.isChecked());
        // Tapping the row, not the switch, flips the switch and writes the preference.
        AppDriver.tap(popup.findViewById(R.id.lin_shutter_capture));
        assertFalse(sound.isChecked());
        assertFalse(prefs(cam).getBoolean("captuerSound", true));
        AppDriver.tap(popup.findViewById(R.id.lin_vol_capture));
        assertTrue(volume.isChecked());
        assertTrue(prefs(cam).getBoolean("captuervolume", false));
        // The resolution row opens the same Resolution dialog as fab1.
        AppDriver.tap(popup.findViewById(R.id.lin_phone_resolution));
        assertEquals("Resolution", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void volumeKeyCapturesOnlyWhileVolumeCaptureIsOn() throws Exception {
        CameraFragmentMainActivity cam = open();
        // A volume key is consumed even while volume capture is off, but no Preview follows.
        assertTrue(cam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        AppDriver.idle();
        assertNull(AppDriver.nextStarted());
        AppDriver.tap(cam.findViewById(R.id.fab2));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // Once captuervolume is on, volume up shoots a photo and opens Preview with a file that
        // exists.
        assertTrue(cam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        AppDriver.idle();
        Intent preview = AppDriver.nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(preview.getStringExtra("path")).isFile());
    }

    @Test
    public void galleryThumbnailShowsSelfieCamPhotoAndOpensGallery() throws Exception {
        Activity home = AppDriver.launch();
        // Written after launch, because launch sets the external storage folder that this path is
        // built on, and before the camera opens, so the thumbnail finds a photo.
        AppDriver.jpeg(new File(Environment.getExternalStorageDirectory(), ".selfieCam"), "IMG_20240101_000000.jpg", 40, 30, Color.RED);
        CameraFragmentMainActivity cam = open(home);
        ImageView thumbnail = cam.findViewById(R.id.iv_gallery);
        // Glide hands the loaded thumbnail to the main looper, so the test idles until the
        // drawable is set.
        AppDriver.waitFor(() -> thumbnail.getDrawable() != null);
        AppDriver.tap(thumbnail);
        Intent gallery = AppDriver.nextStarted();
        assertEquals(GalleryPreviewActivity.class.getName(), gallery.getComponent().getClassName());
        // From the camera's thumbnail, the gallery preview is told it came from "gallery".
        assertEquals("gallery", gallery.getStringExtra("intentScreen"));
    }
}
