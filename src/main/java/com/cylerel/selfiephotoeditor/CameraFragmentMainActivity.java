/*
 * Runs the selfie camera screen. Once runtime permissions are granted, it adds a camera fragment
 * under a fixed tag, and the controls reach that fragment by looking it up by the tag. A strip of
 * filter thumbnails and a 25-page pager are kept in step: picking a thumbnail applies a filter id
 * with preset mix and smooth values and moves the pager, and paging clicks the matching thumbnail.
 * Two sliders resend the current filter id with new mix and smooth values. A capture comes from
 * the record button, or from a volume key when that setting is on; it saves the photo, rotates and
 * mirrors it when "camid" is "0", and opens the preview screen with its path. Settings live in the
 * "MyPrefs" preferences and are written through one editor that all the handlers share.
 */
package com.cylerel.selfiephotoeditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cylerel.selfiephotoeditor.Util.AnalyticsApplication;
import com.cylerel.selfiephotoeditor.Util.Constant;
import com.cylerel.selfiephotoeditor.view.OneFragment;
import com.github.florent37.camerafragment.CameraFragment;
import com.github.florent37.camerafragment.CameraFragmentApi;
import com.github.florent37.camerafragment.configuration.Configuration;
import com.github.florent37.camerafragment.internal.ui.CameraConstant;
import com.github.florent37.camerafragment.listeners.CameraFragmentControlsAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentResultAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentStateAdapter;
import com.github.florent37.camerafragment.listeners.CameraFragmentVideoRecordTextAdapter;
import com.github.florent37.camerafragment.widgets.CameraSettingsView;
import com.github.florent37.camerafragment.widgets.CameraSwitchView;
import com.github.florent37.camerafragment.widgets.FlashSwitchView;
import com.github.florent37.camerafragment.widgets.MediaActionSwitchView;
import com.github.florent37.camerafragment.widgets.RecordButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sa90.materialarcmenu.ArcMenu;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps UI state in fields that many listeners share: the applied filter id, the two slider
 * values, the camera marker Caramaid and the preferences editor opened in init. The lint
 * suppression applies to the whole class, including addCamera and the fragment calls made once the
 * permission check in onAddCameraClicked has passed.
 */
@SuppressLint("MissingPermission")
public class CameraFragmentMainActivity extends AppCompatActivity {

    /**
     * addCamera adds the fragment under this tag and getCameraFragment looks it up by the same
     * tag. If the two differ, every lookup returns null and each control quietly does nothing.
     */
    public static final String FRAGMENT_TAG = "camera";

    private static final int REQUEST_PREVIEW_CODE = 1001;
    /**
     * Passed to requestPermissions. onRequestPermissionsResult never compares it, so any
     * permission result in this activity can start the camera.
     */
    private static final int REQUEST_CAMERA_PERMISSIONS = 931;

    CameraSettingsView settingsView;
    FlashSwitchView flashSwitchView;
    CameraSwitchView cameraSwitchView;
    RecordButton recordButton;
    MediaActionSwitchView mediaActionSwitchView;
    TextView recordDurationText;
    TextView recordSizeText;
    View cameraLayout;
    View addCameraButton;
    LinearLayout linSeekbar,linSmooth;
    SeekBar sbMix,sbSmooth;
    TextView MixValue,SmoothValue;
    HorizontalScrollView hsl;

    /**
     * Mirrors whether record_filter_layout is visible. The media-action switch flips this flag and
     * the layout together, so the two match only while nothing else changes that layout's
     * visibility.
     */
    private boolean isFilterOpen = false;

    AdView mAdView;

