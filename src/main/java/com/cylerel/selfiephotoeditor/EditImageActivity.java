/*
 * Runs a one-image photo editor: the image named by the intent's "path" extra is decoded into
 * preview views, a GPU filter view, a crop view and a sticker overlay, and handlers switch which
 * of these and which tool panel shows. Each tool that commits writes a JPEG under a hidden
 * Pictures subfolder and stores its path under the "savepath" preference, and later tools reload
 * from that path, so edits build on the last saved file. GPU snapshots are read back by AsyncTasks
 * after a Handler delay, and crops go through the crop view's crop, save and callback chain. The
 * apply button triggers the visible tool's save, then opens SavedActivity.
 */
package com.cylerel.selfiephotoeditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cylerel.selfiephotoeditor.Util.AnalyticsApplication;
import com.cylerel.selfiephotoeditor.Util.Constant;
import com.cylerel.selfiephotoeditor.Util.FileUtil;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import com.cylerel.selfiephotoeditor.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Editing state lives in fields shared by all handlers: decoded bitmaps, the name of the effect
 * the slider currently drives, and the text styling (colour, underline, character order) that
 * every rebuilt TextSticker copies. Public methods taking a View are click handlers that switch on
 * the clicked view's id, so an id with no matching case does nothing beyond the visibility changes
 * made before the switch.
 */
public class EditImageActivity extends AppCompatActivity {
    /**
     * Sticker tag checked in onStickerTouchedDown: a touched sticker with this tag has the corner
     * icons cleared, one with no tag gets them added, and one with any other tag leaves the icons
     * as they are.
     */
    public static final String BASE_IMAGE = "BaseImage";
    private static final String TAG = EditImageActivity.class.getSimpleName();
    /**
     * Request code passed with the storage permission request in onCreate and matched in
     * onRequestPermissionsResult, where a grant opens the add-text dialog.
     */
    public static final int PERM_RQST_CODE = 110;
    RelativeLayout rvProgressBar;
    ImageView ivBack;
    RelativeLayout rvheader;
    /**
     * Underline state for text stickers, handed to setTextColor on every TextSticker built here;
     * only the underline style button flips it, and only when the current sticker is a
     * TextSticker.
     */
    Boolean underline = false;
    ImageView ivSaveOverAll, ivCompare;
    LineColorPicker colorPicker;
    TextView tvSeekBarTitle, tvSeekBarValue, tvMultiFilterSmooth, tvMultiFilterMixed,
            tvMultiFilterWhitening, tvMultiSeekbarVal, ivResetValue;
    SeekBar sbAdjustValue, sbMultiSeekbar;
    Drawable bubble;
    ImageView ivPreview, ivOriginal;
    GPUImageView gpuImageView;
    CropImageView cropImageView;
    HorizontalScrollView MainFilterList;
    StickerView stickerView;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    /**
     * Format used when the cropped bitmap is written to the new MediaStore entry in mCropCallback.
     */
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * True while text sticker characters are in the order they were typed; the right-to-left
     * button reverses the characters and clears it, the left-to-right button reverses them back
     * and sets it, so a second press of the same button changes nothing.
     */
    boolean textDerection = true;
    /**
     * Last bitmap decoded from a working file; each decode path overwrites it before building
     * targetBitmap from it.
     */
    Bitmap bmpOriginal = null;
    /**
     * Bitmap derived from bmpOriginal through a Matrix and shown in ivPreview.
     */
    Bitmap targetBitmap = null;
    /**
     * Channel multipliers for the GPUImageRGBFilter presets: a channel given fullValue is left
     * unchanged and one given normalValue is scaled to 96%, so (normalValue, fullValue, fullValue)
     * dims red slightly and keeps green and blue.
     */
    float normalValue = 0.96f;
    float fullValue = 1.0f;
    /**
     * Flag of the last effect passed to setValueForAdjust; the adjust slider and the reset button
     * pass it back in, so dragging re-applies the same effect at the new strength. Starting as "",
     * it matches no case, so slider moves before any tool is chosen change no filter.
     */
    String adjustFlag = "";
    /**
     * Preset name recorded when a preset is tapped a second time; the multi-seekbar listener
     * passes it to setFilterValue on every progress change.
     */
    String ApplyFilterName = "";
    String filePath = null;
    /**
     * Preference key holding the path of the current working image. onCreate seeds it with the
     * input file; GPU saves, crops and sticker saves overwrite it, and every reload and the final
     * hand-off to SavedActivity read it.
     */
    String spfilePath = "savepath";
    /**
     * Mutable ARGB_8888 copy of the latest derived bitmap, rewritten by every decode path.
     */
    Bitmap finalImage;
    /**
     * Chooses the filter setFilterValue builds from multi-seekbar progress: whitening gives an
     * exposure filter, smooth a box blur, and any other value a saturation filter.
     */
    String FilterEffectFlag = Constant.smooth;
    /**
     * Set false on each filter-list click and true when a preset is chosen; setFilterValue takes
     * its own parameter of the same name, which shadows this field inside that method.
     */
    Boolean saveFlag = false;
    /**
     * Colour given to new and rebuilt text stickers; starts black and is replaced by each colour
     * picked in the picker.
     */
    int selectedTextColor = Color.BLACK;
    /**
     * Set true when the text tool opens and false by mainEffectFilter.
     */
    boolean keyboard = false;
    /**
     * Category chosen in the filter list (soft, forbeauty, portrait, lips); each category button
     * stores it and reloads the working image.
     */
    String ViewFilterValue = "soft";
    File f;
    /**
     * Subfolder of the public Pictures directory used for all intermediate files; every GPU
     * snapshot goes to the fixed name temp.jpg inside it, so each snapshot replaces the previous
     * one.
     */
    String gputempFolder = ".temp";

