/*
 * Tests the photo editor on a 320 x 240 photo whose left half is A and right half is B. open
 * writes that photo into Pictures/selfieCam, launches Home, taps the first recent photo and then
 * Effect in Preview to reach the editor. Tests press the editor's tools and check three things:
 * which one panel shows (only), what the GPU view draws (shown), and the working file whose path
 * the app keeps under "savepath" (work, at), decoded from disk. eff_ buttons are pressed with
 * touch events (tap) and other views with performClick (click). Pixel checks allow a few levels of
 * slack, since JPEG round trips and filtering shift colours a little.
 */
package com.cylerel.selfiephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.cylerel.selfiephotoeditor.Util.Constant;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {
    // The photo: its left half A, its right half B, 320 x 240.
    private static final int A = Color.rgb(120, 100, 80), B = Color.rgb(230, 230, 230);
    /**
     * Source photos go under this folder and the app's working files go to its .temp folder, which
     * many assertions name.
     */
    private final File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    /**
     * The panels that only checks; a panel left out here can show at the wrong time without any
     * test noticing.
     */
    private static final int[] PANELS = {R.id.filter_effect_layout, R.id.list_main_filter, R.id.filter_multi_seekbar,
            R.id.lin_beauty, R.id.lin_adjust, R.id.filter_seekbar, R.id.lin_crop, R.id.list_sticker, R.id.list_main_text};
    /**
     * Set by open; a second call to open replaces it with a fresh editor.
     */
    private EditImageActivity e;

    @Test
    public void opensOnThePhotoCompareShowsTheOriginalWhileHeldBackCloses() throws Exception {
        open();
        // On opening, the working file is a temp_ copy in .temp, not the source photo.
        assertTrue(work().startsWith(new File(pics, ".temp/temp_").getPath()));
        ImageView edit = e.findViewById(R.id.iv_edit_image);
        // (80, 120) lies in the left quarter, well inside the A half.
        near(A, ((BitmapDrawable) edit.getDrawable()).getBitmap().getPixel(80, 120));
        View original = e.findViewById(R.id.iv_save_image), compare = e.findViewById(R.id.iv_compare);
        Rect place = place(edit);
        // The original image covers exactly the edit view's place, so compare swaps the picture in
        // place.
        assertEquals(place(original), place);
        touch(compare, 1, 1, MotionEvent.ACTION_DOWN);
        // The original shows only while compare is held: on down it shows, on up it hides again.
        assertTrue(original.isShown());
        touch(compare, 1, 1, MotionEvent.ACTION_UP);
        assertFalse(original.isShown());
        assertEquals(place, place(edit));
        // Drawing the whole window checks what is on screen at a quarter across the edit view, not
        // just the view's own bitmap.
        near(A, draw(e.getWindow().getDecorView()).getPixel(place.left + place.width() / 4, place.centerY()));
        AppDriver.tap(e.findViewById(R.id.ic_back));
        assertTrue(e.isFinishing());
    }

    @Test
    public void colourFilterWithItsSliderSavesTempJpgAndCancelRestores() throws Exception {
        open();
        tap(R.id.eff_filter);
        // Choosing the forbeauty group takes the main filter list off screen in favour of that
        // group's filters.
        click(R.id.filter_forbeauty);
        assertFalse(e.findViewById(R.id.lin_filter_main).isShown());
        click(R.id.filter_forbeauty_refreshing);
        assertTrue(e.findViewById(R.id.selected_forbeauty_refreshing).isShown());
        // The second tap of the filter that is already selected opens its slider panel.
        click(R.id.filter_forbeauty_refreshing);
        only(R.id.filter_multi_seekbar);
        // Moves the paused clock 2 s on, so delayed main-looper work has run before pixels or
        // files are read.
        settle();
        click(R.id.tv_multi_seekbar_whitening);
        multi(100);
        click(R.id.iv_multi_seekbar_save);
        // Saving the slider and then the filter writes the result to .temp/temp.jpg.
        click(R.id.main_filter_save);
        settle();
        assertEquals(new File(pics, ".temp/temp.jpg").getPath(), work());
        int p = at(work(), 80, 120);
        // With whitening at 100 the saved red goes past 1.4 times A's: 120 becomes more than 168,
        // and green rises by more than 5.
        assertTrue(Color.red(p) > Color.red(A) * 1.4 && Color.green(p) > Color.green(A) + 5);
        tap(R.id.eff_filter);
        click(R.id.filter_jam);
        // Jam previews with red and blue within 3 of each other.
        assertEquals(Color.red(shown()), Color.blue(shown()), 3);
        click(R.id.main_filter_cancel);
        // Cancel brings back the last saved pixel p and leaves the working path alone.
        near(p, shown());
        assertEquals(new File(pics, ".temp/temp.jpg").getPath(), work());
    }

    @Test
    public void filterSliderOpensOnTheSecondTapOfTheSameFilterAndItsModesMapTheirEnds() throws Exception {
        open();
        tap(R.id.eff_filter);
        // A first tap only selects a filter; the list stays up.
        click(R.id.filter_rubby);
        only(R.id.list_main_filter);
        click(R.id.filter_jelly);
        // Selecting another filter moves the single selection mark to it.
        assertFalse(e.findViewById(R.id.selected_rubby).isShown());
        assertTrue(e.findViewById(R.id.selected_jelly).isShown());
        only(R.id.list_main_filter);
        click(R.id.filter_jelly);
        only(R.id.filter_multi_seekbar);
        click(R.id.iv_multi_seekbar_cancel);
        only(R.id.list_main_filter);
        // After a cancel the count starts over, so whitening needs two taps to open its slider
        // too.
        click(R.id.filter_whitening);
        only(R.id.list_main_filter);
        click(R.id.filter_whitening);
        only(R.id.filter_multi_seekbar);
        settle();
        multi(100);
        // In the default mode at 100, at 0.484 of the width grey still matches A (about 103); at
        // 0.498 it is (3·103 + 2·230) / 5, about 154, a blend of the halves near their edge.
        assertEquals(grey(A), grey(shown(0.484f)), 3);
        assertEquals((grey(A) * 3 + grey(B) * 2) / 5f, grey(shown(0.498f)), 4);
        click(R.id.tv_multi_seekbar_whitening);
        multi(100);
        // Whitening at 100 multiplies green by 2^0.15: A's 100 becomes about 111.
        assertEquals(Color.green(A) * Math.pow(2, 0.15), Color.green(shown()), 3);
        click(R.id.tv_multi_seekbar_mixed);
        multi(1);
        // Mixed at 1 stretches red away from grey by 1.99: 103 + (120 − 103) · 1.99 gives about
        // 137; at 100, A comes back unchanged.
        assertEquals(grey(A) + (Color.red(A) - grey(A)) * 1.99, Color.red(shown()), 3);
        multi(100);
        near(A, shown());
    }

    @Test
    public void beautyToolsChainThroughTheWorkingImage() throws Exception {
        open();
        int before = at(work(), 80, 120);
        // Each adjust saves, so every tool starts from the image the one before it saved.
        int smooth = adjust(R.id.eff_beauty, R.id.beauty_smooth, 100);
        int whitening = adjust(R.id.eff_beauty, R.id.beauty_whitening, 100);
        int skin = adjust(R.id.eff_beauty, R.id.beauty_skin, 0);
        assertTrue(brighter(smooth, before) && brighter(whitening, smooth));
        // Skin at 0 shifts colour: red falls and blue rises by more than 10 each.
        assertTrue(Color.red(skin) < Color.red(whitening) - 10 && Color.blue(skin) > Color.blue(whitening) + 10);
    }

    @Test
    public void adjustToolsChangeTheSavedPixelsAsTheirNamesSay() throws Exception {
        open();
        int p0 = at(work(), 80, 120);
        int p1 = adjust(R.id.eff_adjust, R.id.iv_adjust_brightness, 70);
        int p2 = adjust(R.id.eff_adjust, R.id.iv_adjust_exposure, 30);
        int p3 = adjust(R.id.eff_adjust, R.id.iv_adjust_contrast, 75);
        int p4 = adjust(R.id.eff_adjust, R.id.iv_adjust_shadows, 100);
        int p5 = adjust(R.id.eff_adjust, R.id.iv_adjust_highlights, 100);
        int p6 = adjust(R.id.eff_adjust, R.id.iv_adjust_tone, 0);
        int p7 = adjust(R.id.eff_adjust, R.id.iv_adjust_saturation, 0);
        // In order: brightness 70 lifts the pixel, exposure 30 lowers it, shadows 100 lifts grey
        // by more than 10 and highlights 100 lowers it by more than 10.
        assertTrue(brighter(p1, p0) && brighter(p0, p2) && grey(p4) > grey(p3) + 10 && grey(p5) < grey(p4) - 10);
        for (int shift = 0; shift < 24; shift += 8) {
            // Contrast 75 moves every channel further from 128 than exposure left it, by more than
            // 5.
            assertTrue(Math.abs((p3 >> shift & 255) - 128) > Math.abs((p2 >> shift & 255) - 128) + 5);
        }
        // Tone at 0 lowers red and raises blue; saturation 0 then leaves a pixel that is grey in
        // all three channels.
        assertTrue(Color.red(p6) < Color.red(p5) - 10 && Color.blue(p6) > Color.blue(p5) + 10);
        near(Color.rgb(grey(p7), grey(p7), grey(p7)), p7);
    }

    @Test
    public void adjustResetReturnsTo50AndCancelLeavesTheImage() throws Exception {
        open();
        String launched = work();
        tap(R.id.eff_adjust);
        click(R.id.iv_adjust_brightness);
        SeekBar bar = e.findViewById(R.id.sb_adjust_value);
        bar.setProgress(100);
        click(R.id.iv_seekbar_reset);
        // Reset puts the slider at its middle, 50, where the preview shows A unchanged.
        assertEquals(50, bar.getProgress());
        near(A, shown());
        bar.setProgress(0);
        // Cancelling the slider throws away the change even at 0, and cancelling the panel keeps
        // the working file that existed at launch.
        click(R.id.iv_seekbar_cancel);
        near(A, shown());
        click(R.id.iv_adjust_cancel);
        settle();
        assertEquals(launched, work());
    }

    @Test
    public void hdrBrightensVignetteDarkensTheCornersSharpnessBlursAtItsLowEnd() throws Exception {
        open();
        int before = at(work(), 80, 120);
        // Tool 0 means that the eff_ button opens the slider itself, as HDR, vignette and
        // sharpness do.
        assertTrue(brighter(adjust(R.id.eff_hdr, 0, 100), before));
        adjust(R.id.eff_vignette, 0, 100);
        Bitmap v = AppDriver.decode(new File(work()));
        // Vignette at 100 darkens both corners below 30 and keeps (80, 120) above 80.
        assertTrue(grey(v.getPixel(0, 0)) < 30 && grey(v.getPixel(319, 239)) < 30 && grey(v.getPixel(80, 120)) > 80);
        // The step in grey across the A | B edge at x 159 to 160, which sharpness at 0 must shrink
        // below a third.
        int edge = grey(v.getPixel(160, 120)) - grey(v.getPixel(159, 120));
        adjust(R.id.eff_sharpness, 0, 0);
        Bitmap s = AppDriver.decode(new File(work()));
        assertTrue(grey(s.getPixel(160, 120)) - grey(s.getPixel(159, 120)) < edge / 3);
    }

    @Test
    public void sliderEndsMapToTheirParameters() throws Exception {
        open();
        // Each case is {tool, progress, expected green at a quarter across}; with A's green at
        // 100, brightness 100 gives 228, exposure 0 gives 17, smooth 0 gives 81 and HDR 0 gives
        // 91.
        int[][] cases = {
                {R.id.iv_adjust_brightness, 0, 0}, {R.id.iv_adjust_brightness, 100, Color.green(A) + 128},
                {R.id.iv_adjust_contrast, 0, 128}, {R.id.iv_adjust_exposure, 0, Color.green(A) * 100 / 566},
                {R.id.beauty_smooth, 0, Color.green(A) * 100 / 123}, {R.id.beauty_whitening, 100, Color.green(A) + 38},
                {R.id.eff_hdr, 0, Color.green(A) * 100 / 109}, {R.id.eff_sharpness, 100, Color.green(A)}};
        for (int[] c : cases) {
            // Nothing is saved between cases: each tool is opened on the spot, and the message
            // names the tool and the progress.
            if (c[0] == R.id.eff_hdr || c[0] == R.id.eff_sharpness) {
                tap(c[0]);
            } else {
                click(c[0]);
            }
            ((SeekBar) e.findViewById(R.id.sb_adjust_value)).setProgress(c[1]);
            assertEquals(e.getResources().getResourceEntryName(c[0]) + c[1], c[2], Color.green(shown()), 3);
        }
        // After the last case, sharpness at 100, the middle column still shows B's grey.
        assertEquals(grey(B), grey(shown(0.5f)), 3);
        click(R.id.iv_adjust_saturation);
        ((SeekBar) e.findViewById(R.id.sb_adjust_value)).setProgress(100);
        // Saturation at 100 doubles red's distance from grey: 103 + 17 · 2 gives 137.
        assertEquals(grey(A) + (Color.red(A) - grey(A)) * 2, Color.red(shown()), 3);
        tap(R.id.eff_vignette);
        ((SeekBar) e.findViewById(R.id.sb_adjust_value)).setProgress(0);
        // Vignette at 0 darkens the edge at 0.01 of the width but keeps it above 10.
        assertTrue(grey(shown(0.01f)) > 10 && grey(shown(0.01f)) < grey(A) - 10);
    }

    @Test
    public void cropSavesANewMediaStoreEntryInTheFrameRatioAndRotates() throws Exception {
        open();
        crop(R.id.iv_crop_1_1);
        // A 1:1 frame on 320 x 240 keeps the short side: 240 x 240.
        assertSize(240, 240);
        assertTrue(new File(work()).getName().startsWith("temp_crop_"));
        // Row 1 is the first the provider holds in this test; its DATA must be the new working
        // file, so the crop is registered with the media store.
        try (android.database.Cursor c = e.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                .buildUpon().appendPath("1").build(), new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            assertEquals(work(), c.getString(0));
        }
        only(R.id.filter_effect_layout);
        crop(R.id.iv_crop_9_16);
        // 9:16 on 240 x 240 gives 240 · 9 / 16 = 135 wide by 240 high, and rotating swaps that to
        // 240 x 135.
        assertSize(135, 240);
        crop(R.id.iv_crop_rotate);
        assertSize(240, 135);
    }

    @Test
    public void cropThreeFourFramesThreeWideByFourHigh() throws Exception {
        open();
        crop(R.id.iv_crop_rotate);
        // Rotating 320 x 240 gives 240 x 320, already three by four, so the 3:4 frame leaves it as
        // it is.
        assertSize(240, 320);
        crop(R.id.iv_crop_3_4);
        assertSize(240, 320);
        crop(R.id.iv_crop_rotate, R.id.iv_crop_3_4);
        // Rotated to 320 x 240 first, the 3:4 frame cuts it to 240 · 3 / 4 = 180 wide by 240 high.
        assertSize(180, 240);
    }

    @Test
    public void stickerTabsShowTheirRangesAndATappedStickerIsSavedIntoTheWorkingImage() throws Exception {
        open();
        tap(R.id.eff_stickers);
        // Each tab is {tab, first, last sticker shown}; the ids are looked up by the name "stick"
        // plus a number.
        int[][] tabs = {{R.id.tv_sticker_sticker, 1, 13}, {R.id.tv_sticker_moods, 14, 26},
                {R.id.tv_sticker_mark, 27, 38}, {R.id.tv_sticker_all, 1, 38}};
        for (int[] tab : tabs) {
            click(tab[0]);
            for (int i = 1; i <= 38; i++) {
                assertEquals(i >= tab[1] && i <= tab[2], e.findViewById(stick(i)).isShown());
            }
        }
        click(stick(15));
        // The colour that sticker 15 draws with; finding it proves the sticker is on the sticker
        // view.
        assertNotNull(ink(draw(sticker()), 0xff0bda34));
        click(R.id.sticker_save);
        assertTrue(new File(pics, ".temp").equals(new File(work()).getParentFile()));
        // Saving writes a new file named eight digits, underscore, six digits, in .temp.
        assertTrue(new File(work()).getName().matches("\\d{8}_\\d{6}\\.jpg"));
        // The sticker is drawn into the saved pixels around the centre (160, 120), covering at
        // least 150–170 by 110–130.
        assertTrue(ink(AppDriver.decode(new File(work())), 0xff0bda34).contains(150, 110, 170, 130));
        only(R.id.filter_effect_layout);
    }

    @Test
    public void stickerCancelRemovesThemAll() throws Exception {
        open();
        tap(R.id.eff_stickers);
        click(stick(15));
        click(stick(1));
        click(R.id.sticker_cancel);
        // Cancel takes off both stickers, each found by the colour it draws with.
        assertNull(ink(draw(sticker()), 0xff0bda34));
        assertNull(ink(draw(sticker()), 0xffda0b0b));
    }

    @Test
    public void textIsAddedRecolouredAlignedReversedUnderlinedAndSaved() throws Exception {
        open();
        tap(R.id.eff_text);
        only(R.id.list_main_text);
        type("  ");
        // Text of only spaces adds no sticker.
        assertNull(sticker().getCurrentSticker());
        click(R.id.text1);
        type("Hi");
        assertNotNull(ink(draw(sticker()), Color.BLACK));
        click(R.id.text2);
        View picker = e.findViewById(R.id.picker);
        // A pick at three quarters across the picker recolours the text: no black is left, and
        // later checks find it as Color.BLUE.
        touch(picker, picker.getWidth() * 0.75f, 5, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertNull(ink(draw(sticker()), Color.BLACK));
        click(R.id.text3);
        click(R.id.text_style_align_left);
        // Left alignment puts the text's left edge under 60 of the 320; right alignment puts its
        // right edge past 260.
        assertTrue(ink(draw(sticker()), Color.BLUE).left < 60);
        click(R.id.text_style_align_Right);
        assertTrue(ink(draw(sticker()), Color.BLUE).right > 260);
        click(R.id.text_style_rtl);
        // RTL reverses the sticker's string, and LTR restores it.
        assertEquals("iH", ((TextSticker) sticker().getCurrentSticker()).getText());
        click(R.id.text_style_ltr);
        assertEquals("Hi", ((TextSticker) sticker().getCurrentSticker()).getText());
        int bottom = ink(draw(sticker()), Color.BLUE).bottom;
        click(R.id.text_style_underline);
        // Underline pushes the ink's bottom lower; a second tap brings it back to exactly where it
        // was.
        assertTrue(ink(draw(sticker()), Color.BLUE).bottom > bottom);
        click(R.id.text_style_underline);
        assertEquals(bottom, ink(draw(sticker()), Color.BLUE).bottom);
        click(R.id.text_save);
        // Saving bakes the blue text into the working file.
        assertNotNull(ink(AppDriver.decode(new File(work())), Color.BLUE));
    }

    @Test
    public void aColourPickedGoesToTheTextStickerSelectedWhileThePickerIsOpen() throws Exception {
        open();
        tap(R.id.eff_text);
        type("Hi");
        Rect hi = ink(draw(sticker()), Color.BLACK);
        touch(sticker(), hi.centerX(), hi.centerY(), MotionEvent.ACTION_DOWN);
        // Hi is dragged 150 right and 100 down, so Yo, added next, does not lie on top of it.
        touch(sticker(), hi.centerX() + 150, hi.centerY() + 100, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        click(R.id.text1);
        type("Yo");
        click(R.id.text2);
        // Touching Hi's new place while the picker is open selects Hi, so the colour goes to Hi
        // and not to the newer Yo.
        touch(sticker(), hi.centerX() + 150, hi.centerY() + 100, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        View picker = e.findViewById(R.id.picker);
        touch(picker, picker.getWidth() * 0.75f, 5, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals("Hi", ((TextSticker) sticker().getCurrentSticker()).getText());
        assertNotNull(ink(draw(sticker()), Color.BLUE));
    }

    @Test
    public void touchingAStickerShowsItsHandlesAndTouchingOutsideHidesThem() throws Exception {
        open();
        tap(R.id.eff_text);
        type("Hi");
        // Colour of the selection handles, drawn around a newly added sticker.
        assertNotNull(ink(draw(sticker()), 0xffe53935));
        AppDriver.tap(sticker());
        // A tap at (1, 1), outside the sticker, hides the handles; a tap at its centre, (160,
        // 120), brings them back.
        assertNull(ink(draw(sticker()), 0xffe53935));
        touch(sticker(), 160, 120, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertNotNull(ink(draw(sticker()), 0xffe53935));
    }

    @Test
    public void saveAllSavesTheShownSurfaceThenOpensSavedAfterASecond() throws Exception {
        open();
        click(R.id.ic_apply);
        // Apply writes a new timestamp-named jpg in .temp from what is shown.
        assertTrue(work().matches(".*/\\.temp/\\d{8}_\\d{6}\\.jpg"));
        near(A, at(work(), 80, 120));
        assertNull(AppDriver.nextStarted());
        // Saved opens only after the paused clock moves one second; the editor is finishing by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent saved = AppDriver.nextStarted();
        assertEquals(SavedActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals(work(), saved.getStringExtra("path"));
        assertTrue(e.isFinishing());
    }

    @Test
    public void saveAllTakesTheGpuSurfaceFirstThenTheCrop() throws Exception {
        open();
        tap(R.id.eff_adjust);
        // Brightness is left at 60 without saving the slider, so apply must take the GPU view's
        // image.
        click(R.id.iv_adjust_brightness);
        ((SeekBar) e.findViewById(R.id.sb_adjust_value)).setProgress(60);
        click(R.id.ic_apply);
        settle();
        assertEquals(new File(pics, ".temp/temp.jpg").getPath(), AppDriver.nextStarted().getStringExtra("path"));
        assertTrue(brighter(at(work(), 80, 120), A));
        // A fresh editor; now the crop frame is pending, and apply saves the crop as a temp_crop_
        // file.
        open();
        tap(R.id.eff_crop);
        click(R.id.iv_crop_1_1);
        click(R.id.ic_apply);
        settle();
        assertTrue(AppDriver.nextStarted().getStringExtra("path").contains("/temp_crop_"));
        assertSize(240, 240);
    }

    @Test
    public void eachCancelReturnsToThePanelItCameFrom() throws Exception {
        open();
        // Each path presses its views in order and then expects the last id as the only panel;
        // some begin where the path before ended, as beauty_cancel does from lin_beauty.
        int[][] paths = {
                {R.id.eff_filter, R.id.main_filter_cancel, R.id.filter_effect_layout},
                {R.id.eff_filter, R.id.filter_jam, R.id.filter_jam, R.id.iv_multi_seekbar_cancel, R.id.list_main_filter},
                {R.id.eff_beauty, R.id.beauty_skin, R.id.iv_seekbar_cancel, R.id.lin_beauty},
                {R.id.beauty_cancel, R.id.filter_effect_layout},
                {R.id.eff_adjust, R.id.iv_adjust_tone, R.id.iv_seekbar_cancel, R.id.lin_adjust},
                {R.id.iv_adjust_cancel, R.id.filter_effect_layout},
                {R.id.eff_vignette, R.id.iv_seekbar_cancel, R.id.filter_effect_layout},
                {R.id.eff_crop, R.id.iv_crop_cancel, R.id.filter_effect_layout},
                {R.id.eff_stickers, R.id.sticker_cancel, R.id.filter_effect_layout},
                {R.id.eff_text, R.id.text_cancel, R.id.filter_effect_layout}};
        for (int[] path : paths) {
            for (int i = 0; i < path.length - 1; i++) {
                // eff_ buttons are pressed with touch events, the rest through click.
                if (e.getResources().getResourceEntryName(path[i]).startsWith("eff_")) {
                    tap(path[i]);
                } else {
                    click(path[i]);
                }
            }
            only(path[path.length - 1]);
        }
        // A press that ends in ACTION_CANCEL opens no panel and leaves the loader hidden.
        touch(e.findViewById(R.id.eff_filter), 1, 1, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL);
        only(R.id.filter_effect_layout);
        assertFalse(e.findViewById(R.id.rv_loader).isShown());
    }

    private void open() throws Exception {
        // AsyncTasks run at once on the calling thread, so their results are in place when each
        // step returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static state outlives a single test, so it is reset before every opening.
        Constant.FilterValue = "";
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(A);
        Canvas canvas = new Canvas(photo);
        // Clipping to the right half paints B only there, leaving A on the left.
        canvas.clipRect(160, 0, 320, 240);
        canvas.drawColor(B);
        new File(pics, "selfieCam").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pics, "selfieCam/IMG_1.jpg"))) {
            // Quality 100 keeps the decoded colours close to A and B.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Activity home = AppDriver.launch();
        // The first recent photo is the one just written.
        AppDriver.tap(((RecyclerView) home.findViewById(R.id.rv_recent)).getChildAt(0).findViewById(R.id.imageView));
        AppDriver.tap(AppDriver.follow(PreviewActivity.class).findViewById(R.id.iv_effect));
        e = AppDriver.follow(EditImageActivity.class);
    }

    private String work() {
        // The app stores the path of its current working file under "savepath".
        return e.getSharedPreferences("MyPrefs", 0).getString("savepath", null);
    }

    private void tap(int id) {
        AppDriver.tap(e.findViewById(id));
    }

    private void click(int id) {
        e.findViewById(id).performClick();
        AppDriver.idle();
    }

    private int stick(int i) {
        // Resolves ids such as stick15 by name; 0 if there is none.
        return e.getResources().getIdentifier("stick" + i, "id", e.getPackageName());
    }

    private StickerView sticker() {
        return e.findViewById(R.id.sticker_view);
    }

    /** Opens a slider tool (through its panel when given), moves the slider, saves; the saved pixel of A. */
    private int adjust(int opener, int tool, int progress) throws Exception {
        tap(opener);
        if (tool != 0) {
            click(tool);
        }
        ((SeekBar) e.findViewById(R.id.sb_adjust_value)).setProgress(progress);
        // Saving returns to the main panel; only checks that, then the saved pixel at (80, 120) is
        // read from the file.
        click(R.id.iv_seekbar_save);
        settle();
        only(R.id.filter_effect_layout);
        return at(work(), 80, 120);
    }

    /** Opens the crop tool, taps these buttons, saves. */
    private void crop(int... buttons) {
        tap(R.id.eff_crop);
        for (int button : buttons) {
            click(button);
        }
        // One save after all the buttons, so several can shape a single crop.
        click(R.id.iv_crop_save);
    }

    private void multi(int progress) {
        ((SeekBar) e.findViewById(R.id.sb_multi_seekbar)).setProgress(progress);
    }

    private void type(String text) {
        // The text entry dialog is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edAddedText)).setText(text);
        dialog.findViewById(R.id.ok_button).performClick();
        // OK closes the dialog whatever the text, even for blank input.
        assertFalse(dialog.isShowing());
    }

    /** Only this one of the editor's panels is on screen. */
    private void only(int panel) {
        for (int p : PANELS) {
            // The message names the panel whose visibility is wrong.
            assertEquals(e.getResources().getResourceEntryName(p), p == panel, e.findViewById(p).isShown());
        }
    }

    private void assertSize(int w, int h) {
        Bitmap b = AppDriver.decode(new File(work()));
        // Compared as "w x h" text, so a failure shows both sides at once.
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }

    /** The pixel the GPU view shows at this fraction of the photo's width, half way down. */
    private int shown(float x) {
        View g = e.findViewById(R.id.gpuimageview);
        // For example, at 0.25 the pixel is a quarter across the view, in the A half.
        return draw(g).getPixel(Math.round(g.getWidth() * x), g.getHeight() / 2);
    }

    private int shown() {
        return shown(0.25f);
    }

    private static void settle() {
        // Moves the paused clock 2 s forward and runs everything that comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void near(int expected, int actual) {
        // Checks blue, green and red each within 3; alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 255, actual >> shift & 255, 3);
        }
    }

    private static int at(String file, int x, int y) {
        return AppDriver.decode(new File(file)).getPixel(x, y);
    }

    private static int grey(int c) {
        // Weighted grey on a 0–255 scale: A gives 103 and B gives 230.
        return Math.round(0.2125f * Color.red(c) + 0.7154f * Color.green(c) + 0.0721f * Color.blue(c));
    }

    private static boolean brighter(int c, int than) {
        // Brighter means more than 5 levels up in every channel, not just on average.
        return Color.red(c) > Color.red(than) + 5 && Color.green(c) > Color.green(than) + 5
                && Color.blue(c) > Color.blue(than) + 5;
    }

    private static void touch(View v, float x, float y, int... actions) {
        long t = SystemClock.uptimeMillis();
        for (int action : actions) {
            // Every event shares down time t and the point (x, y), so a list of actions forms one
            // gesture in place.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        AppDriver.idle();
    }

    /** Where the view is on the screen. */
    private static Rect place(View v) {
        int[] at = new int[2];
        // Window coordinates, so two views can be compared for the same place on screen.
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // The view and its children render at their current size; a view not laid out yet gives a
        // zero size and createBitmap throws.
        v.draw(new Canvas(b));
        return b;
    }

    /** The bounds of the pixels within 40 of the colour in each channel, or null if there are none. */
    private static Rect ink(Bitmap b, int color) {
        Rect r = null;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                // A pixel matches only when every channel lies strictly within 40.
                if (Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 40) {
                    if (r == null) {
                        // The first match starts a zero-size rectangle, and union grows it to take
                        // in each later match.
                        r = new Rect(x, y, x, y);
                    }
                    r.union(x, y);
                }
            }
        }
        return r;
    }
}