    SharedPreferences sharedpreferences;
    ViewPager viewpager;
    CircleImageView ivGallary;
    ImageView linBitmap,settingSound,settingVolume,settingResolution;
    ViewPagerAdapter vpadapter;
    ArcMenu settingMenu;
    Switch switchVolume,switchSound;
    SharedPreferences.Editor editor;
    /**
     * Filter id that colorEffectFilter applied last. reapplyFilter resends it whenever a slider
     * moves, so a slider change acts on whichever id is stored here at that moment.
     */
    int appledFilter = 0;
    /**
     * Last smooth value. The mix listener passes it on so that moving the mix slider keeps the
     * smooth setting, and the reverse holds for appledMix below.
     */
    int appledSmooth = 0;
    int appledMix =0;
    /**
     * Screen size in pixels, taken in onCreate. Only swidth is read in this class, in the math
     * that centres a thumbnail in the strip.
     */
    int sheight,swidth;
    /**
     * Holds "0" or "1". The camera-switch button flips it and writes it to the "camid" preference
     * that onPhotoTaken reads. It starts at "0" to match the value onCreate stores.
     */
    String Caramaid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camerafragment_activity_main);
        // The screen width has to be known before any filter is chosen, because colorEffectFilter
        // centres thumbnails against it.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        swidth = metrics.widthPixels;
        sheight = metrics.heightPixels;
        Constant.iSOneTimeDone=false;
        // init has to run before click(): it opens the preferences editor and looks up every view
        // that click() and the rest of onCreate use. Reversing the order would leave those fields
        // null.
        init();
        // click() also starts the permission check. When every permission is already held, it adds
        // the camera fragment right here, during onCreate.
        click();

        // Sends one screen-view hit, named after this class, to the app's analytics tracker.
        Tracker t = ((AnalyticsApplication) getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        t.setScreenName(this.getClass().getSimpleName());
        t.send(new HitBuilders.AppViewBuilder().build());

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, getResources().getString(R.string.YOUR_ADMOB_APP_ID));
        // The ad request marks a test device whose id comes from a string resource, and the banner
        // loads into the view that init found.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.device_id))
                .build();
        mAdView.loadAd(adRequest);
        setGalleryImage();
        // Each time the screen is created, this resets the camera marker to "0" along with the
        // related static flags, matching the starting value of Caramaid. The putString calls take
        // effect only at the commit below.
        editor.putString("camid","0");
        Constant.iSBackFrontCamera = true;
        Constant.iSFlip=false;

        editor.putString("intentScreen", "camara");
        editor.commit();
    }

    /**
     * Builds 25 pages, positions 0 to 24. Each position has a case in onPageSelected and a
     * matching tab value in colorEffectFilter, so adding or removing a page means changing all
     * three together. Only the page positions are used here; the titles are plain numbers.
     */
    private void addTabs(ViewPager viewpager) {
        vpadapter = new ViewPagerAdapter(getSupportFragmentManager());
        vpadapter.addFrag(new OneFragment(), "1");
        vpadapter.addFrag(new OneFragment(), "2");
        vpadapter.addFrag(new OneFragment(), "3");
        vpadapter.addFrag(new OneFragment(), "4");
        vpadapter.addFrag(new OneFragment(), "5");
        vpadapter.addFrag(new OneFragment(), "6");
        vpadapter.addFrag(new OneFragment(), "7");
        vpadapter.addFrag(new OneFragment(), "8");
        vpadapter.addFrag(new OneFragment(), "9");
        vpadapter.addFrag(new OneFragment(), "10");
        vpadapter.addFrag(new OneFragment(), "11");
        vpadapter.addFrag(new OneFragment(), "12");
        vpadapter.addFrag(new OneFragment(), "13");
        vpadapter.addFrag(new OneFragment(), "14");
        vpadapter.addFrag(new OneFragment(), "15");
        vpadapter.addFrag(new OneFragment(), "16");
        vpadapter.addFrag(new OneFragment(), "17");
        vpadapter.addFrag(new OneFragment(), "18");
        vpadapter.addFrag(new OneFragment(), "19");
        vpadapter.addFrag(new OneFragment(), "20");
        vpadapter.addFrag(new OneFragment(), "21");
        vpadapter.addFrag(new OneFragment(), "22");
        vpadapter.addFrag(new OneFragment(), "23");
        vpadapter.addFrag(new OneFragment(), "24");
        vpadapter.addFrag(new OneFragment(), "25");

        // The adapter must be in place before init registers the page-change listener and before
        // colorEffectFilter calls setCurrentItem.
        viewpager.setAdapter(vpadapter);
    }

    private void setGalleryImage() {

        // Shows the last file of the hidden .selfieCam folder as the gallery thumbnail
        File dir = new File(Environment.getExternalStorageDirectory(), "/.selfieCam");
        // listFiles returns null when the folder does not exist or cannot be read, for example
        // before anything has been saved. The check below then leaves the thumbnail as it is.
        File[] files = dir.listFiles();
        String latestFile = "";

        if (files != null && files.length != 0) {
            // Keeps the name of the final entry in the array that listFiles returned; that entry's
            // file becomes the thumbnail.
            for (int i = 0; i < files.length; i++) {
                latestFile = files[i].getName();
            }

            if(latestFile!="") {

                Uri uri = Uri.fromFile(new File(dir+"/"+latestFile));

                // Glide loads the image off the main thread and sets it into the circular view
                // once decoded.
                Glide.with(this).load(uri).into(ivGallary);
            }
        }
    }

    private void init() {
        // One editor is created here and shared by every handler in the class. Each handler calls
        // commit, which writes to disk synchronously before returning.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        settingsView = findViewById(R.id.settings_view);

        settingMenu = findViewById(R.id.arcMenu);
        settingSound = findViewById(R.id.fab3);
        settingVolume = findViewById(R.id.fab2);
        settingResolution = findViewById(R.id.fab1);

        viewpager = findViewById(R.id.viewpager);
        hsl = findViewById(R.id.hsl);

        flashSwitchView = findViewById(R.id.flash_switch_view);
        cameraSwitchView = findViewById(R.id.front_back_camera_switcher);
        recordButton = findViewById(R.id.record_button);
        mediaActionSwitchView = findViewById(R.id.photo_video_camera_switcher);
        recordDurationText = findViewById(R.id.record_duration_text);
        recordSizeText = findViewById(R.id.record_size_mb_text);
        cameraLayout = findViewById(R.id.cameraLayout);
        addCameraButton = findViewById(R.id.addCameraButton);
        ivGallary = findViewById(R.id.iv_gallery);
        linBitmap = findViewById(R.id.lin_bitmap);

        linSeekbar = findViewById(R.id.lin_seekbarview);
        sbMix = findViewById(R.id.sb_mixed);
        MixValue = findViewById(R.id.tv_mixed_value);
        linSmooth = findViewById(R.id.lin_smooth);
        sbSmooth = findViewById(R.id.sb_smooth);
        SmoothValue = findViewById(R.id.tv_smooth_value);

        mAdView = findViewById(R.id.camera_adView);

        // The pager gets its adapter here, before the listener below is attached.
        addTabs(viewpager);

        settingSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored sound flag (false by default), writes the opposite value and
                // swaps the icon to match. The commit after the branch saves either case.
                if (sharedpreferences.getBoolean("captuerSound", false)) {
                    settingSound.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_off));
                    editor.putBoolean("captuerSound",false);
                } else {
                    editor.putBoolean("captuerSound",true);
                    settingSound.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound));
            }
            editor.commit();

            }
        });

        settingVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current flag only so the dialog can word its question. The flag
                // itself is flipped in the dialog's OK handler.
                setVolumeTocapture(sharedpreferences.getBoolean("captuervolume", false));
            }
        });


        settingResolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is null until permissions are granted and the add transaction has
                // run. Until then a tap does nothing.
                CameraFragmentApi cameraFragment = getCameraFragment();
                if (cameraFragment != null) {
                    cameraFragment.openSettingDialog();
                }
            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each position clicks the thumbnail whose case in colorEffectFilter sets the same
                // tab. That call then finds the pager already on this page and does not set it
                // again, which is what stops a page change and a click from triggering each other
                // without end. Positions 0 to 24 map in order to the thumbnails listed here.
                switch (position) {
                    case 0:
                        findViewById(R.id.effectNone).performClick();
                        break;
                    case 1:
                        findViewById(R.id.effectnature).performClick();
                        break;
                    case 2:
                        findViewById(R.id.effectpink).performClick();
                        break;
                    case 3:
                        findViewById(R.id.effectjelly).performClick();
                        break;
                    case 4:
                        findViewById(R.id.effectnoir).performClick();
                        break;
                    case 5:
                        findViewById(R.id.effectrubby).performClick();
                        break;
                    case 6:
                        findViewById(R.id.effectsugar).performClick();
                        break;
                    case 7:
                        findViewById(R.id.effectpink1).performClick();
                        break;
                    case 8:
                        findViewById(R.id.effectmissing).performClick();
                        break;
                    case 9:
                        findViewById(R.id.grapefruit).performClick();
                        break;
                    case 10:
                        findViewById(R.id.rose).performClick();
                        break;
                    case 11:
                        findViewById(R.id.nude).performClick();
                        break;
                    case 12:
                        findViewById(R.id.orage).performClick();
                        break;
                    case 13:
                        findViewById(R.id.babypink).performClick();
                        break;
                    case 14:
                        findViewById(R.id.sunlight).performClick();
                        break;
                    case 15:
                        findViewById(R.id.natural).performClick();
                        break;
                    case 16:
                        findViewById(R.id.depth).performClick();
                        break;
                    case 17:
                        findViewById(R.id.refreshing).performClick();
                        break;
                    case 18:
                        findViewById(R.id.pinklady).performClick();
                        break;
                    case 19:
                        findViewById(R.id.beautiful).performClick();
                        break;
                    case 20:
                        findViewById(R.id.nature).performClick();
                        break;
                    case 21:
                        findViewById(R.id.blusher).performClick();
                        break;
                    case 22:
                        findViewById(R.id.jelly).performClick();
                        break;
                    case 23:
                        findViewById(R.id.jam).performClick();
                        break;
                    case 24:
                        findViewById(R.id.rubby).performClick();
                        break;
                }
            }
        });

    }

    private void click() {
        // Runs the permission check before the listeners below are attached. When permissions are
        // already held, the camera fragment is added at this point.
        onAddCameraClicked();
        sbMix.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs both for user drags and for the setProgress calls in colorEffectFilter, but
                // only when the value actually changes. It updates the label, stores the value and
                // resends the current filter with the stored smooth value. Example: dragging to 40
                // sends FilterMode(appledFilter, 40, appledSmooth).
                MixValue.setText(progress+"%");
                appledMix = progress;
                reapplyFilter(progress,appledSmooth);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbSmooth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SmoothValue.setText(progress+"%");
                appledSmooth = progress;
                reapplyFilter(appledMix,progress);
                // The smooth value is also saved as a string under "value" and committed on every
                // change, including changes made by colorEffectFilter's presets.
                editor.putString("value",String.valueOf(progress));
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ivGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery screen with "gallery" as the intentScreen extra.
                startActivity(new Intent(getApplicationContext(),GalleryPreviewActivity.class).putExtra("intentScreen","gallery"));
            }
        });
        flashSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraFragmentApi cameraFragment = getCameraFragment();
                if (cameraFragment != null) {
                    cameraFragment.toggleFlashMode();
                }
            }
        });
        cameraSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraFragmentApi cameraFragment = getCameraFragment();
                // The marker is flipped only after the fragment has been told to switch, so
                // "camid" changes once per real switch. Example: the first tap turns "0" into "1"
                // and sets iSBackFrontCamera to false; the next tap turns it back.
                if (cameraFragment != null) {
                    cameraFragment.switchCameraTypeFrontBack();
                    if(Caramaid.equals("0"))
                    {
                        Caramaid = "1";
                        Constant.iSBackFrontCamera = false;
                    }

                    else
                    {
                        Caramaid = "0";
                        Constant.iSBackFrontCamera = true;

                    }
                    editor.putString("camid",Caramaid);
                    editor.commit();
                }
            }
        });
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record button always takes a still photo through ImageCapture.
                ImageCapture();
            }
        });
        settingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingPopup();
            }
        });

        mediaActionSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This switch is used to show or hide the filter layout. It does not change the
                // photo/video mode here.
                if(!isFilterOpen)
                {
                    findViewById(R.id.record_filter_layout).setVisibility(View.VISIBLE);
                    isFilterOpen = true;
                }
                else
                {
                    findViewById(R.id.record_filter_layout).setVisibility(View.GONE);
                    isFilterOpen = false;
                }

            }
        });
    }

    private void ImageCapture() {

        // Without an attached fragment there is no capture.
        final CameraFragmentApi cameraFragment = getCameraFragment();
            if (cameraFragment != null) {
                // The timestamp has one-second resolution, so two captures in the same second get
                // the same file name.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                // Makes sure Pictures/selfieCam exists. The photo itself is written under
                // Constant.tempPath with the name "IMG_" plus the timestamp, which are the last
                // two arguments below.
                makeMediaStorageDir();
                cameraFragment.takePhotoOrCaptureVideo(new CameraFragmentResultAdapter() {
                    @Override
                    public void onVideoRecorded(String filePath) {

                    }

                    @Override
                    public void onPhotoTaken(byte[] bytes, final String filePath) {

                        // The transform runs only when the stored marker is exactly "0" (case
                        // ignored). A missing key reads as an empty string and skips it.
                        if(sharedpreferences.getString("camid","").equalsIgnoreCase("0")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Decodes at 8 bits per channel so that re-encoding below keeps full
                            // colour.
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            Bitmap originalBitmap = null;
                            try (FileInputStream in = new FileInputStream(filePath)) {
                                originalBitmap = BitmapFactory.decodeStream(in, null, options);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // preScale is applied before the rotation, so the pixels are first
                            // mirrored top to bottom and then turned 270 degrees. Width and height
                            // swap: a 4000x3000 capture becomes 3000x4000. The filter flag true
                            // smooths the resampling.
                            Matrix matrix = new Matrix();
                            matrix.setRotate(270);
                            matrix.preScale(1.0f, -1.0f);
                            Bitmap rotated = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                            // Overwrites the captured file in place as PNG. PNG is lossless, so
                            // the quality value of 100 has no effect.
                            try (FileOutputStream out = new FileOutputStream(filePath)) {
                                rotated.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The static screen marker is set before the preview starts. Both branches
                        // reach this point, so the preview opens whether or not the image was
                        // transformed.
                        Constant.InetentActivity = "camara";

                       startActivity(new Intent(getApplicationContext(), PreviewActivity.class).putExtra("path", filePath).putExtra("intentScreen","camara"));


                    }
                }, Constant.tempPath, "IMG_" + timeStamp);
            }

    }

    private void showSettingPopup() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.setting_popup, viewGroup, false);
        // The switch fields are set only here. CameraSetting toggles these same objects, so it
        // relies on this popup having been opened at least once.
        switchVolume = dialogView.findViewById(R.id.sw_vol_capture);
        switchSound = dialogView.findViewById(R.id.sw_sound);
        // Each switch starts from its stored flag, which defaults to false when the key has never
        // been written.
        if(sharedpreferences.getBoolean("captuervolume",false))
        {
            switchVolume.setChecked(true);
        }
        else
        {
            switchVolume.setChecked(false);
        }
        if(sharedpreferences.getBoolean("captuerSound",false))
        {
            switchSound.setChecked(true);
        }
        else
        {
            switchSound.setChecked(false);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        // The dialog adds no buttons of its own; changes are made through the views in the
        // setting_popup layout.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    private void reapplyFilter(int mix,int smooth) {

        // Sends the last chosen filter id together with the given mix and smooth values. The
        // fragment has to exist here.
        CameraFragmentApi cameraFragment = getCameraFragment();
        cameraFragment.FilterMode(appledFilter,mix,smooth);

    }



    /** Makes sure the public Pictures/selfieCam directory exists */
    private static void makeMediaStorageDir(){

        // The folder is created under the shared Pictures directory. When mkdirs fails, the
        // failure is only logged and the capture carries on.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "selfieCam");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Log.d("TAG", "failed to create directory");
            }
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the thumbnail whenever the screen comes back to the front, for example after a
        // photo was saved from the preview.
        setGalleryImage();
        super.onResume();
    }

    public void onAddCameraClicked() {
        // At API level 15 and below the camera is added without any runtime check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            final String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
            final List<String> permissionsToRequest = new ArrayList<>();
            // Collects only the permissions that are missing out of the four, so the system is
            // asked for just those, all in one request.
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permission);
                }
            }
            if (!permissionsToRequest.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), REQUEST_CAMERA_PERMISSIONS);
            } else {
                // When nothing is missing, the camera starts without a prompt.
                addCamera();
            }
        } else {
            addCamera();
        }
    }

    /**
     * The request code is not checked, and a non-empty result starts the camera once the camera
     * permission is held. An empty result happens when the permission request was interrupted; in
     * that case nothing is started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length != 0 && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            addCamera();
        }
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public void addCamera() {
        // The camera container becomes visible before the fragment is placed in R.id.content.
        cameraLayout.setVisibility(View.VISIBLE);
        // The fragment is configured to start on the front-facing camera.
        final Configuration.Builder builder = new Configuration.Builder()
                .setCamera(Configuration.CAMERA_FACE_FRONT);

        final CameraFragment cameraFragment = CameraFragment.newInstance(builder.build());



        // commitAllowingStateLoss lets the commit go ahead even after the activity's state has
        // been saved, which can happen around a permission result. The transaction runs
        // asynchronously, so getCameraFragment may still return null right after this. The
        // listeners below are therefore attached to the new instance directly. Calling addCamera
        // again replaces the fragment with a fresh instance.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, cameraFragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();

        if (cameraFragment != null) {

            // Mirrors the fragment's camera, flash and recording state onto the control widgets.
            cameraFragment.setStateListener(new CameraFragmentStateAdapter() {

                @Override
                public void onCurrentCameraBack() {
                    cameraSwitchView.displayBackCamera();
                }

                @Override
                public void onCurrentCameraFront() {
                    cameraSwitchView.displayFrontCamera();
                }

                @Override
                public void onFlashAuto() {
                    flashSwitchView.displayFlashAuto();
                }

                @Override
                public void onFlashOn() {
                    flashSwitchView.displayFlashOn();
                }

                @Override
                public void onFlashOff() {
                    flashSwitchView.displayFlashOff();
                }

                @Override
                public void onCameraSetupForPhoto() {
                    // In photo mode the flash control is shown; onCameraSetupForVideo below hides
                    // it.
                    mediaActionSwitchView.displayActionWillSwitchVideo();

                    recordButton.displayPhotoState();
                    flashSwitchView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCameraSetupForVideo() {
                    mediaActionSwitchView.displayActionWillSwitchPhoto();

                    recordButton.displayVideoRecordStateReady();
                    flashSwitchView.setVisibility(View.GONE);
                }

                @Override
                public void shouldRotateControls(int degrees) {
                    // Any angle except 180 rotates the switch views and the two recording labels.
                    // At 180 the controls keep their previous rotation.
                    if(degrees!=180){
                        ViewCompat.setRotation(cameraSwitchView, degrees);
                        ViewCompat.setRotation(mediaActionSwitchView, degrees);
                        ViewCompat.setRotation(flashSwitchView, degrees);
                        ViewCompat.setRotation(recordDurationText, degrees);
                        ViewCompat.setRotation(recordSizeText, degrees);
                    }
                }

                @Override
                public void onRecordStateVideoReadyForRecord() {
                    recordButton.displayVideoRecordStateReady();
                }

                @Override
                public void onRecordStateVideoInProgress() {
                    recordButton.displayVideoRecordStateInProgress();
                }

                @Override
                public void onRecordStatePhoto() {
                    recordButton.displayPhotoState();
                }

                @Override
                public void onStopVideoRecord() {
                    recordSizeText.setVisibility(View.GONE);
                    settingsView.setVisibility(View.VISIBLE);
                }


                @Override
                public void onStartVideoRecord(File outputFile) {

                }
            });

            // Locking and unlocking toggle the same four views, so the fragment can block input
            // while it is busy.
            cameraFragment.setControlsListener(new CameraFragmentControlsAdapter() {
                @Override
                public void lockControls() {
                    cameraSwitchView.setEnabled(false);
                    recordButton.setEnabled(false);
                    settingsView.setEnabled(false);
                    flashSwitchView.setEnabled(false);
                }

                @Override
                public void unLockControls() {
                    cameraSwitchView.setEnabled(true);
                    recordButton.setEnabled(true);
                    settingsView.setEnabled(true);
                    flashSwitchView.setEnabled(true);
                }

                @Override
                public void allowCameraSwitching(boolean allow) {
                    cameraSwitchView.setVisibility(allow ? View.VISIBLE : View.GONE);
                }

                @Override
                public void allowRecord(boolean allow) {
                    recordButton.setEnabled(allow);
                }

                @Override
                public void setMediaActionSwitchVisible(boolean visible) {
                    // INVISIBLE keeps the switch's space in the layout, whereas the camera switch
                    // above uses GONE, which frees it.
                    mediaActionSwitchView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            });

            // Passes recording size and duration text, and their visibility, straight to the two
            // labels.
            cameraFragment.setTextListener(new CameraFragmentVideoRecordTextAdapter() {
                @Override
                public void setRecordSizeText(long size, String text) {
                    recordSizeText.setText(text);
                }

                @Override
                public void setRecordSizeTextVisible(boolean visible) {
                    recordSizeText.setVisibility(visible ? View.VISIBLE : View.GONE);
                }

                @Override
                public void setRecordDurationText(String text) {
                    recordDurationText.setText(text);
                }

                @Override
                public void setRecordDurationTextVisible(boolean visible) {
                    recordDurationText.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });

        }
    }


    public void colorEffectFilter(View v) {
        try {
            // tab starts as the current page, so cases that do not assign it (clear white, powder,
            // the second sugar, whitening) keep the pager where it is and centre the strip on that
            // page.
            int tab= viewpager.getCurrentItem();
            // Hides every selection marker before the chosen case shows its own, so exactly one
            // marker is visible afterward.
            DeSelectedfilter();
            int linWidth =0;
            final CameraFragmentApi cameraFragment = getCameraFragment();
            if (cameraFragment != null) {
                linSeekbar.setVisibility(View.VISIBLE);
                linSmooth.setVisibility(View.GONE);
                // These calls, and the ones inside each case, fire the slider listeners while
                // appledFilter still holds the previous id, so for a moment the fragment gets the
                // old filter with the new values. The explicit FilterMode call in each case then
                // applies the new id. Each smooth change is also saved under "value".
                sbMix.setProgress(70);
                sbSmooth.setProgress(50);
                switch (v.getId())
                {
                    // Hides both slider rows and sends zeros for every setting. The sliders still
                    // hold 70 and 50 from the preset above, so the labels keep showing those
                    // numbers.
                    case R.id.effectNone:
                        showToast("Normal");
                        tab=0;
                        linSeekbar.setVisibility(View.GONE);
                        linSmooth.setVisibility(View.GONE);
                        appledFilter = 0;
                        // The chosen id is stored both in this activity and in the library's
                        // static CameraConstant.cameraFilterid.
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(0,0,0);
                        findViewById(R.id.selectedNone).setVisibility(View.VISIBLE);
                        break;

                    case R.id.natural:
                        showToast("Natural");
                        // tab is the pager page and strip position. appledFilter is the id passed
                        // to FilterMode. The two are equal up to 17 but differ from "Beautiful" on
                        // (tab 19, filter 20). Cases with no pager page keep the current page.
                        tab=15;
                        sbMix.setProgress(90);
                        sbSmooth.setProgress(40);
                        appledFilter = 15;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(15,90,40);
                        findViewById(R.id.selectednatural).setVisibility(View.VISIBLE);
                        break;

                    case R.id.sunlight:
                        showToast("Sunlight");
                        tab=14;
                        sbMix.setProgress(86);
                        sbSmooth.setProgress(50);
                        appledFilter = 14;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(14,86,50);
                        findViewById(R.id.selectedsunlight).setVisibility(View.VISIBLE);
                        break;

                    case R.id.babypink:
                        showToast("Baby Pink");
                        tab=13;
                        sbMix.setProgress(75);
                        sbSmooth.setProgress(65);
                        appledFilter = 13;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(13,75,65);
                        findViewById(R.id.selectedbabypink).setVisibility(View.VISIBLE);
                        break;

                    case R.id.orage:
                        showToast("Orange");
                        tab=12;
                        sbMix.setProgress(75);
                        sbSmooth.setProgress(60);
                        appledFilter = 12;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(12,75,60);
                        findViewById(R.id.selectedorage).setVisibility(View.VISIBLE);
                        break;

                    case R.id.nude:
                        showToast("Nude");
                        tab=11;
                        sbMix.setProgress(70);
                        sbSmooth.setProgress(45);
                        appledFilter = 11;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(11,70,45);
                        findViewById(R.id.selectednude).setVisibility(View.VISIBLE);
                        break;

                    case R.id.rose:
                        showToast("Rose");
                        tab=10;
                        sbMix.setProgress(70);
                        sbSmooth.setProgress(60);
                        appledFilter = 10;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(10,70,60);
                        findViewById(R.id.selectedrose).setVisibility(View.VISIBLE);
                        break;

                    case R.id.grapefruit:
                        showToast("Fruit");
                        tab=9;
                        sbMix.setProgress(75);
                        sbSmooth.setProgress(55);
                        appledFilter = 9;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(9,75,55);
                        findViewById(R.id.selectedgrapefruit).setVisibility(View.VISIBLE);
                        break;

                    case R.id.effectmissing:
                        showToast("Missing");
                        tab=8;
                        sbMix.setProgress(85);
                        sbSmooth.setProgress(53);
                        appledFilter = 8;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(8,85,53);
                        findViewById(R.id.selectedmissing).setVisibility(View.VISIBLE);
                        break;

                    case R.id.effectpink1:
                        showToast("Pink");
                        tab=7;
                        sbMix.setProgress(90);
                        sbSmooth.setProgress(50);
                        appledFilter = 7;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(7,90,50);
                        findViewById(R.id.selectedpink1).setVisibility(View.VISIBLE);
                        break;

                    case R.id.effectsugar:
                        showToast("Sugar");
                        tab=6;
                        sbMix.setProgress(70);
                        sbSmooth.setProgress(65);
                        appledFilter = 6;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(6,70,65);
                        findViewById(R.id.selectedsugar).setVisibility(View.VISIBLE);
                        break;

                    case R.id.effectrubby:
                        showToast("Rubby");
                        tab=5;
                        sbMix.setProgress(85);
                        sbSmooth.setProgress(50);
                        appledFilter = 5;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(5,85,50);
                        findViewById(R.id.selectedrubby).setVisibility(View.VISIBLE);
                        break;

                    case R.id.effectnoir:
                        showToast("Noir");
                        tab=4;
                        sbMix.setProgress(80);
                        sbSmooth.setProgress(45);
                        appledFilter = 4;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(4,80,45);
                        findViewById(R.id.selectednoir).setVisibility(View.VISIBLE);
                        break;

                    case R.id.effectjelly:
                        showToast("Jelly");
                        tab=3;
                        sbMix.setProgress(90);
                        sbSmooth.setProgress(50);
                        appledFilter = 3;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(3,90,50);
                        findViewById(R.id.selectedjelly).setVisibility(View.VISIBLE);
                        break;

                    case R.id.effectpink:
                        sbMix.setProgress(85);
                        sbSmooth.setProgress(55);
                        showToast("Pink");
                        tab=2;
                        appledFilter = 2;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(2,85,55);
                        findViewById(R.id.selectedpink).setVisibility(View.VISIBLE);
                        break;

                    case R.id.effectnature:
                        sbMix.setProgress(70);
                        sbSmooth.setProgress(50);
                        showToast("Nature");
                        tab=1;
                        appledFilter = 1;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(1,70,50);
                        findViewById(R.id.selectednature).setVisibility(View.VISIBLE);
                        break;

                    case R.id.depth:
                        showToast("Depth");
                        tab=16;
                        sbMix.setProgress(70);
                        sbSmooth.setProgress(30);
                        appledFilter = 16;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(16,70,30);
                        findViewById(R.id.selecteddepth).setVisibility(View.VISIBLE);
                        break;

                    case R.id.clearwhite:
                        showToast("Clear White");
                        sbMix.setProgress(70);
                        sbSmooth.setProgress(50);
                        appledFilter = 19;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(19,70,50);
                        findViewById(R.id.selectedclearwhite).setVisibility(View.VISIBLE);
                        break;

                    case R.id.refreshing:
                        showToast("Refreshing");
                        tab=17;
                        sbMix.setProgress(80);
                        sbSmooth.setProgress(35);
                        appledFilter = 17;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(17,80,35);
                        findViewById(R.id.selectedrefreshing).setVisibility(View.VISIBLE);
                        break;

                    case R.id.power:
                        showToast("Powder");
                        sbMix.setProgress(85);
                        sbSmooth.setProgress(45);
                        appledFilter = 27;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(27,85,45);
                        findViewById(R.id.selectedpower).setVisibility(View.VISIBLE);
                        break;

                    case R.id.pinklady:
                        showToast("Pink Lady");
                        tab=18;
                        sbMix.setProgress(85);
                        sbSmooth.setProgress(45);
                        appledFilter = 18;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(18,85,45);
                        findViewById(R.id.selectedpinklady).setVisibility(View.VISIBLE);
                        break;
                    case R.id.beautiful:
                        showToast("Beautiful");
                        tab=19;
                        sbMix.setProgress(80);
                        sbSmooth.setProgress(55);
                        appledFilter = 20;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(20,80,55);
                        findViewById(R.id.selectedbeautiful).setVisibility(View.VISIBLE);
                        break;
                    case R.id.sugar:
                        showToast("Sugar");
                        sbMix.setProgress(70);
                        sbSmooth.setProgress(40);
                        appledFilter = 26;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(26,70,40);
                        findViewById(R.id.selectedsugar1).setVisibility(View.VISIBLE);
                        break;
                    case R.id.nature:
                        showToast("Nature");
                        tab=20;
                        sbMix.setProgress(80);
                        sbSmooth.setProgress(45);
                        appledFilter = 21;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(21,80,45);
                        findViewById(R.id.selectednature1).setVisibility(View.VISIBLE);
                        break;
                    case R.id.blusher:
                        showToast("Blusher");
                        tab=21;
                        sbMix.setProgress(85);
                        sbSmooth.setProgress(60);
                        appledFilter = 22;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(22,85,60);
                        findViewById(R.id.selectedblusher).setVisibility(View.VISIBLE);
                        break;
                    case R.id.jelly:
                        showToast("Jelly");
                        tab=22;
                        sbMix.setProgress(95);
                        sbSmooth.setProgress(55);
                        appledFilter = 23;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(23,95,55);
                        findViewById(R.id.selectedjelly1).setVisibility(View.VISIBLE);
                        break;
                    case R.id.jam:
                        showToast("Jam");
                        tab=23;
                        sbMix.setProgress(85);
                        sbSmooth.setProgress(50);
                        appledFilter = 24;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(24,85,50);
                        findViewById(R.id.selectedjam).setVisibility(View.VISIBLE);
                        break;
                    case R.id.rubby:
                        showToast("Rubby");
                        tab=24;
                        sbMix.setProgress(88);
                        sbSmooth.setProgress(60);
                        appledFilter = 25;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(25,88,60);
                        findViewById(R.id.selectedrubby1).setVisibility(View.VISIBLE);
                        break;
                    case R.id.whitening:
                        showToast("Whitening");
                        findViewById(R.id.selectedwhitening).setVisibility(View.VISIBLE);

                        sbMix.setProgress(80);
                        sbSmooth.setProgress(56);
                        appledFilter = 28;
                        CameraConstant.cameraFilterid = appledFilter;
                        cameraFragment.FilterMode(28,80,56);
                        break;
                }

                // Centre the selected filter thumbnail in the strip and sync the pager
                linWidth = findViewById(R.id.linhsl).getWidth()+findViewById(R.id.linhsl).getPaddingLeft()+findViewById(R.id.linhsl).getPaddingRight();

                // Treats the width of the linhsl view, plus its left and right padding, as the
                // width of one slot. It then scrolls so the middle of slot tab lands at the middle
                // of the screen. Example: slot 200, screen 1080, tab 3 gives 200*4 - (540+100) =
                // 160, which puts the slot's centre (700) at x 540.
                int scrollto = linWidth*(tab+1)-(swidth/2+linWidth/2);

                // smoothScrollTo clamps to the scrollable range, so the negative targets that
                // early slots produce end up at 0.
                hsl.smoothScrollTo(scrollto,0);
                // Changing the page fires onPageSelected, which clicks the same thumbnail again.
                // On that second pass the pager already matches tab, so this guard ends the cycle.
                if(viewpager.getCurrentItem()!=tab)
                    viewpager.setCurrentItem(tab);
            }
        }catch (Exception e)
        {
            // Any exception from the steps above is caught and logged, and whatever already ran
            // stays as it is.
            Log.d("TAG", e.getMessage());
        }
    }


    /**
     * Hides all 29 selection markers, including those of filters that have no pager page. A new
     * filter's marker has to be added here, or its marker will stay visible after another filter
     * is chosen.
     */
    private void DeSelectedfilter() {
        findViewById(R.id.selectedNone).setVisibility(View.GONE);
        findViewById(R.id.selectednature).setVisibility(View.GONE);
        findViewById(R.id.selectedpink).setVisibility(View.GONE);
        findViewById(R.id.selectedjelly).setVisibility(View.GONE);
        findViewById(R.id.selectednoir).setVisibility(View.GONE);
        findViewById(R.id.selectedrubby).setVisibility(View.GONE);
        findViewById(R.id.selectedsugar).setVisibility(View.GONE);
        findViewById(R.id.selectedpink1).setVisibility(View.GONE);
        findViewById(R.id.selectedmissing).setVisibility(View.GONE);
        findViewById(R.id.selectedgrapefruit).setVisibility(View.GONE);
        findViewById(R.id.selectedrose).setVisibility(View.GONE);
        findViewById(R.id.selectednude).setVisibility(View.GONE);
        findViewById(R.id.selectedorage).setVisibility(View.GONE);
        findViewById(R.id.selectedbabypink).setVisibility(View.GONE);
        findViewById(R.id.selectedsunlight).setVisibility(View.GONE);
        findViewById(R.id.selectednatural).setVisibility(View.GONE);
        findViewById(R.id.selecteddepth).setVisibility(View.GONE);
        findViewById(R.id.selectedrefreshing).setVisibility(View.GONE);
        findViewById(R.id.selectedpinklady).setVisibility(View.GONE);
        findViewById(R.id.selectedclearwhite).setVisibility(View.GONE);
        findViewById(R.id.selectedbeautiful).setVisibility(View.GONE);
        findViewById(R.id.selectednature1).setVisibility(View.GONE);
        findViewById(R.id.selectedblusher).setVisibility(View.GONE);
        findViewById(R.id.selectedjelly1).setVisibility(View.GONE);
        findViewById(R.id.selectedjam).setVisibility(View.GONE);
        findViewById(R.id.selectedrubby1).setVisibility(View.GONE);
        findViewById(R.id.selectedsugar1).setVisibility(View.GONE);
        findViewById(R.id.selectedpower).setVisibility(View.GONE);
        findViewById(R.id.selectedwhitening).setVisibility(View.GONE);

    }



    private CameraFragmentApi getCameraFragment() {
        // Returns null until the add transaction in addCamera has run, and whenever the camera was
        // never added. The cast expects the fragment under this tag to implement
        // CameraFragmentApi.
        return (CameraFragmentApi) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    private void showToast(String text)
    {

        final LayoutInflater inflater = getLayoutInflater();
        // Inflates the custom toast layout and fills its text view.
        View toastLayout = inflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout_id));
        TextView tv = toastLayout.findViewById(R.id.toast_text);
        tv.setText(text);
        final Toast toast = new Toast(getApplicationContext());
        // The -100 y offset moves the toast up from the vertical centre.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, -100);
        toast.setView(toastLayout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();

        // The Handler is created on the main thread and cancels the toast after 500 ms, well
        // before LENGTH_SHORT would end it, so fast filter changes do not stack up toasts.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);

    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Both volume keys are consumed on every action, so the system volume never changes on
        // this screen. A capture happens only on ACTION_DOWN and only while "captuervolume" is
        // true, which keeps the key-up of the same press from capturing a second time. Other keys
        // go on to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    if (sharedpreferences.getBoolean("captuervolume", false)) {
                        ImageCapture();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    if (sharedpreferences.getBoolean("captuervolume", false)) {
                        ImageCapture();
                    }
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    public void CameraSetting(View view) {
        try {

            // The id of the tapped view picks the row. The shutter and volume rows use the
            // switches from the last shown settings popup; if the popup was never shown, the
            // exception is caught and printed.
            switch (view.getId()) {
                case R.id.lin_phone_resolution:

                    CameraFragmentApi cameraFragment = getCameraFragment();
                    if (cameraFragment != null) {
                        cameraFragment.openSettingDialog();
                    }
                    break;

                case R.id.lin_rate:

                    break;

                case R.id.lin_shutter_capture:

                    // Flips the switch and the stored flag together, so the popup and
                    // "captuerSound" keep matching values.
                    if (switchSound.isChecked()) {
                        switchSound.setChecked(false);
                        editor.putBoolean("captuerSound", false);
                    } else {
                        switchSound.setChecked(true);
                        editor.putBoolean("captuerSound", true);
                    }
                    editor.commit();
                    break;
                case R.id.lin_vol_capture:
                    // Same pattern for "captuervolume", the flag that dispatchKeyEvent checks
                    // before a volume-key capture.
                    if (switchVolume.isChecked()) {
                        switchVolume.setChecked(false);
                        editor.putBoolean("captuervolume", false);
                    } else {
                        editor.putBoolean("captuervolume", true);
                        switchVolume.setChecked(true);
                    }
                    editor.commit();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setVolumeTocapture(boolean iSCaptuerVolume) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_volume_setting);
        TextView ok = dialog.findViewById(R.id.btn_ok);
        TextView tv_msg = dialog.findViewById(R.id.tv_msg);

        // The message reflects the value at the time the dialog opened. Example: with the flag
        // true, it offers to turn volume-key capture off.
        if (iSCaptuerVolume)
            tv_msg.setText("Are you sure to set capture OFF Volume Button");
        else
            tv_msg.setText("Are you sure to set capture ON Volume Button");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the flag again at click time and stores the opposite, swapping the
                // arc-menu icon to match. Closing the dialog without pressing OK leaves the flag
                // unchanged, since the dialog is cancelable.
                if (sharedpreferences.getBoolean("captuervolume", false)) {
                    editor.putBoolean("captuervolume", false);
                    settingVolume.setImageDrawable(getResources().getDrawable(R.drawable.ic_vol_key));

                } else {
                    editor.putBoolean("captuervolume", true);
                    settingVolume.setImageDrawable(getResources().getDrawable(R.drawable.ic_vol_key_selected));
                }
                editor.commit();
                dialog.dismiss();

            }
        });
        dialog.show();


    }

    /**
     * Keeps fragments and titles in two lists that share indexes. addFrag has to be called for
     * every page before the adapter is set on the pager, and getItem returns the stored instance
     * rather than creating a new one.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count is the number of addFrag calls, 25 as built by addTabs.
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
