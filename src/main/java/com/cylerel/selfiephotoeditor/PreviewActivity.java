/*
 * Shows one image file given by the "path" extra and offers three actions: move it into the
 * selfieCam album, write an upright copy to a temporary file and open EditImageActivity on that
 * copy, or discard it. The path extra is read again each time it is needed, and filePath holds the
 * same file for the save action. Whether discarding deletes the file depends on
 * Constant.InetentActivity, and Constant.iSFlip is set from Constant.iSBackFrontCamera when the
 * screen opens. A progress bar is shown while the copy is prepared and hidden in onPause or when
 * preparation fails.
 */
package com.cylerel.selfiephotoeditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cylerel.selfiephotoeditor.Util.AnalyticsApplication;
import com.cylerel.selfiephotoeditor.Util.Constant;
import com.cylerel.selfiephotoeditor.Util.FileUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewActivity extends AppCompatActivity {

    ImageView ivPreview, ivEffect, ivCancle, ivSave;
    File filePath = null;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    /**
     * Path of the temporary upright copy most recently written; this is what the editor receives.
     */
    String path = "";
    ProgressBar pb_save_image;
    LinearLayout ProgressDailog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_precview);
        init();
        click();

        // The path extra is required; the same string gives the Uri for Glide and the File used by
        // the save action.
        Uri imageUri = Uri.fromFile(new File(getIntent().getExtras().getString("path")));
        filePath = new File(getIntent().getExtras().getString("path"));
        // Both branches load the same image and differ only in the value given to iSFlip, which
        // follows iSBackFrontCamera.
        if (Constant.iSBackFrontCamera) {
            Constant.iSFlip = true;
            Glide.with(this).load(imageUri).into(ivPreview);
        } else {
            Constant.iSFlip = false;
            Glide.with(this).load(imageUri).into(ivPreview);
        }


        //Initialize Google Ads
        MobileAds.initialize(this, getResources().getString(R.string.YOUR_ADMOB_APP_ID));

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.device_id)).build();
        mAdView.loadAd(adRequest);

        //Add Google Analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(this.getClass().getSimpleName());
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void click() {
        ivSave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivSave.setImageResource(R.drawable.ic_save_);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    // When renameTo succeeds it moves the file, so the original path no longer
                    // exists. Names have one-second resolution, e.g. "IMG_<date>_140509.jpg".
                    // When it fails, the user is told so and stays here with the image.
                    if (filePath.renameTo(new File(FileUtil.getFolderName("selfieCam"), "IMG_" + timeStamp + ".jpg"))) {
                        Toast.makeText(PreviewActivity.this, "Image Saved to Album", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(PreviewActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                    }
                    ivSave.setImageResource(R.drawable.ic_save);
                }
                return true;
            }
        });

        ivEffect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event, including the press, so the bar appears as soon as
                // the finger lands.
                pb_save_image.setVisibility(View.VISIBLE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivEffect.setImageResource(R.drawable.ic_effect_);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // Asks the decoder for four bytes per pixel, ARGB.
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    try (FileInputStream in = new FileInputStream(getIntent().getExtras().getString("path"))) {
                        Bitmap myBitmap = BitmapFactory.decodeStream(in, null, options);
                        // Reads the EXIF orientation tag of the same file, defaulting to 1, the
                        // normal orientation, when the tag is absent.
                        int orientation = new ExifInterface(getIntent().getExtras().getString("path")).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                        Log.d("EXIF", "Exif: " + orientation);
                        int rotate = 0;
                        // Maps EXIF codes to clockwise degrees: 6 to 90, 3 to 180, 8 to 270; any
                        // other code, mirrored ones included, leaves the image unturned.
                        if (orientation == 6) {
                            rotate = 90;
                        } else if (orientation == 3) {
                            rotate = 180;
                        } else if (orientation == 8) {
                            rotate = 270;
                        }

                        Matrix matrix = new Matrix();
                        matrix.setRotate(rotate);
                        // Produces the upright bitmap; for orientation 6 a 4000x3000 decode
                        // becomes 3000x4000, and with rotate 0 the pixels keep their layout.
                        Bitmap rotatedBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);

                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        // Temporary copies go to Pictures/.temp, a folder name starting with a
                        // dot, under a timestamped name such as "temp_<date>_140509.jpg".
                        File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".temp");
                        mkDir();
                        String localpath = "temp_" + timeStamp + ".jpg";
                        path = direct + "/" + localpath;
                        try (FileOutputStream f = new FileOutputStream(path)) {
                            // The data is PNG even though the name ends in .jpg; PNG is lossless
                            // and ignores the quality value of 100.
                            rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
                            f.flush();
                        }
                    } catch (Exception e) {
                        // The image could not be read, turned or written, so the editor is not
                        // opened on a missing or stale copy.
                        e.printStackTrace();
                        Toast.makeText(PreviewActivity.this, "Image could not be opened", Toast.LENGTH_SHORT).show();
                        pb_save_image.setVisibility(View.GONE);
                        ivEffect.setImageResource(R.drawable.ic_effect);
                        return true;
                    }
                    // Reached only after the copy is written; the intentScreen extra this screen
                    // received is passed on unchanged.
                    startActivity(new Intent(getApplicationContext(), EditImageActivity.class)
                            .putExtra("path", path)
                            .putExtra("intentRotate", false)
                            .putExtra("intentScreen", getIntent().getExtras().getString("intentScreen")));
                    // The progress bar stays visible here and is hidden by onPause as the editor
                    // comes up.
                    ivEffect.setImageResource(R.drawable.ic_effect);
                }
                return true;
            }
        });

        ivCancle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivCancle.setImageResource(R.drawable.ic_cancel_);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Deletes the shown file first, when the flag allows it, then leaves the
                    // screen.
                    DeleteFile();
                    finish();
                    ivCancle.setImageResource(R.drawable.ic_cancel);
                }
                return true;
            }
        });
    }

    private void mkDir() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.temp");
        // have the object build the directory structure, if needed.
        if (!folder.exists()) {
            // mkdir creates only the last level, so it needs the Pictures folder to exist already.
            folder.mkdir();
        }
    }

    @Override
    protected void onPause() {
        // Hides the bar whenever the screen leaves the front, so it is not still showing when the
        // user comes back from the editor.
        pb_save_image.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back discards the same way the cancel button does: the file is deleted only under the
        // "camara" flag.
        DeleteFile();
        finish();
        super.onBackPressed();
    }

    private void init() {
        ivPreview = findViewById(R.id.iv_preview);
        ivCancle = findViewById(R.id.iv_cancel);
        ivEffect = findViewById(R.id.iv_effect);
        ivSave = findViewById(R.id.iv_save);
        pb_save_image = findViewById(R.id.pb_save_image);

    }

    private void DeleteFile() {
        // Only a file from the camera flow, marked by "camara" in Constant.InetentActivity, is
        // deleted; a file picked from the gallery is left alone.
        if (Constant.InetentActivity.equals("camara")) {
            File imageFile = new File(getIntent().getExtras().getString("path"));
            if (imageFile.exists()) {
                imageFile.delete();
            }
        }
    }

    public void onClickBack(View view) {
        // Same discard as the cancel button, for a back view that calls this method.
        DeleteFile();
        finish();
    }

}