    /**
     * init must run first because click and setBitmap use the views and the preference editor it
     * binds; setBitmap then fills the previews and GPU and crop views, and saveFilepath seeds the
     * stored path so the first tool opened reloads the input image. A missing extras bundle or
     * "path" extra leads to a NullPointerException at getExtras() or at the File constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        init();
        click();
        mkDir();
        filePath = getIntent().getExtras().getString("path");
        f = new File(filePath);
        setBitmap(f, false);
        saveFilepath(filePath);

        // Sends one analytics screen-view hit, named after this class, per creation.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getClass().getSimpleName());
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        // Either permission missing triggers a request for write access alone; the result handler
        // checks only the first grant result, which matches that one-entry request.
        if (ActivityCompat.checkSelfPermission(EditImageActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(EditImageActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(EditImageActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERM_RQST_CODE);
        }

        // A second load of the input path, into the compare view, with disk and memory caching
        // turned off so a file rewritten at the same path is read fresh rather than served from
        // cache.
        Glide.with(this)
                .load(getIntent().getExtras().getString("path"))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The sticker overlay is resized once the compare bitmap is set, using the
                        // compare view's current laid-out width and height, so the overlay takes
                        // that view's on-screen box rather than the bitmap's pixel size.
                        ivOriginal.setImageBitmap(resource);
                        setViewSize1();
                    }
                });
    }

    /**
     * Creates Pictures/.temp (the same name as gputempFolder) if absent; File.mkdir makes only the
     * last level and its result is ignored, so later writes assume the folder now exists.
     */
    private void mkDir() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/" + ".temp");
        if (!folder.exists()) {
            folder.mkdir();
        }
    }

    /**
     * Called after the compare image arrives in onCreate; copies the compare view's size onto the
     * sticker overlay and requests a new layout pass so the change takes effect.
     */
    private void setViewSize1() {
        int imageHeight = ivOriginal.getHeight();
        int imageWidth = ivOriginal.getWidth();

        stickerView.getLayoutParams().height = imageHeight;
        stickerView.getLayoutParams().width = imageWidth;
        stickerView.requestLayout();
    }

    /**
     * Same sizing as setViewSize1, called whenever a tool panel opens or a save completes, so the
     * overlay keeps matching the compare view's box after layout changes.
     */
    private void setViewSize() {
        int imageHeight = ivOriginal.getHeight();
        int imageWidth = ivOriginal.getWidth();

        stickerView.getLayoutParams().height = imageHeight;
        stickerView.getLayoutParams().width = imageWidth;
        stickerView.requestLayout();
    }

    /**
     * commit writes synchronously on the calling thread; saveAdjustImage calls this from
     * doInBackground, and the UI-thread callers (crop URI creation, sticker saves) block until the
     * write finishes.
     */
    private void saveFilepath(String filePath) {
        editor.putString(spfilePath, filePath);
        editor.commit();
    }

    /**
     * Shows a dialog with a text field; only pressing OK adds anything, and the dialog is
     * dismissed before the input is checked.
     */
    private void loadSticker() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditImageActivity.this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.custom_video_option_dialog, null);
        alertDialog.setView(dialogLayout);
        final EditText edAddedText = dialogLayout.findViewById(R.id.edAddedText);
        final TextView okButton = dialogLayout.findViewById(R.id.ok_button);
        final AlertDialog dialog = alertDialog.create();
        dialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Input that is empty or only whitespace is dropped, but non-blank input is added
                // untrimmed, so leading and trailing spaces stay in the sticker.
                if (!edAddedText.getText().toString().trim().equalsIgnoreCase("")) {
                    // Unlocks the overlay that saveStickerView and the adjust save lock, so the
                    // new text sticker can be dragged; it gets the current colour and underline
                    // state.
                    stickerView.setLocked(false);
                    stickerView.addSticker(new TextSticker(getApplicationContext())
                            .setText(edAddedText.getText().toString())
                            .setTextColor(selectedTextColor, underline).resizeText(), 1);
                }
            }
        });
    }

    private void click() {
        // Tapping the value label sets the adjust slider to 50; setProgress notifies
        // onProgressChanged only when the value changes, so at 50 already nothing is re-applied.
        findViewById(R.id.sb_value).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sbAdjustValue.setProgress(50);
            }
        });

        // The save control clicked is chosen by which view is on screen: GPU view first, then crop
        // view, otherwise the sticker save. isShown also needs every ancestor visible, so a hidden
        // parent sends the click to the sticker branch.
        ivSaveOverAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                findViewById(R.id.pb_save_loader).setVisibility(View.VISIBLE);
                if (gpuImageView.isShown()) {
                    findViewById(R.id.main_filter_save).performClick();
                    Log.d(TAG, "onClick:  gpu");
                } else if (cropImageView.isShown()) {
                    findViewById(R.id.iv_crop_save).performClick();
                    Log.d(TAG, "onClick:  crop");
                } else {
                    findViewById(R.id.sticker_save).performClick();
                    Log.d(TAG, "onClick:  sticker");
                }

                // The stored path is read after a fixed one-second delay to give the save just
                // triggered time to record its new file; a save whose path is recorded later
                // leaves the earlier path in the extra. The activity finishes before the loader is
                // hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: " + sharedpreferences.getString(spfilePath, null));
                        startActivity(new Intent(getApplicationContext(), SavedActivity.class)
                                .putExtra("path", sharedpreferences.getString(spfilePath, null)));
                        finish();
                        rvProgressBar.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        });
        // Sets the shared Constant.iSOneTimeDone flag, as onBackPressed also does, before closing
        // the screen.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.iSOneTimeDone = true;
                finish();
            }
        });
        // Holding the compare button shows the unedited image over the edit, and releasing hides
        // it again. Returning true on ACTION_DOWN is what makes the view receive the matching
        // ACTION_UP.
        ivCompare.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivOriginal.setVisibility(View.VISIBLE);
                    ivCompare.setBackground(getResources().getDrawable(R.drawable.ic_white_bg));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ivOriginal.setVisibility(View.GONE);
                    ivCompare.setBackground(getResources().getDrawable(R.drawable.ic_gray_bg));
                }
                return true;
            }
        });
        // Same pattern as every tool button below: ACTION_DOWN swaps in the pressed icon,
        // ACTION_UP restores it and opens the tool, and any other action (moves, cancels) just
        // restores the icon. Returning true keeps the whole gesture, so the tool opens on release,
        // not on press.
        findViewById(R.id.eff_stickers).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_stickers)).setImageResource(R.drawable.ic_star_);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_stickers)).setImageResource(R.drawable.ic_star);
                    findViewById(R.id.lin_beauty).setVisibility(View.GONE);
                    MainFilterList.setVisibility(View.GONE);
                    ivCompare.setVisibility(View.GONE);
                    rvheader.setVisibility(View.GONE);
                    findViewById(R.id.list_sticker).setVisibility(View.VISIBLE);
                    setViewSize();
                } else {
                    ((ImageView) findViewById(R.id.eff_stickers)).setImageResource(R.drawable.ic_star);
                }
                return true;
            }
        });
        // Opens the beauty panel and hides every other tool panel and the main bar, leaving the
        // GPU view's current filter as it is.
        findViewById(R.id.eff_beauty).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_beauty)).setImageResource(R.drawable.ic_beautify_);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_beauty)).setImageResource(R.drawable.ic_beautify);
                    MainFilterList.setVisibility(View.GONE);
                    ivCompare.setVisibility(View.GONE);
                    rvheader.setVisibility(View.GONE);
                    findViewById(R.id.lin_beauty).setVisibility(View.VISIBLE);
                    findViewById(R.id.list_sticker).setVisibility(View.GONE);
                    findViewById(R.id.list_main_filter).setVisibility(View.GONE);
                    findViewById(R.id.lin_adjust).setVisibility(View.GONE);
                    findViewById(R.id.filter_seekbar).setVisibility(View.GONE);
                    findViewById(R.id.lin_crop).setVisibility(View.GONE);
                    setViewSize();
                } else {
                    ((ImageView) findViewById(R.id.eff_beauty)).setImageResource(R.drawable.ic_beautify);
                }
                return true;
            }
        });
        // Opens the text panel and immediately shows the add-text dialog, so each press of this
        // button offers to add one new text sticker.
        findViewById(R.id.eff_text).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_text)).setImageResource(R.drawable.ic_text_);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_text)).setImageResource(R.drawable.ic_text);
                    findViewById(R.id.lin_beauty).setVisibility(View.GONE);
                    keyboard = true;
                    MainFilterList.setVisibility(View.GONE);
                    ivCompare.setVisibility(View.GONE);
                    rvheader.setVisibility(View.GONE);
                    findViewById(R.id.list_main_text).setVisibility(View.VISIBLE);
                    loadSticker();
                    setViewSize();
                } else {
                    ((ImageView) findViewById(R.id.eff_text)).setImageResource(R.drawable.ic_text);
                }
                return true;
            }
        });
        findViewById(R.id.eff_filter).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shown on every event, including DOWN and MOVE; the UP path hides it again
                // through setBitmapImage, and any other action, such as a cancel, hides it here.
                rvProgressBar.setVisibility(View.VISIBLE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_filter)).setImageResource(R.drawable.ic_filter_);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_filter)).setImageResource(R.drawable.ic_filter);
                    // Sizes the overlay, reloads the working file into the GPU view through
                    // setBitmapImage (which also hides the loader shown above) and then shows the
                    // filter category row.
                    setViewSize();
                    setBitmapImage();
                    findViewById(R.id.lin_filter_main).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) findViewById(R.id.eff_filter)).setImageResource(R.drawable.ic_filter);
                    rvProgressBar.setVisibility(View.GONE);
                }
                return true;
            }
        });
        findViewById(R.id.eff_crop).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_crop)).setImageResource(R.drawable.ic_crop_);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_crop)).setImageResource(R.drawable.ic_crop);
                    // Loads the stored working path rather than the input file, so cropping
                    // applies to the result of earlier edits; free crop mode is selected as the
                    // starting ratio.
                    cropImageView.load(Uri.fromFile(new File(sharedpreferences.getString(spfilePath, null))))
                            .execute(mLoadCallback);
                    cropImageView.setVisibility(View.VISIBLE);
                    findViewById(R.id.lin_crop).setVisibility(View.VISIBLE);
                    MainFilterList.setVisibility(View.GONE);
                    ivCompare.setVisibility(View.GONE);
                    rvheader.setVisibility(View.GONE);
                    stickerView.setVisibility(View.GONE);
                    gpuImageView.setVisibility(View.GONE);
                    findViewById(R.id.list_main_filter).setVisibility(View.GONE);
                    findViewById(R.id.lin_adjust).setVisibility(View.GONE);
                    findViewById(R.id.list_sticker).setVisibility(View.GONE);
                    findViewById(R.id.lin_beauty).setVisibility(View.GONE);
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    setViewSize();
                } else {
                    ((ImageView) findViewById(R.id.eff_crop)).setImageResource(R.drawable.ic_crop);
                }
                return true;
            }
        });
        // Loads the working file into the GPU view before showing the adjust list, so each
        // adjustment starts from the last saved result.
        findViewById(R.id.eff_adjust).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_adjust)).setImageResource(R.drawable.ic_adjust_);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_adjust)).setImageResource(R.drawable.ic_adjust);
                    setImageonGpuImageView();
                    MainFilterList.setVisibility(View.GONE);
                    ivCompare.setVisibility(View.GONE);
                    rvheader.setVisibility(View.GONE);
                    findViewById(R.id.list_main_filter).setVisibility(View.GONE);
                    findViewById(R.id.lin_adjust).setVisibility(View.VISIBLE);
                    findViewById(R.id.lin_crop).setVisibility(View.GONE);
                    findViewById(R.id.lin_beauty).setVisibility(View.GONE);
                    setViewSize();
                } else {
                    ((ImageView) findViewById(R.id.eff_adjust)).setImageResource(R.drawable.ic_adjust);

                }
                return true;
            }
        });
        // setProgress(50) fires the slider listener with the previous adjustFlag first, if the
        // value changed; the explicit setValueForAdjust call afterwards replaces that filter with
        // HDR at 50, which gives exposure ((50*2)/100 - 1)/8 = 0, an unchanged image.
        findViewById(R.id.eff_hdr).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_hdr)).setImageResource(R.drawable.ic_hdr_);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_hdr)).setImageResource(R.drawable.ic_hdr);
                    MainFilterList.setVisibility(View.GONE);
                    ivCompare.setVisibility(View.GONE);
                    rvheader.setVisibility(View.GONE);
                    findViewById(R.id.list_main_filter).setVisibility(View.GONE);
                    findViewById(R.id.lin_adjust).setVisibility(View.GONE);
                    findViewById(R.id.filter_seekbar).setVisibility(View.VISIBLE);
                    findViewById(R.id.lin_crop).setVisibility(View.GONE);
                    findViewById(R.id.lin_beauty).setVisibility(View.GONE);
                    sbAdjustValue.setProgress(50);
                    setImageonGpuImageView();
                    setValueForAdjust("hdr", 50);
                    setViewSize();
                } else {
                    ((ImageView) findViewById(R.id.eff_hdr)).setImageResource(R.drawable.ic_hdr);
                }
                return true;
            }
        });
        // The image is loaded before the slider moves; at 50 the vignette starts at 50/145 ≈ 0.345
        // and ends at ((50/3.33)+70)/100 ≈ 0.850.
        findViewById(R.id.eff_vignette).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_vignette)).setImageResource(R.drawable.ic_vignette_);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_vignette)).setImageResource(R.drawable.ic_vignette);
                    setImageonGpuImageView();
                    sbAdjustValue.setProgress(50);
                    setValueForAdjust("vignette", 50);
                    MainFilterList.setVisibility(View.GONE);
                    ivCompare.setVisibility(View.GONE);
                    rvheader.setVisibility(View.GONE);
                    findViewById(R.id.list_main_filter).setVisibility(View.GONE);
                    findViewById(R.id.lin_adjust).setVisibility(View.GONE);
                    findViewById(R.id.lin_crop).setVisibility(View.GONE);
                    findViewById(R.id.filter_seekbar).setVisibility(View.VISIBLE);
                    findViewById(R.id.lin_beauty).setVisibility(View.GONE);
                    setViewSize();
                } else {
                    ((ImageView) findViewById(R.id.eff_vignette)).setImageResource(R.drawable.ic_vignette);
                }
                return true;
            }
        });
        // Sharpness is a box blur of size (100 - value) * 0.005: 0.25 at the starting 50, 0.5 at 0
        // and none at 100, so moving the slider right removes blur.
        findViewById(R.id.eff_sharpness).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_sharpness)).setImageResource(R.drawable.ic_sharpness_);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ImageView) EditImageActivity.this.findViewById(R.id.eff_sharpness)).setImageResource(R.drawable.ic_sharpness);
                    setImageonGpuImageView();
                    sbAdjustValue.setProgress(50);
                    setValueForAdjust("sharpness", 50);
                    MainFilterList.setVisibility(View.GONE);
                    ivCompare.setVisibility(View.GONE);
                    rvheader.setVisibility(View.GONE);
                    findViewById(R.id.list_main_filter).setVisibility(View.GONE);
                    findViewById(R.id.lin_adjust).setVisibility(View.GONE);
                    findViewById(R.id.lin_crop).setVisibility(View.GONE);
                    findViewById(R.id.filter_seekbar).setVisibility(View.VISIBLE);
                    findViewById(R.id.lin_beauty).setVisibility(View.GONE);
                    setViewSize();
                } else {
                    ((ImageView) findViewById(R.id.eff_sharpness)).setImageResource(R.drawable.ic_sharpness);
                }
                return true;
            }
        });
        ivResetValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the current adjust tool and its slider to 50.
                setValueForAdjust(adjustFlag, 50);
                // setProgress alone would not re-apply the effect when the slider already sits at
                // 50, which is why the effect is applied explicitly before it.
                sbAdjustValue.setProgress(50);
            }
        });
        // Each change clears Constant.FilterValue first, so setFilterValue's name comparison fails
        // and it takes the branch that builds a filter from progress with saveFlag false;
        // setFilterValue then stores the preset name again.
        sbMultiSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tvMultiSeekbarVal.setText(String.valueOf(i));
                Constant.FilterValue = "";
                setFilterValue(false, ApplyFilterName, i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Every move replaces the whole GPU filter with a new one for adjustFlag, so only one
        // adjustment is live at a time and earlier ones survive only if already saved to the
        // working file.
        sbAdjustValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tvSeekBarValue.setText(String.valueOf(i));
                setValueForAdjust(adjustFlag, i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Apart from icon handling on touch-down and outside clicks, the callbacks only log.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

                Log.d(TAG, "onStickerDragFinished");
            }

            // Text and drawable stickers created here carry no tag, so touching them restores the
            // corner icons that an outside click removed.
            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                if (sticker.getSTICKER_TAG() != null) {
                    if (sticker.getSTICKER_TAG().equals(BASE_IMAGE)) {
                        removeStickerViewIcons();
                    }
                } else {
                    addStickerViewIcons();
                }

                Log.d(TAG, "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }

            // Tapping empty overlay space hides the delete, zoom and flip icons until a sticker
            // without a tag is touched again.
            @Override
            public void onOutSideStickerClicked() {
                removeStickerViewIcons();
            }
        });
    }

    /**
     * Only a grant for the storage request opens the add-text dialog; a denial or an empty result
     * array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERM_RQST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadSticker();
            }
        }
    }

    /**
     * Sets the list returned by getStickerViewIcons, which replaces the list that method set on
     * the view itself.
     */
    private void addStickerViewIcons() {
        stickerView.setIcons(getStickerViewIcons());
    }

    /**
     * Removes every control icon from the overlay; stickers remain and can still be touched.
     */
    public void removeStickerViewIcons() {
        stickerView.clearIcons();
    }

    /**
     * Binds all views, opens the "MyPrefs" preferences and gives the overlay its control icons:
     * delete at top left, zoom at bottom right and flip at top right. The GPU and crop views start
     * hidden, so the sticker overlay is the first edit surface shown.
     */
    private void init() {
        bubble = ContextCompat.getDrawable(this, R.drawable.ic_orange);
        rvProgressBar = findViewById(R.id.rv_loader);
        ivBack = findViewById(R.id.ic_back);
        rvheader = findViewById(R.id.header);
        ivSaveOverAll = findViewById(R.id.ic_apply);
        ivCompare = findViewById(R.id.iv_compare);
        tvSeekBarTitle = findViewById(R.id.tv_seekbar_title);
        tvSeekBarValue = findViewById(R.id.tv_seekbar_value);
        tvMultiFilterSmooth = findViewById(R.id.tv_multi_seekbar_smooth);
        tvMultiFilterMixed = findViewById(R.id.tv_multi_seekbar_mixed);
        tvMultiFilterWhitening = findViewById(R.id.tv_multi_seekbar_whitening);
        tvMultiSeekbarVal = findViewById(R.id.tv_multi_seekbar_value);
        ivResetValue = findViewById(R.id.iv_seekbar_reset);
        ivOriginal = findViewById(R.id.iv_save_image);
        colorPicker = findViewById(R.id.picker);
        sbAdjustValue = findViewById(R.id.sb_adjust_value);
        gpuImageView = findViewById(R.id.gpuimageview);
        cropImageView = findViewById(R.id.cropImageView);
        gpuImageView.setVisibility(View.GONE);
        cropImageView.setVisibility(View.GONE);
        stickerView = findViewById(R.id.sticker_view);
        ivPreview = findViewById(R.id.iv_edit_image);
        MainFilterList = findViewById(R.id.filter_effect_layout);
        sbMultiSeekbar = findViewById(R.id.sb_multi_seekbar);

        // One editor is created here and reused by every saveFilepath call for the life of the
        // activity.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, flipIcon));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    /**
     * Builds fresh delete, zoom and flip icons with their events, also sets them on the overlay
     * directly, and returns a list with each of the three icons once.
     */
    public List<BitmapStickerIcon> getStickerViewIcons() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, flipIcon));

        return Arrays.asList(deleteIcon, zoomIcon, flipIcon);
    }

    /**
     * Cancel discards any live beauty filter by installing an identity shader pair and reloading
     * the working file; save snapshots the GPU view; the three effect buttons open the slider at
     * 50. Exceptions from any branch are printed and otherwise ignored.
     */
    public void beautyFilter(View view) {
        try {
            switch (view.getId()) {
                case R.id.beauty_cancel: {
                    gpuImageView.setFilter(new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER));
                    setImageonGpuImageView();

                    MainFilterList.setVisibility(View.VISIBLE);
                    ivCompare.setVisibility(View.VISIBLE);
                    rvheader.setVisibility(View.VISIBLE);
                    findViewById(R.id.lin_beauty).setVisibility(View.GONE);
                    break;
                }
                case R.id.beauty_save: {

                    // The path handed to saveAdjustImage is built from the same folder and file
                    // name given to saveToPictures; saveAdjustImage records it as the working path
                    // and decodes it only after its 2000 ms delay, so it reads whatever temp.jpg
                    // holds by then.
                    File folder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), gputempFolder);
                    mkDir();
                    gpuImageView.saveToPictures(gputempFolder, "temp.jpg", null);
                    String path = folder + "/" + "temp.jpg";

                    saveAdjustImage s = new saveAdjustImage();
                    s.execute(path);

                    break;
                }
                // Skin tone at the starting 50 is a white balance of 4000 + 10*50 = 4500 with tint
                // 1.0; the slider spans 4000 to 5000.
                case R.id.beauty_skin: {
                    MainFilterList.setVisibility(View.GONE);
                    ivCompare.setVisibility(View.GONE);
                    rvheader.setVisibility(View.GONE);
                    findViewById(R.id.lin_beauty).setVisibility(View.GONE);
                    findViewById(R.id.list_main_filter).setVisibility(View.GONE);
                    findViewById(R.id.lin_adjust).setVisibility(View.GONE);
                    findViewById(R.id.filter_seekbar).setVisibility(View.VISIBLE);
                    findViewById(R.id.lin_crop).setVisibility(View.GONE);
                    sbAdjustValue.setProgress(50);
                    setImageonGpuImageView();
                    setValueForAdjust("skin", 50);
                    break;
                }
                // Smooth at 50 gives exposure (50*0.6 - 30)/100 = 0, so the image is unchanged
                // until the slider moves; it spans -0.3 to 0.3.
                case R.id.beauty_smooth: {
                    MainFilterList.setVisibility(View.GONE);
                    ivCompare.setVisibility(View.GONE);
                    rvheader.setVisibility(View.GONE);
                    findViewById(R.id.lin_beauty).setVisibility(View.GONE);
                    findViewById(R.id.list_main_filter).setVisibility(View.GONE);
                    findViewById(R.id.lin_adjust).setVisibility(View.GONE);
                    findViewById(R.id.filter_seekbar).setVisibility(View.VISIBLE);
                    findViewById(R.id.lin_crop).setVisibility(View.GONE);
                    sbAdjustValue.setProgress(50);
                    setImageonGpuImageView();
                    setValueForAdjust("smooth", 50);
                    break;
                }
                // Whitening at 50 gives brightness ((50*0.6 - 30)/100)/2 = 0; the slider spans
                // -0.15 at 0 to 0.15 at 100.
                case R.id.beauty_whitening: {
                    findViewById(R.id.lin_beauty).setVisibility(View.GONE);
                    MainFilterList.setVisibility(View.GONE);
                    ivCompare.setVisibility(View.GONE);
                    rvheader.setVisibility(View.GONE);
                    findViewById(R.id.list_main_filter).setVisibility(View.GONE);
                    findViewById(R.id.lin_adjust).setVisibility(View.GONE);
                    findViewById(R.id.filter_seekbar).setVisibility(View.VISIBLE);
                    findViewById(R.id.lin_crop).setVisibility(View.GONE);
                    sbAdjustValue.setProgress(50);
                    setImageonGpuImageView();
                    setValueForAdjust("whitening", 50);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to the sticker overlay as the visible edit surface and hides both the GPU and crop
     * views.
     */
    @SuppressLint("ResourceAsColor")
    public void mainEffectFilter(View view) {
        keyboard = false;
        stickerView.setVisibility(View.VISIBLE);
        gpuImageView.setVisibility(View.GONE);
        cropImageView.setVisibility(View.GONE);
    }

    /**
     * Switches to the GPU view and reloads the stored working file into it; onCreate stores a path
     * before any handler can run, so the lookup's null default is not reached in the shown flow.
     */
    private void setImageonGpuImageView() {
        stickerView.setVisibility(View.GONE);
        gpuImageView.setVisibility(View.VISIBLE);
        cropImageView.setVisibility(View.GONE);
        setsavedBitmap(new File(sharedpreferences.getString(spfilePath, null)));
    }

    /**
     * Hides all 38 sticker thumbnails, then the clicked tab shows its range: all shows 1–38,
     * sticker 1–13, moods 14–26 and mark 27–38. The clicked tab's label turns orange and the other
     * three white.
     */
    public void StickerShow(View view) {
        findViewById(R.id.stick1).setVisibility(View.GONE);
        findViewById(R.id.stick2).setVisibility(View.GONE);
        findViewById(R.id.stick3).setVisibility(View.GONE);
        findViewById(R.id.stick4).setVisibility(View.GONE);
        findViewById(R.id.stick5).setVisibility(View.GONE);
        findViewById(R.id.stick6).setVisibility(View.GONE);
        findViewById(R.id.stick7).setVisibility(View.GONE);
        findViewById(R.id.stick8).setVisibility(View.GONE);
        findViewById(R.id.stick9).setVisibility(View.GONE);
        findViewById(R.id.stick10).setVisibility(View.GONE);
        findViewById(R.id.stick11).setVisibility(View.GONE);
        findViewById(R.id.stick12).setVisibility(View.GONE);
        findViewById(R.id.stick13).setVisibility(View.GONE);
        findViewById(R.id.stick14).setVisibility(View.GONE);
        findViewById(R.id.stick15).setVisibility(View.GONE);
        findViewById(R.id.stick16).setVisibility(View.GONE);
        findViewById(R.id.stick17).setVisibility(View.GONE);
        findViewById(R.id.stick18).setVisibility(View.GONE);
        findViewById(R.id.stick19).setVisibility(View.GONE);
        findViewById(R.id.stick20).setVisibility(View.GONE);
        findViewById(R.id.stick21).setVisibility(View.GONE);
        findViewById(R.id.stick22).setVisibility(View.GONE);
        findViewById(R.id.stick23).setVisibility(View.GONE);
        findViewById(R.id.stick24).setVisibility(View.GONE);
        findViewById(R.id.stick25).setVisibility(View.GONE);
        findViewById(R.id.stick26).setVisibility(View.GONE);
        findViewById(R.id.stick27).setVisibility(View.GONE);
        findViewById(R.id.stick28).setVisibility(View.GONE);
        findViewById(R.id.stick29).setVisibility(View.GONE);
        findViewById(R.id.stick30).setVisibility(View.GONE);
        findViewById(R.id.stick31).setVisibility(View.GONE);
        findViewById(R.id.stick32).setVisibility(View.GONE);
        findViewById(R.id.stick33).setVisibility(View.GONE);
        findViewById(R.id.stick34).setVisibility(View.GONE);
        findViewById(R.id.stick35).setVisibility(View.GONE);
        findViewById(R.id.stick36).setVisibility(View.GONE);
        findViewById(R.id.stick37).setVisibility(View.GONE);
        findViewById(R.id.stick38).setVisibility(View.GONE);
        try {
            switch (view.getId()) {
                case R.id.tv_sticker_all: {
                    ((TextView) findViewById(R.id.tv_sticker_all))
                            .setTextColor(getResources().getColor(R.color.colorOrange));
                    ((TextView) findViewById(R.id.tv_sticker_sticker))
                            .setTextColor(getResources().getColor(R.color.colorWhite));
                    ((TextView) findViewById(R.id.tv_sticker_mark))
                            .setTextColor(getResources().getColor(R.color.colorWhite));
                    ((TextView) findViewById(R.id.tv_sticker_moods))
                            .setTextColor(getResources().getColor(R.color.colorWhite));
                    findViewById(R.id.stick1).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick2).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick3).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick4).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick5).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick6).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick7).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick8).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick9).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick10).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick11).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick12).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick13).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick14).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick15).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick16).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick17).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick18).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick19).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick20).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick21).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick22).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick23).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick24).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick25).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick26).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick27).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick28).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick29).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick30).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick31).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick32).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick33).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick34).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick35).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick36).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick37).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick38).setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.tv_sticker_mark: {
                    ((TextView) findViewById(R.id.tv_sticker_all))
                            .setTextColor(getResources().getColor(R.color.colorWhite));
                    ((TextView) findViewById(R.id.tv_sticker_sticker))
                            .setTextColor(getResources().getColor(R.color.colorWhite));
                    ((TextView) findViewById(R.id.tv_sticker_mark))
                            .setTextColor(getResources().getColor(R.color.colorOrange));
                    ((TextView) findViewById(R.id.tv_sticker_moods))
                            .setTextColor(getResources().getColor(R.color.colorWhite));
                    findViewById(R.id.stick27).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick28).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick29).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick30).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick31).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick32).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick33).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick34).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick35).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick36).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick37).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick38).setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.tv_sticker_moods: {
                    ((TextView) findViewById(R.id.tv_sticker_all))
                            .setTextColor(getResources().getColor(R.color.colorWhite));
                    ((TextView) findViewById(R.id.tv_sticker_sticker))
                            .setTextColor(getResources().getColor(R.color.colorWhite));
                    ((TextView) findViewById(R.id.tv_sticker_mark))
                            .setTextColor(getResources().getColor(R.color.colorWhite));
                    ((TextView) findViewById(R.id.tv_sticker_moods))
                            .setTextColor(getResources().getColor(R.color.colorOrange));
                    findViewById(R.id.stick14).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick15).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick16).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick17).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick18).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick19).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick20).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick21).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick22).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick23).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick24).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick25).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick26).setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.tv_sticker_sticker: {
                    ((TextView) findViewById(R.id.tv_sticker_all))
                            .setTextColor(getResources().getColor(R.color.colorWhite));
                    ((TextView) findViewById(R.id.tv_sticker_sticker))
                            .setTextColor(getResources().getColor(R.color.colorOrange));
                    ((TextView) findViewById(R.id.tv_sticker_mark))
                            .setTextColor(getResources().getColor(R.color.colorWhite));
                    ((TextView) findViewById(R.id.tv_sticker_moods))
                            .setTextColor(getResources().getColor(R.color.colorWhite));
                    findViewById(R.id.stick1).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick2).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick3).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick4).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick5).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick6).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick7).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick8).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick9).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick10).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick11).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick12).setVisibility(View.VISIBLE);
                    findViewById(R.id.stick13).setVisibility(View.VISIBLE);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ratio buttons change only the crop frame; cancel returns to the sticker overlay without
     * saving; save starts the crop, save and reload chain. Flip rotates the image by -180 degrees
     * and rotate by 90.
     */
    public void cropFilter(View view) {
        try {
            switch (view.getId()) {
                case R.id.iv_crop_1_1: {
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                }
                case R.id.iv_crop_2_3: {

                    cropImageView.setCustomRatio(2, 3);
                    break;
                }
                case R.id.iv_crop_3_4: {
                    cropImageView.setCustomRatio(3, 4);
                    break;
                }
                case R.id.iv_crop_9_16: {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                }
                case R.id.iv_crop_cancel: {
                    findViewById(R.id.lin_crop).setVisibility(View.GONE);
                    cropImageView.setVisibility(View.GONE);
                    stickerView.setVisibility(View.VISIBLE);
                    MainFilterList.setVisibility(View.VISIBLE);
                    ivCompare.setVisibility(View.VISIBLE);
                    rvheader.setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.iv_crop_filp: {
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M180D);
                    break;
                }
                case R.id.iv_crop_original: {
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                }
                case R.id.iv_crop_rotate: {
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
                }
                case R.id.iv_crop_save: {
                    // Clearing CheckRotate first means setsavedBitmap applies no camera rotation
                    // to the cropped file when it is reloaded later.
                    Constant.CheckRotate = false;
                    Log.d("Crop Image", sharedpreferences.getString(spfilePath, null));
                    // The source is the stored working path; mCropCallback then saves the cropped
                    // bitmap to a new file that createNewUri records as the working path.
                    cropImageView.crop(Uri.fromFile(new File(sharedpreferences.getString(spfilePath, null))))
                            .execute(mCropCallback);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the overlay, unlocks it and adds the chosen drawable sticker; cancel removes every
     * sticker and closes the panel, and save flattens the overlay through saveStickerView.
     */
    public void skickerClick(View view) {
        stickerView.setVisibility(View.VISIBLE);
        gpuImageView.setVisibility(View.GONE);
        try {
            stickerView.setLocked(false);
            switch (view.getId()) {
                // Each stickN id adds the mipmap resource of the same number, stick1 through
                // stick38.
                case R.id.stick1: {
                    stickerView.addSticker(new DrawableSticker(
                            ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker1)));
                    break;
                }
                case R.id.stick2: {
                    stickerView.addSticker(new DrawableSticker(
                            ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker2)));
                    break;
                }
                case R.id.stick3: {
                    stickerView.addSticker(new DrawableSticker(
                            ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker3)));
                    break;
                }
                case R.id.stick4: {
                    stickerView.addSticker(new DrawableSticker(
                            ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker4)));
                    break;
                }
                case R.id.stick5: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker5)));
                    break;
                }
                case R.id.stick6: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker6)));
                    break;
                }
                case R.id.stick7: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker7)));
                    break;
                }
                case R.id.stick8: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker8)));
                    break;
                }
                case R.id.stick9: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker9)));
                    break;
                }
                case R.id.stick10: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker10)));
                    break;
                }
                case R.id.stick11: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker11)));
                    break;
                }
                case R.id.stick12: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker12)));
                    break;
                }
                case R.id.stick13: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker13)));
                    break;
                }
                case R.id.stick14: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker14)));
                    break;
                }
                case R.id.stick15: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker15)));
                    break;
                }
                case R.id.stick16: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker16)));
                    break;
                }
                case R.id.stick17: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker17)));
                    break;
                }
                case R.id.stick18: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker18)));
                    break;
                }
                case R.id.stick19: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker19)));
                    break;
                }
                case R.id.stick20: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker20)));
                    break;
                }
                case R.id.stick21: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker21)));
                    break;
                }
                case R.id.stick22: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker22)));
                    break;
                }
                case R.id.stick23: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker23)));
                    break;
                }
                case R.id.stick24: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker24)));
                    break;
                }
                case R.id.stick25: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker25)));
                    break;
                }
                case R.id.stick26: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker26)));
                    break;
                }
                case R.id.stick27: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker27)));
                    break;
                }
                case R.id.stick28: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker28)));
                    break;
                }
                case R.id.stick29: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker29)));
                    break;
                }
                case R.id.stick30: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker30)));
                    break;
                }
                case R.id.stick31: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker31)));
                    break;
                }
                case R.id.stick32: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker32)));
                    break;
                }
                case R.id.stick33: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker33)));
                    break;
                }
                case R.id.stick34: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker34)));
                    break;
                }
                case R.id.stick35: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker35)));
                    break;
                }
                case R.id.stick36: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker36)));
                    break;
                }
                case R.id.stick37: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker37)));
                    break;
                }
                case R.id.stick38: {
                    stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker38)));
                    break;
                }
                case R.id.sticker_cancel: {
                    stickerView.removeAllStickers();
                    MainFilterList.setVisibility(View.VISIBLE);
                    ivCompare.setVisibility(View.VISIBLE);
                    rvheader.setVisibility(View.VISIBLE);
                    findViewById(R.id.list_sticker).setVisibility(View.GONE);
                    break;
                }
                case R.id.sticker_save: {
                    saveStickerView();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(EditImageActivity.this, R.mipmap.sticker38)));
        stickerView.removeCurrentSticker();

    }

    /**
     * Text tool handler: add text, colour, style list navigation, alignment, character order and
     * underline. Every restyle builds a new TextSticker and swaps it in with replace, carrying
     * over text, colour, underline and minimum size.
     */
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void textClick(View view) {
        colorPicker.setVisibility(View.GONE);
        stickerView.setVisibility(View.VISIBLE);
        gpuImageView.setVisibility(View.GONE);
        // Captured before the switch. The colour listener reads the current sticker at each
        // colour change instead, as the user may select another sticker while the picker is open.
        final Sticker finalSticker = stickerView.getCurrentSticker();
        try {
            switch (view.getId()) {

                case R.id.text1: {
                    loadSticker();
                    break;
                }
                case R.id.text2: {
                    // The listener is attached each time this button is pressed and stays on the
                    // picker, so colour changes keep restyling whichever text sticker is current
                    // until another listener replaces it.
                    colorPicker.setVisibility(View.VISIBLE);
                    colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
                        @Override
                        public void onColorChanged(int c) {
                            Log.d(TAG, "Selected color " + c);
                            selectedTextColor = c;
                            Sticker sticker = stickerView.getCurrentSticker();
                            if (sticker instanceof TextSticker) {
                                // The replacement copies text, colour, underline and minimum size
                                // only; alignment is not carried over, so a colour change drops an
                                // alignment chosen earlier.
                                stickerView.replace(new TextSticker(getApplicationContext())
                                        .setText(((TextSticker) sticker).getText())
                                        .setTextColor(selectedTextColor, underline)
                                        .setMinTextSize(((TextSticker) sticker).getMinTextSizePixels())
                                        .resizeText());
                            }
                        }
                    });
                    break;
                }
                case R.id.text3: {
                    findViewById(R.id.list_main_text).setVisibility(View.GONE);
                    findViewById(R.id.list_text_style).setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.text_back_main: {
                    findViewById(R.id.list_main_text).setVisibility(View.VISIBLE);
                    findViewById(R.id.list_text_style).setVisibility(View.GONE);
                    break;
                }
                case R.id.text_cancel: {
                    // Removes all stickers, not only text ones, before returning to the main bar.
                    stickerView.removeAllStickers();
                    MainFilterList.setVisibility(View.VISIBLE);
                    ivCompare.setVisibility(View.VISIBLE);
                    rvheader.setVisibility(View.VISIBLE);
                    findViewById(R.id.list_main_text).setVisibility(View.GONE);
                    break;
                }
                case R.id.text_save: {
                    saveStickerView();
                    break;
                }
                case R.id.text_style_align_Right: {

                    // Uses the sticker captured when the handler started; a current sticker that
                    // is not a TextSticker, or none at all, leaves the overlay unchanged.
                    if (finalSticker instanceof TextSticker) {
                        stickerView.replace(new TextSticker(getApplicationContext())
                                .setTextColor(selectedTextColor, underline)
                                .setText(((TextSticker) finalSticker).getText())
                                .setTextAlign(Layout.Alignment.ALIGN_RIGHT)
                                .setMinTextSize(((TextSticker) finalSticker).getMinTextSizePixels())
                                .resizeText());
                    }
                    break;
                }
                case R.id.text_style_align_center: {
                    if (finalSticker instanceof TextSticker) {
                        stickerView.replace(new TextSticker(getApplicationContext())
                                .setTextColor(selectedTextColor, underline)
                                .setTextAlign(Layout.Alignment.ALIGN_CENTER)
                                .setText(((TextSticker) finalSticker).getText())
                                .setMinTextSize(((TextSticker) finalSticker).getMinTextSizePixels())
                                .resizeText());
                    }
                    break;
                }
                case R.id.text_style_align_left: {
                    if (finalSticker instanceof TextSticker) {
                        stickerView.replace(new TextSticker(getApplicationContext())
                                .setTextColor(selectedTextColor, underline)
                                .setText(((TextSticker) finalSticker).getText())
                                .setTextAlign(Layout.Alignment.ALIGN_LEFT)
                                .setMinTextSize(((TextSticker) finalSticker).getMinTextSizePixels())
                                .resizeText());
                    }
                    break;
                }
                case R.id.text_style_ltr: {
                    // Reverses the characters back only when they are currently reversed, e.g.
                    // "cba" becomes "abc"; the flag is set true even when the current sticker is
                    // not text.
                    if (textDerection == false) {
                        Sticker sticker = stickerView.getCurrentSticker();
                        if (sticker instanceof TextSticker) {
                            StringBuilder str = new StringBuilder(((TextSticker) sticker).getText());

                            stickerView.replace(new TextSticker(getApplicationContext())
                                    .setTextColor(selectedTextColor, underline)
                                    .setText(str.reverse().toString())
                                    .setMinTextSize(((TextSticker) sticker).getMinTextSizePixels())
                                    .resizeText());
                        }
                        textDerection = true;
                    }
                    break;
                }
                case R.id.text_style_rtl: {

                    // Reverses the characters of the current text sticker, so "abc" becomes "cba";
                    // the flag clears only when a text sticker was actually changed, so the button
                    // can be retried after selecting one.
                    if (textDerection) {
                        Sticker sticker = stickerView.getCurrentSticker();
                        if (sticker instanceof TextSticker) {

                            StringBuilder str = new StringBuilder(((TextSticker) sticker).getText());
                            stickerView.replace(new TextSticker(getApplicationContext())
                                    .setTextColor(selectedTextColor, underline)
                                    .setText(str.reverse().toString())
                                    .setMinTextSize(((TextSticker) sticker).getMinTextSizePixels())
                                    .resizeText());
                            textDerection = false;
                        }
                    }
                    break;
                }
                case R.id.text_style_underline: {
                    // Toggles underline on the captured sticker and flips the shared flag, so
                    // later new stickers and restyles follow the last choice.
                    if (finalSticker instanceof TextSticker) {
                        if (underline) {
                            stickerView.replace(new TextSticker(getApplicationContext())
                                    .setTextColor(selectedTextColor, false)
                                    .setText(((TextSticker) finalSticker).getText())
                                    .setMinTextSize(((TextSticker) finalSticker).getMinTextSizePixels())
                                    .resizeText());
                            underline = false;
                        } else {
                            stickerView.replace(new TextSticker(getApplicationContext())
                                    .setTextColor(selectedTextColor, true)
                                    .setText(((TextSticker) finalSticker).getText())
                                    .setMinTextSize(((TextSticker) finalSticker).getMinTextSizePixels())
                                    .resizeText());
                            underline = true;
                        }
                    }
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens the overlay into a new file, records it as the working path, clears the stickers
     * and shows the file in the preview. When FileUtil returns no file, nothing is written and the
     * working path stays as it was, but the panels still close.
     */
    private void saveStickerView() {
        rvProgressBar.setVisibility(View.VISIBLE);
        MainFilterList.setVisibility(View.VISIBLE);
        ivCompare.setVisibility(View.VISIBLE);
        rvheader.setVisibility(View.VISIBLE);
        findViewById(R.id.list_sticker).setVisibility(View.GONE);

        // Locks the overlay so touches no longer move stickers; adding a text or drawable sticker
        // unlocks it again.
        stickerView.setLocked(true);

        File outFile = FileUtil.getNewFile(getApplicationContext(), gputempFolder);
        if (outFile != null) {
            stickerView.save(outFile);
            saveFilepath(String.valueOf(outFile));
            stickerView.removeAllStickers();
            // Caching is off so a file path that is reused is decoded fresh; the preview updates
            // only when Glide finishes, after this method has already hidden the loader.
            Glide.with(this)
                    .load(Uri.fromFile(outFile))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            ivPreview.setImageBitmap(resource);
                        }
                    });
        }

        findViewById(R.id.list_main_text).setVisibility(View.GONE);
        rvProgressBar.setVisibility(View.GONE);
        // The flattened file is already upright, so clearing CheckRotate stops setsavedBitmap from
        // rotating it again on a later reload.
        Constant.CheckRotate = false;
        setViewSize();
    }

    /**
     * Filter list handler. Category buttons reload the working image and hide the category row;
     * preset buttons clear every selection marker, show their own, install a GPU filter and call
     * setFilterValue with saveFlag true. A first tap records the preset name, and a second tap of
     * the same preset opens the strength slider on a snapshot of the preset result.
     */
    public void MainFilterList(View view) {
        stickerView.setVisibility(View.GONE);
        if (!gpuImageView.isShown()) {
            gpuImageView.setVisibility(View.VISIBLE);
        }
        saveFlag = false;
        try {
            switch (view.getId()) {

                case R.id.filter_none: {
                    findViewById(R.id.lin_filter_main).setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.filter_forbeauty: {
                    ViewFilterValue = "forbeauty";
                    setBitmap(new File(sharedpreferences.getString(spfilePath, null)), true);
                    findViewById(R.id.lin_filter_main).setVisibility(View.GONE);
                    break;
                }
                case R.id.filter_portrait: {
                    ViewFilterValue = "portrait";
                    setBitmap(new File(sharedpreferences.getString(spfilePath, null)), true);
                    findViewById(R.id.lin_filter_main).setVisibility(View.GONE);
                    break;
                }
                case R.id.filter_softbeauty: {
                    ViewFilterValue = "soft";
                    setBitmap(new File(sharedpreferences.getString(spfilePath, null)), true);
                    findViewById(R.id.lin_filter_main).setVisibility(View.GONE);
                    break;
                }
                case R.id.filter_rubby: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_rubby).setVisibility(View.VISIBLE);
                    // GPUImageRGBFilter takes red, green and blue multipliers; here red is scaled
                    // to 0.96 and the other channels left at 1.0.
                    gpuImageView.setFilter(new GPUImageRGBFilter(normalValue, fullValue, fullValue));
                    setFilterValue(true, "rubby", 0);
                    break;
                }
                case R.id.filter_forbeauty_Depth: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_forbeauty_Depth).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageHighlightShadowFilter(0.5f, fullValue));
                    setFilterValue(true, "forbeauty_Depth", 0);
                    break;
                }
                case R.id.filter_forbeauty_sunlight: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_forbeauty_sunlight).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageExposureFilter(0.05f));
                    setFilterValue(true, "forbeauty_sunlight", 0);
                    break;
                }
                case R.id.filter_forbeauty_natural: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_forbeauty_natural).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageRGBFilter(normalValue, fullValue, normalValue));
                    setFilterValue(true, "forbeauty_natural", 0);
                    break;
                }
                case R.id.filter_forbeauty_refreshing: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_forbeauty_refreshing).setVisibility(View.VISIBLE);
                    // Red 0.96 + 0.5 = 1.46 and blue 0.96 + 0.1 = 1.06, so both channels are
                    // boosted over green at 1.0.
                    gpuImageView.setFilter(new GPUImageRGBFilter(normalValue + 0.5f, fullValue, normalValue + 0.1f));
                    setFilterValue(true, "forbeauty_refreshing", 0);
                    break;
                }
                case R.id.filter_forbeauty_pinklady: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_forbeauty_pinklady).setVisibility(View.VISIBLE);
                    // Red stays at 1.0 while green drops to 0.96 - 0.1 = 0.86 and blue to 0.96 -
                    // 0.05 = 0.91, tinting the image toward red.
                    gpuImageView.setFilter(new GPUImageRGBFilter(fullValue, normalValue - 0.1f, normalValue - 0.05f));
                    setFilterValue(true, "forbeauty_pinklady", 0);
                    break;
                }
                case R.id.filter_forbeauty_clearwhite: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_forbeauty_clearwhite).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageHighlightShadowFilter(0.7f, fullValue));
                    setFilterValue(true, "forbeauty_clearwhite", 0);
                    break;
                }
                case R.id.filter_forbeauty_beautiful: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_forbeauty_beautiful).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageExposureFilter(0.05f));

                    setFilterValue(true, "beautiful", 0);
                    break;
                }
                case R.id.filter_lips: {
                    ViewFilterValue = "lips";
                    setBitmap(new File(sharedpreferences.getString(spfilePath, null)), true);
                    findViewById(R.id.lin_filter_main).setVisibility(View.GONE);

                    break;
                }
                case R.id.filter_lips_babypink: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_lips_babypink).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageRGBFilter(fullValue, normalValue - 0.1f, normalValue - 0.05f));
                    setFilterValue(true, "lips_babypink", 0);
                    break;
                }
                case R.id.filter_lips_orange: {
                    deSelectFilter();
                    saveFlag = true;
                    gpuImageView.setFilter(new GPUImageRGBFilter(fullValue, normalValue + 0.1f, normalValue));
                    findViewById(R.id.selected_lips_orange).setVisibility(View.VISIBLE);
                    setFilterValue(true, "lips_orange", 0);
                    break;
                }
                case R.id.filter_lips_nude: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_lips_nude).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageSoftLightBlendFilter());
                    setFilterValue(true, "lips_nude", 0);
                    break;
                }
                case R.id.filter_lips_rose: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_lips_rose).setVisibility(View.VISIBLE);
                    // Green and blue are each 0.96 + 0.15 = 1.11, above red at 1.0.
                    gpuImageView.setFilter(new GPUImageRGBFilter(fullValue, normalValue + 0.15f, normalValue + 0.15f));
                    setFilterValue(true, "lips_rose", 0);
                    break;
                }
                case R.id.filter_lips_grapefruit: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_lips_grapefruit).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageRGBFilter(fullValue, fullValue, fullValue));
                    setFilterValue(true, "lips_grapefruit", 0);
                    break;
                }
                case R.id.filter_lips_missing: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_lips_missing).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageRGBFilter(normalValue, normalValue, fullValue));
                    setFilterValue(true, "lips_missing", 0);
                    break;
                }
                case R.id.filter_whitening: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_whitening).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageRGBFilter(fullValue, fullValue, fullValue));
                    setFilterValue(true, "whitening", 0);
                    break;
                }
                case R.id.filter_sugar: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_sugar).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageRGBFilter(fullValue, normalValue, fullValue));
                    setFilterValue(true, "sugar", 0);
                    break;
                }
                case R.id.filter_blusher: {
                    deSelectFilter();
                    findViewById(R.id.selected_blusher).setVisibility(View.VISIBLE);
                    saveFlag = true;
                    gpuImageView.setFilter(new GPUImageRGBFilter(fullValue, normalValue, normalValue));
                    setFilterValue(true, "blusher", 0);
                    break;
                }
                case R.id.filter_powder: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_powder).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageRGBFilter(normalValue, fullValue, normalValue));
                    setFilterValue(true, "powder", 0);
                    break;
                }
                case R.id.filter_port_nature: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_port_nature).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageHighlightShadowFilter(0.5f, fullValue));
                    setFilterValue(true, "port_nature", 0);
                    break;
                }
                case R.id.filter_port_noir: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_port_noir).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageColorBlendFilter());
                    setFilterValue(true, "port_noir", 0);
                    break;
                }
                case R.id.filter_port_pink: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_port_pink).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageRGBFilter(fullValue, normalValue + 0.1f, normalValue + 0.1f));
                    setFilterValue(true, "port_pink", 0);
                    break;
                }
                case R.id.filter_port_pink1: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_port_pink1).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageRGBFilter(fullValue, normalValue + 0.01f, normalValue + 0.01f));
                    setFilterValue(true, "filter_port_pink1", 0);
                    break;
                }
                case R.id.filter_port_sugar: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_port_sugar).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageRGBFilter(normalValue + 0.1f, fullValue, normalValue));
                    setFilterValue(true, "port_sugar", 0);
                    break;
                }
                case R.id.filter_port_forbeauty: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_port_forbeauty).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageRGBFilter(normalValue, normalValue, normalValue));
                    setFilterValue(true, "port_forbeauty", 0);
                    break;
                }
                case R.id.filter_port_jelly: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_port_jelly).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageRGBFilter(normalValue, normalValue - 0.1f, fullValue));
                    setFilterValue(true, "port_jelly", 0);
                    break;
                }
                case R.id.filter_nature: {
                    saveFlag = true;
                    deSelectFilter();
                    findViewById(R.id.selected_nature).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageHighlightShadowFilter(0.3f, fullValue));
                    // This preset records the name "none", so a second tap on it is matched by
                    // that name in setFilterValue.
                    setFilterValue(true, "none", 0);
                    break;
                }
                case R.id.filter_jelly: {
                    deSelectFilter();
                    saveFlag = true;
                    findViewById(R.id.selected_jelly).setVisibility(View.VISIBLE);
                    gpuImageView.setFilter(new GPUImageRGBFilter(normalValue, normalValue, fullValue));
                    setFilterValue(true, "jelly", 0);
                    break;
                }
                case R.id.filter_jam: {
                    deSelectFilter();
                    findViewById(R.id.selected_jam).setVisibility(View.VISIBLE);
                    saveFlag = true;
                    gpuImageView.setFilter(new GPUImageColorBlendFilter());
                    setFilterValue(true, "jam", 0);
                    break;
                }
                // Snapshots the GPU view with its current filter and hands temp.jpg to
                // saveAdjustImage, which makes it the working file. The filter list is set visible
                // and then hidden in the same pass, so both it and the strength slider end hidden.
                case R.id.main_filter_save: {

                    File folder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), gputempFolder);
                    mkDir();
                    gpuImageView.saveToPictures(gputempFolder, "temp.jpg", null);
                    String path = folder + "/" + "temp.jpg";

                    saveAdjustImage s = new saveAdjustImage();
                    s.execute(path);

                    findViewById(R.id.list_main_filter).setVisibility(View.VISIBLE);
                    findViewById(R.id.filter_multi_seekbar).setVisibility(View.GONE);
                    findViewById(R.id.list_main_filter).setVisibility(View.GONE);
                    break;
                }
                // An identity shader pair replaces the preset, and the working file is reloaded,
                // so a temp snapshot taken for the strength slider is dropped.
                case R.id.main_filter_cancel: {
                    findViewById(R.id.list_main_filter).setVisibility(View.GONE);
                    gpuImageView.setFilter(new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER));

                    setImageonGpuImageView();
                    MainFilterList.setVisibility(View.VISIBLE);
                    ivCompare.setVisibility(View.VISIBLE);
                    rvheader.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides all 28 preset selection markers; each preset case calls this before showing its own
     * marker, so exactly one marker remains visible after a preset tap.
     */
    private void deSelectFilter() {
        findViewById(R.id.selected_nature).setVisibility(View.GONE);
        findViewById(R.id.selected_blusher).setVisibility(View.GONE);
        findViewById(R.id.selected_jelly).setVisibility(View.GONE);
        findViewById(R.id.selected_jam).setVisibility(View.GONE);
        findViewById(R.id.selected_rubby).setVisibility(View.GONE);
        findViewById(R.id.selected_sugar).setVisibility(View.GONE);
        findViewById(R.id.selected_powder).setVisibility(View.GONE);
        findViewById(R.id.selected_whitening).setVisibility(View.GONE);
        findViewById(R.id.selected_port_nature).setVisibility(View.GONE);
        findViewById(R.id.selected_port_pink).setVisibility(View.GONE);
        findViewById(R.id.selected_port_jelly).setVisibility(View.GONE);
        findViewById(R.id.selected_port_noir).setVisibility(View.GONE);
        findViewById(R.id.selected_port_forbeauty).setVisibility(View.GONE);
        findViewById(R.id.selected_port_sugar).setVisibility(View.GONE);
        findViewById(R.id.selected_port_pink1).setVisibility(View.GONE);
        findViewById(R.id.selected_lips_missing).setVisibility(View.GONE);
        findViewById(R.id.selected_lips_grapefruit).setVisibility(View.GONE);
        findViewById(R.id.selected_lips_rose).setVisibility(View.GONE);
        findViewById(R.id.selected_lips_nude).setVisibility(View.GONE);
        findViewById(R.id.selected_lips_orange).setVisibility(View.GONE);
        findViewById(R.id.selected_lips_babypink).setVisibility(View.GONE);
        findViewById(R.id.selected_forbeauty_sunlight).setVisibility(View.GONE);
        findViewById(R.id.selected_forbeauty_natural).setVisibility(View.GONE);
        findViewById(R.id.selected_forbeauty_Depth).setVisibility(View.GONE);
        findViewById(R.id.selected_forbeauty_refreshing).setVisibility(View.GONE);
        findViewById(R.id.selected_forbeauty_pinklady).setVisibility(View.GONE);
        findViewById(R.id.selected_forbeauty_clearwhite).setVisibility(View.GONE);
        findViewById(R.id.selected_forbeauty_beautiful).setVisibility(View.GONE);
    }

    /**
     * Snapshots the GPU view with the preset applied and reloads it into the GPU view after
     * savetempImage's delay, without changing the stored working path. The strength slider then
     * works on the preset-baked image, and a cancel can return to the last saved file.
     */
    private void saveTemp() {

        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), gputempFolder);
        mkDir();
        gpuImageView.saveToPictures(gputempFolder, "temp.jpg", null);
        String path = folder + "/" + "temp.jpg";

        savetempImage s = new savetempImage();
        s.execute(path);
    }

    /**
     * Cancel and save both clear Constant.FilterValue, so the next tap of the same preset is
     * treated as a first tap again. Save keeps the slider's filter live on the GPU view without
     * writing a file, and cancel reloads the working file and drops it.
     */
    public void MutliSeekbar(View view) {
        try {
            switch (view.getId()) {
                case R.id.iv_multi_seekbar_cancel: {
                    Constant.FilterValue = "";
                    findViewById(R.id.list_main_filter).setVisibility(View.VISIBLE);
                    findViewById(R.id.filter_multi_seekbar).setVisibility(View.GONE);
                    setImageonGpuImageView();
                    break;
                }
                case R.id.iv_multi_seekbar_save: {
                    Constant.FilterValue = "";
                    findViewById(R.id.list_main_filter).setVisibility(View.VISIBLE);
                    findViewById(R.id.filter_multi_seekbar).setVisibility(View.GONE);
                    break;
                }
                case R.id.tv_multi_seekbar_smooth: {
                    // Unlike the mixed and whitening labels, this one neither recolours the labels
                    // nor resets the slider, so the next move applies a blur from the current
                    // progress.
                    FilterEffectFlag = Constant.smooth;
                    break;
                }
                case R.id.tv_multi_seekbar_mixed: {
                    tvMultiFilterSmooth.setTextColor(getResources().getColor(R.color.colorWhite));
                    tvMultiFilterMixed.setTextColor(getResources().getColor(R.color.colorOrange));
                    tvMultiFilterWhitening.setTextColor(getResources().getColor(R.color.colorWhite));
                    // Setting progress to 0 notifies the slider listener when the value changes,
                    // which in mixed mode applies saturation (100 - 0)/100 + 1 = 2.0 at once.
                    sbMultiSeekbar.setProgress(0);
                    FilterEffectFlag = Constant.mix;
                    break;
                }
                case R.id.tv_multi_seekbar_whitening: {
                    tvMultiFilterSmooth.setTextColor(getResources().getColor(R.color.colorWhite));
                    tvMultiFilterMixed.setTextColor(getResources().getColor(R.color.colorWhite));
                    tvMultiFilterWhitening.setTextColor(getResources().getColor(R.color.colorOrange));
                    sbMultiSeekbar.setProgress(0);
                    FilterEffectFlag = Constant.whitening;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a name equal to Constant.FilterValue (ignoring case) it opens the strength slider,
     * forces smooth mode and, when saveFlag is true, snapshots the preset. Otherwise, only when
     * saveFlag is false, it builds a filter from progress for the current mode. Either way the
     * name becomes the new Constant.FilterValue.
     */
    private void setFilterValue(Boolean saveFlag, String filervalue, int progress) {
        if (filervalue.equalsIgnoreCase(Constant.FilterValue)) {
            // FilterEffectFlag is also set on the next line, so smooth mode holds whatever the
            // label's click handler does.
            tvMultiFilterSmooth.performClick();
            FilterEffectFlag = Constant.smooth;
            Constant.CheckFilterCkick = true;
            ApplyFilterName = filervalue;
            if (saveFlag) {
                saveTemp();
            }
            findViewById(R.id.list_main_filter).setVisibility(View.GONE);
            findViewById(R.id.filter_multi_seekbar).setVisibility(View.VISIBLE);
            manageview();
        } else {
            if (!saveFlag) {
                if (FilterEffectFlag.equalsIgnoreCase(Constant.whitening)) {
                    // Whitening exposure is (progress/6) * 0.009: progress 60 gives 10 * 0.009 =
                    // 0.09.
                    gpuImageView.setFilter(new GPUImageExposureFilter((float) ((progress / 6.0f) * 0.009)));
                } else if (FilterEffectFlag.equalsIgnoreCase(Constant.smooth)) {
                    // Box blur size grows linearly: progress 50 gives 50 * 0.006 = 0.3.
                    gpuImageView.setFilter(new GPUImageBoxBlurFilter((float) (progress * 0.006)));
                } else {
                    // Saturation falls as progress rises: 0 gives 2.0, 50 gives 1.5 and 100 gives
                    // 1.0, the unchanged level.
                    gpuImageView.setFilter(new GPUImageSaturationFilter((100 - progress) / 100.0f + 1));
                }
            }
        }
        Constant.FilterValue = filervalue;
    }

    /**
     * Swaps the filter list for the strength slider panel.
     */
    private void manageview() {
        findViewById(R.id.list_main_filter).setVisibility(View.GONE);
        findViewById(R.id.filter_multi_seekbar).setVisibility(View.VISIBLE);
    }

    /**
     * Decodes the file as ARGB_8888 into the previews, gives the same file to the GPU and crop
     * views, and sets CheckRotate from the intent. If the file cannot be opened, bmpOriginal keeps
     * its earlier value (null on the first call) and createBitmap below receives that.
     */
    private void setBitmap(File file, boolean b) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try (FileInputStream in = new FileInputStream(file)) {
            bmpOriginal = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Matrix matrix = new Matrix();
        // Bundle.getBoolean returns false for a missing extra, so without "intentRotate"
        // CheckRotate becomes true and later reloads through setsavedBitmap apply the camera
        // rotation. When true, preRotate(0) leaves the matrix as identity.
        boolean fontCam = getIntent().getExtras().getBoolean("intentRotate");
        if (fontCam) {
            matrix.preRotate(0f);
            Constant.CheckRotate = false;
        } else {
            Constant.CheckRotate = true;
        }
        targetBitmap = Bitmap.createBitmap(bmpOriginal, 0, 0, bmpOriginal.getWidth(), bmpOriginal.getHeight(), matrix, true);

        finalImage = targetBitmap.copy(Bitmap.Config.ARGB_8888, true);
        ivPreview.setImageBitmap(targetBitmap);
        ivOriginal.setImageBitmap(targetBitmap);
        // The GPU view reads the file itself, so no matrix from this method applies to what it
        // shows.
        gpuImageView.setImage(file);

        cropImageView.load(Uri.fromFile(file))
                .execute(mLoadCallback);

        setbtmapOnOption(targetBitmap);
    }

    /**
     * Decodes the working file and, when CheckRotate is set, turns it by the stored camera id: "0"
     * rotates 90 degrees, any other value, including the "" default, mirrors horizontally and then
     * rotates 270. A 1080x1920 source comes out 1920x1080. The turned bitmap feeds only
     * finalImage; the GPU and crop views load the file unturned.
     */
    private void setsavedBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap myBitmap = null;
        try (FileInputStream in = new FileInputStream(file)) {
            myBitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.d(TAG, "savedFilePath : ex " + e);
            e.printStackTrace();
        }

        Matrix matrix = new Matrix();

        if (Constant.CheckRotate) {
            String camID = sharedpreferences.getString("camid", "");
            if (camID.equals("0")) {
                matrix.setRotate(90);
            } else {
                matrix.setScale(-1, 1);
                matrix.postRotate(270);
            }

        }

        Log.d(TAG, "savedFilePath : bitmap " + myBitmap);
        // A file that cannot be opened or decoded leaves myBitmap null, and createBitmap then
        // throws; callers outside a try block get that exception.
        Bitmap bitmap1 = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap
                .getWidth(), myBitmap.getHeight(), matrix, true);
        Log.d(TAG, "savedFilePath : bitmap1 " + bitmap1);
        finalImage = bitmap1.copy(Bitmap.Config.ARGB_8888, true);
        gpuImageView.setImage(file);

        cropImageView.load(Uri.fromFile(file))
                .execute(mLoadCallback);

        setbtmapOnOption(bitmap1);
    }

    /**
     * Reloads the crop result from the stored path, which createNewUri set to the file behind this
     * URI, restores the main bar and shows the result in the preview and the GPU view.
     */
    private void saveApplyFilterImage(Uri uri) {
        f = new File(sharedpreferences.getString(spfilePath, null));
        findViewById(R.id.lin_crop).setVisibility(View.GONE);
        findViewById(R.id.lin_adjust).setVisibility(View.GONE);
        MainFilterList.setVisibility(View.VISIBLE);
        ivCompare.setVisibility(View.VISIBLE);
        rvheader.setVisibility(View.VISIBLE);

        cropImageView.setVisibility(View.GONE);

        Matrix matrix = new Matrix();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try (FileInputStream in = new FileInputStream(sharedpreferences.getString(spfilePath, null))) {
            bmpOriginal = BitmapFactory.decodeStream(in, null, options);
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            // The two rotations total 1 + 359 = 360 degrees, turning the image through a full
            // circle.
            matrix.preRotate(1.0f);
            matrix.postRotate(359.0f);

            targetBitmap = Bitmap.createBitmap(bmpOriginal, 0, 0, bmpOriginal
                    .getWidth(), bmpOriginal.getHeight(), matrix, true);
            // Draws the decoded image again onto targetBitmap through the same matrix before the
            // mutable copy is taken.
            new Canvas(targetBitmap).drawBitmap(bmpOriginal, matrix, paint);
            finalImage = targetBitmap.copy(Bitmap.Config.ARGB_8888, true);

        } catch (IOException e) {
            e.printStackTrace();
        }
        ivPreview.setImageBitmap(targetBitmap);

        stickerView.setVisibility(View.VISIBLE);
        // Unlike the other reload paths, this hands the GPU view the decoded bitmap instead of the
        // file.
        gpuImageView.setImage(targetBitmap);
    }


    /**
     * Load results from the crop view are not acted on; a failed load leaves the crop view without
     * an image and no message.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(Throwable e) {

        }
    };

    /**
     * A successful save of the cropped bitmap triggers the reload that ends crop mode; a failed
     * save does nothing, leaving the crop panel open.
     */
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            saveApplyFilterImage(outputUri);
        }

        @Override
        public void onError(Throwable e) {
        }
    };
    /**
     * The crop result is written as JPEG to a fresh MediaStore URI whose file path createNewUri
     * has already stored as the working path.
     */
    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
            cropImageView.save(cropped)
                    .compressFormat(mCompressFormat)
                    .execute(createNewUri(getApplicationContext()), mSaveCallback);
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    /**
     * Builds a MediaStore image row for Pictures/.temp/temp_crop_yyyyMMdd_HHmmss.jpg and records
     * that path as the working path before any bytes are written. Names have one-second
     * resolution, so a second crop in the same second reuses the name and its earlier file is
     * deleted first.
     */
    public Uri createNewUri(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        Date today = new Date(currentTimeMillis);
        String title = new SimpleDateFormat("yyyyMMdd_HHmmss").format(today);
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), gputempFolder);
        mkDir();
        String fileName = "temp_" + "crop_" + title + ".jpg";
        String path = folder + "/" + fileName;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        saveFilepath(path);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.TITLE, title);
        v.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.Images.ImageColumns.DATA, path);
        // MediaStore date columns are in seconds, so the millisecond clock is divided by 1000.
        v.put(MediaStore.Images.Media.DATE_ADDED, currentTimeMillis / 1000);
        v.put(MediaStore.Images.Media.DATE_MODIFIED, currentTimeMillis / 1000);

        // Reached with an existing file only when the delete above did not remove it; otherwise no
        // size is recorded.
        if (file.exists()) {
            v.put(MediaStore.Images.Media.SIZE, file.length());
        }
        Uri uri = context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        Log.d(TAG, "createNewUri: " + path);
        return uri;
    }

    /**
     * Slider panel handler. Cancel drops the live filter with an identity shader pair and returns
     * to the panel the title names: HDR, Vignette, Sharpness or Aperture to the main bar, smooth,
     * whitening or skin to the beauty panel, anything else to the adjust list. Save snapshots the
     * GPU view.
     */
    public void ValueFilter(View view) {
        try {
            stickerView.setVisibility(View.GONE);
            gpuImageView.setVisibility(View.VISIBLE);
            switch (view.getId()) {
                case R.id.iv_seekbar_cancel: {
                    gpuImageView.setFilter(new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER));
                    if (tvSeekBarTitle.getText().toString().equals("HDR") || tvSeekBarTitle.getText().toString().equals("Vignette") || tvSeekBarTitle.getText().toString().equals("Sharpness") || tvSeekBarTitle.getText().toString().equals("Aperture")) {
                        findViewById(R.id.lin_adjust).setVisibility(View.GONE);
                        MainFilterList.setVisibility(View.VISIBLE);
                        ivCompare.setVisibility(View.VISIBLE);
                        rvheader.setVisibility(View.VISIBLE);
                        findViewById(R.id.filter_seekbar).setVisibility(View.GONE);
                    } else {
                        if (tvSeekBarTitle.getText().toString().equals("smooth") || tvSeekBarTitle.getText().toString().equals("whitening") || tvSeekBarTitle.getText().toString().equals("skin")) {
                            findViewById(R.id.lin_beauty).setVisibility(View.VISIBLE);
                            findViewById(R.id.filter_seekbar).setVisibility(View.GONE);
                            MainFilterList.setVisibility(View.GONE);
                            ivCompare.setVisibility(View.GONE);
                            rvheader.setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.lin_adjust).setVisibility(View.VISIBLE);
                            findViewById(R.id.filter_seekbar).setVisibility(View.GONE);
                            MainFilterList.setVisibility(View.GONE);
                            ivCompare.setVisibility(View.GONE);
                            rvheader.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case R.id.iv_seekbar_save: {
                    File folder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), gputempFolder);
                    mkDir();
                    gpuImageView.saveToPictures(gputempFolder, "temp.jpg", null);
                    String path = folder + "/" + "temp.jpg";
                    // Clearing the title makes saveAdjustImage, which checks the title after its
                    // delay, return to the main bar rather than reopening the adjust list.
                    tvSeekBarTitle.setText("");

                    saveAdjustImage s = new saveAdjustImage();
                    s.execute(path);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every adjust tool button reloads the working file, opens the slider at 50 and applies its
     * effect at 50; setProgress(50) may first fire the listener with the previous flag, and the
     * explicit call then overrides it.
     */
    public void adjustFilter(View view) {
        try {
            setImageonGpuImageView();
            tvSeekBarTitle.setText("");
            stickerView.setVisibility(View.GONE);
            gpuImageView.setVisibility(View.VISIBLE);
            findViewById(R.id.lin_adjust).setVisibility(View.GONE);
            findViewById(R.id.filter_seekbar).setVisibility(View.VISIBLE);
            sbAdjustValue.setProgress(50);
            switch (view.getId()) {
                case R.id.iv_adjust_saturation: {
                    tvSeekBarTitle.setText("Saturation");
                    // Saturation is value*2/100: 1.0 at 50 (unchanged), 0 at 0 and 2.0 at 100.
                    setValueForAdjust("Saturation", 50);
                    break;
                }
                case R.id.iv_adjust_brightness: {
                    tvSeekBarTitle.setText("Brightness");
                    setValueForAdjust("Brightness", 50);
                    break;
                }
                case R.id.iv_adjust_exposure: {
                    tvSeekBarTitle.setText("Exposure");
                    setValueForAdjust("Exposure", 50);
                    break;
                }
                case R.id.iv_adjust_contrast: {
                    tvSeekBarTitle.setText("Contrast");
                    setValueForAdjust("Contrast", 50);
                    break;
                }
                case R.id.iv_adjust_shadows: {
                    tvSeekBarTitle.setText("Shadows");
                    setValueForAdjust("Shadows", 50);
                    break;
                }
                case R.id.iv_adjust_highlights: {
                    tvSeekBarTitle.setText("Highlights");
                    setValueForAdjust("Highlights", 50);
                    break;
                }
                case R.id.iv_adjust_tone: {
                    tvSeekBarTitle.setText("Tone");
                    setValueForAdjust("Tone", 50);
                    break;
                }
                case R.id.iv_adjust_cancel: {
                    stickerView.removeAllStickers();
                    MainFilterList.setVisibility(View.VISIBLE);
                    ivCompare.setVisibility(View.VISIBLE);
                    rvheader.setVisibility(View.VISIBLE);
                    findViewById(R.id.list_sticker).setVisibility(View.GONE);
                    findViewById(R.id.lin_adjust).setVisibility(View.GONE);
                    findViewById(R.id.filter_seekbar).setVisibility(View.GONE);
                    break;
                }
                // Flattens the sticker overlay into a new working file like saveStickerView, but
                // loads it into the preview with Glide's default caching and leaves CheckRotate as
                // it is.
                case R.id.iv_adjust_save: {
                    stickerView.setLocked(true);

                    File outFile = FileUtil.getNewFile(getApplicationContext(), gputempFolder);
                    if (outFile != null) {
                        stickerView.save(outFile);

                        Glide.with(this)
                                .load(Uri.fromFile(outFile))
                                .into(ivPreview);
                        stickerView.removeAllStickers();
                        saveFilepath(String.valueOf(outFile));
                    }

                    MainFilterList.setVisibility(View.VISIBLE);
                    ivCompare.setVisibility(View.VISIBLE);
                    rvheader.setVisibility(View.VISIBLE);
                    findViewById(R.id.list_sticker).setVisibility(View.GONE);
                    findViewById(R.id.list_sticker).setVisibility(View.GONE);
                    findViewById(R.id.lin_adjust).setVisibility(View.GONE);
                    findViewById(R.id.filter_seekbar).setVisibility(View.GONE);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the flag, hides the adjust list, shows the GPU view and installs one filter built
     * from the 0–100 value. Matching is exact and case-sensitive, so "hdr" and "HDR" differ; an
     * unknown flag leaves the filter and a blank title. The title set here is what ValueFilter and
     * saveAdjustImage later use to pick a panel.
     */
    @SuppressLint("SetTextI18n")
    public void setValueForAdjust(String flag, int value) {
        try {
            adjustFlag = flag;
            float finalValue = value;
            tvSeekBarTitle.setText("");
            stickerView.setVisibility(View.GONE);
            gpuImageView.setVisibility(View.VISIBLE);
            findViewById(R.id.lin_adjust).setVisibility(View.GONE);
            switch (flag) {
                case "Saturation": {
                    tvSeekBarTitle.setText("Saturation");
                    gpuImageView.setFilter(new GPUImageSaturationFilter((finalValue * 2) / 100));

                    break;
                }
                case "Brightness": {
                    tvSeekBarTitle.setText("Brightness");
                    // Brightness is ((value*2/100) - 1)/2: -0.5 at 0, 0 at 50 and 0.5 at 100.
                    gpuImageView.setFilter(new GPUImageBrightnessFilter((((finalValue * 2) / 100) - 1.0f) / 2.0f));

                    break;
                }
                case "Exposure": {
                    tvSeekBarTitle.setText("Exposure");
                    // Exposure is ((value*2/10) - 10)/4: -2.5 at 0, 0 at 50 and 2.5 at 100.
                    gpuImageView.setFilter(new GPUImageExposureFilter(((finalValue * 2) / 10 - 10.0f) / 4.0f));

                    break;
                }
                case "Contrast": {
                    tvSeekBarTitle.setText("Contrast");
                    // Contrast is (value*4/100)/2: 0 at 0, 1.0 (unchanged) at 50 and 2.0 at 100.
                    gpuImageView.setFilter(new GPUImageContrastFilter(((finalValue * 4) / 100) / 2));

                    break;
                }
                case "Shadows": {
                    tvSeekBarTitle.setText("Shadows");
                    // Shadows rise with the slider as value/100, 0.5 at 50, while the highlight
                    // argument is held at 0.
                    gpuImageView.setFilter(new GPUImageHighlightShadowFilter(finalValue / 100, 0.0f));

                    break;
                }
                case "Highlights": {
                    tvSeekBarTitle.setText("Highlights");
                    // The highlight argument falls as the slider rises, (100 - value)/100, so 0.5
                    // at 50 and 0 at 100, with shadows held at 0.
                    gpuImageView.setFilter(new GPUImageHighlightShadowFilter(0.0f, (100 - finalValue) / 100));

                    break;
                }
                case "Tone": {
                    tvSeekBarTitle.setText("Tone");
                    // Temperature runs from 4000 at 0 to 5000 at 100 with tint fixed at 1.0, the
                    // same mapping the skin case uses.
                    gpuImageView.setFilter(new GPUImageWhiteBalanceFilter(4000 + (10 * finalValue), 1.0f));

                    break;
                }
                case "hdr": {
                    tvSeekBarTitle.setText("HDR");
                    // Exposure ((value*2/100) - 1)/8 gives -0.125 at 0, 0 at 50 and 0.125 at 100,
                    // a narrower range than the Exposure tool.
                    gpuImageView.setFilter(new GPUImageExposureFilter(((finalValue * 2) / 100.0f - 1.0f) / 8.0f));

                    break;
                }
                case "vignette": {
                    tvSeekBarTitle.setText("Vignette");
                    gpuImageView.setFilter(new GPUImageVignetteFilter(finalValue / 145.0f,
                            (float) ((((100 - finalValue) / 3.33) + 70) / 100)));

                    break;
                }
                case "sharpness": {
                    tvSeekBarTitle.setText("Sharpness");

                    double s = ((100 - finalValue) * 0.005);
                    Log.d(TAG, "setValueForAdjust: " + s);
                    gpuImageView.setFilter(new GPUImageBoxBlurFilter((float) s));
                    break;
                }
                case "aperture": {
                    tvSeekBarTitle.setText("Aperture");
                    // Bilateral blur distance is (100 - value) * 4: 400 at 0, 200 at 50 and 0 at
                    // 100.
                    gpuImageView.setFilter(new GPUImageBilateralBlurFilter((100 - finalValue) * 4));

                    break;
                }

                case "smooth": {
                    tvSeekBarTitle.setText("smooth");
                    double s = (finalValue * 0.6 - 30) / 100;
                    gpuImageView.setFilter(new GPUImageExposureFilter((float) s));
                    Log.d(TAG, "setValueForAdjust: Smooth " + s);
                    break;
                }
                case "whitening": {
                    tvSeekBarTitle.setText("whitening");
                    double s = (((finalValue * 0.6 - 30) / 100.0) / 2);
                    gpuImageView.setFilter(new GPUImageBrightnessFilter((float) s));
                    Log.d(TAG, "setValueForAdjust: whitening " + (((finalValue * 2) / 100.0f - 1.0f) / 2.0f));
                    break;
                }
                case "skin": {
                    tvSeekBarTitle.setText("skin");
                    gpuImageView.setFilter(new GPUImageWhiteBalanceFilter(4000 + (10 * finalValue), 1.0f));
                    Log.d(TAG, "setValueForAdjust: skin " + ((100 - finalValue) * 4));

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the other tool panels, reloads the working file into the GPU view and shows the
     * filter list. The loader is made visible and then hidden again in the same pass whenever it
     * is on screen, so the call ends with it hidden.
     */
    private void setBitmapImage() {
        findViewById(R.id.lin_adjust).setVisibility(View.GONE);
        findViewById(R.id.filter_seekbar).setVisibility(View.GONE);
        findViewById(R.id.lin_crop).setVisibility(View.GONE);
        findViewById(R.id.lin_beauty).setVisibility(View.GONE);
        setsavedBitmap(new File(sharedpreferences.getString(spfilePath, null)));

        rvProgressBar.setVisibility(View.VISIBLE);
        MainFilterList.setVisibility(View.GONE);
        ivCompare.setVisibility(View.GONE);
        rvheader.setVisibility(View.GONE);
        findViewById(R.id.list_sticker).setVisibility(View.GONE);
        findViewById(R.id.list_main_filter).setVisibility(View.VISIBLE);

        if (rvProgressBar.isShown()) {
            rvProgressBar.setVisibility(View.GONE);
        }
    }

    private void setbtmapOnOption(Bitmap btmap) {

    }

    /**
     * Sets the same Constant.iSOneTimeDone flag as the back icon before the screen closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constant.iSOneTimeDone = true;
        finish();
    }

    /**
     * Records the snapshot path as the working file off the UI thread, then, 2000 ms after
     * finishing, decodes it into the preview and GPU view, switches back to the sticker overlay
     * and picks the panel to show from the slider title.
     */
    private class saveAdjustImage extends AsyncTask<String, Void, File> {
        @Override
        protected File doInBackground(String... paths) {
            File outFile = new File(paths[0]);
            saveFilepath(paths[0]);
            return outFile;
        }

        @Override
        protected void onPostExecute(final File outFile) {
            // The decode waits 2000 ms so the snapshot write started just before this task has
            // time to finish; the file is read once the delay ends, whatever it then contains.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constant.CheckRotate = false;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Log.d(TAG, "onPostExecute: file path" + outFile);
                    try (FileInputStream in = new FileInputStream(outFile)) {
                        bmpOriginal = BitmapFactory.decodeStream(in, null, options);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Matrix matrix = new Matrix();
                    // decodeStream returning null for unreadable data skips the bitmap updates; a
                    // file that cannot be opened throws before assignment, leaving the earlier
                    // bitmap to be shown again.
                    if (bmpOriginal != null) {
                        targetBitmap = Bitmap.createBitmap(bmpOriginal, 0, 0, bmpOriginal.getWidth(), bmpOriginal.getHeight(), matrix, true);

                        finalImage = targetBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        ivPreview.setImageBitmap(targetBitmap);
                        gpuImageView.setImage(targetBitmap);
                        setbtmapOnOption(targetBitmap);
                    }
                    // The file is loaded into the GPU view after the bitmap, so the file is what
                    // the GPU view ends with.
                    gpuImageView.setImage(outFile);
                    stickerView.setVisibility(View.VISIBLE);
                    gpuImageView.setVisibility(View.GONE);
                    rvProgressBar.setVisibility(View.GONE);
                    findViewById(R.id.filter_seekbar).setVisibility(View.GONE);
                    findViewById(R.id.lin_adjust).setVisibility(View.GONE);
                    setViewSize();
                    // A blank title (set by the slider save) or an HDR, Vignette, Sharpness or
                    // Aperture title returns to the main bar; any other title, including the
                    // beauty ones, reopens the adjust list.
                    if (tvSeekBarTitle.getText().toString().equals("")) {
                        MainFilterList.setVisibility(View.VISIBLE);
                        ivCompare.setVisibility(View.VISIBLE);
                        rvheader.setVisibility(View.VISIBLE);
                    } else if (tvSeekBarTitle.getText().toString().equals("HDR") || tvSeekBarTitle.getText().toString().equals("Vignette") || tvSeekBarTitle.getText().toString().equals("Sharpness") || tvSeekBarTitle.getText().toString().equals("Aperture")) {
                        MainFilterList.setVisibility(View.VISIBLE);
                        ivCompare.setVisibility(View.VISIBLE);
                        rvheader.setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.lin_adjust).setVisibility(View.VISIBLE);
                        MainFilterList.setVisibility(View.GONE);
                        ivCompare.setVisibility(View.GONE);
                        rvheader.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }

        @Override
        protected void onPreExecute() {
            rvProgressBar.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Same delayed decode as saveAdjustImage, but the snapshot path is not recorded and panels are
     * left as they are, so the strength slider stays open over the preset-baked image and the
     * stored working file is unchanged.
     */
    private class savetempImage extends AsyncTask<String, Void, File> {
        @Override
        protected File doInBackground(String... paths) {
            File outFile = new File(paths[0]);
            return outFile;
        }

        @Override
        protected void onPostExecute(final File outFile) {
            // Waits 1000 ms before reading temp.jpg, half the delay of saveAdjustImage, so the
            // snapshot written by saveTemp has time to finish first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constant.CheckRotate = false;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Log.d(TAG, "onPostExecute: file path" + outFile);
                    try (FileInputStream in = new FileInputStream(outFile)) {
                        bmpOriginal = BitmapFactory.decodeStream(in, null, options);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Matrix matrix = new Matrix();
                    if (bmpOriginal != null) {
                        targetBitmap = Bitmap.createBitmap(bmpOriginal, 0, 0, bmpOriginal.getWidth(), bmpOriginal.getHeight(), matrix, true);

                        finalImage = targetBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        ivPreview.setImageBitmap(targetBitmap);
                        gpuImageView.setImage(targetBitmap);
                        setbtmapOnOption(targetBitmap);
                    }
                    gpuImageView.setImage(outFile);
                    rvProgressBar.setVisibility(View.GONE);
                    setViewSize();
                }
            }, 1000);
        }

        @Override
        protected void onPreExecute() {
            rvProgressBar.setVisibility(View.VISIBLE);

        }
    }

}
