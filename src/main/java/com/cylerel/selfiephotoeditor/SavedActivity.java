/*
 * Shows a finished photo after moving it from the path passed in the launching intent to a
 * timestamped JPEG in the selfieCam folder under Pictures, then deletes leftover JPEGs from two
 * temp folders. onCreate runs init first, so outputFile is set before the share button can use it.
 * Sharing sends that file through the app's FileProvider and then requests an interstitial ad,
 * which is shown once it has loaded. Both the back key and ClickToHome restart HomeActivity in a
 * fresh task.
 */
package com.cylerel.selfiephotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cylerel.selfiephotoeditor.Util.AnalyticsApplication;
import com.cylerel.selfiephotoeditor.Util.Constant;
import com.cylerel.selfiephotoeditor.Util.FileUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SavedActivity extends AppCompatActivity {

    ImageView ivImage, ivShare;
    File outputFile;
    AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        init();

        // Resets a static flag that Constant shares across screens; it keeps its value for as long
        // as the process lives.
        Constant.iSFlip = false;

        //Admob
        MobileAds.initialize(this, getResources().getString(R.string.YOUR_ADMOB_APP_ID));
        mAdView = findViewById(R.id.saved_adView);
        // The device id from resources is registered as a test device, so that device is served
        // test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.device_id)).build();
        mAdView.loadAd(adRequest);

        //Google Analytics
        Tracker tracker = ((AnalyticsApplication) getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        // The cast requires the manifest's application class to be AnalyticsApplication; the
        // screen name sent is the simple class name, "SavedActivity".
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.AppViewBuilder().build());


        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // A content Uri from the app's file provider, which the receiving app may read.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SavedActivity.this, getPackageName() + ".fileprovider", outputFile));
                Log.d("", "onClick: " + outputFile);
                intent.setType("image/*");
                // Without this flag the chosen app would be refused access to the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share images..."));

                //Interstitial Ads
                mInterstitialAd = new InterstitialAd(SavedActivity.this);
                // Each tap builds a new interstitial, and onAdLoaded shows it as soon as the
                // request completes, whatever the chooser is doing.
                mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen_1));

                AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.device_id)).build();
                mInterstitialAd.loadAd(adRequest);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        showInterstitial();
                    }
                });

            }
        });

    }

    /**
     * Binds the views, moves the incoming image to Selfie_<yyyyMMdd_HHmmss>.jpg (local time,
     * default locale), sweeps the temp folders, then loads the moved file for display.
     */
    private void init() {
        ivImage = findViewById(R.id.iv_saved_image);
        ivShare = findViewById(R.id.img_share);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The launching intent must carry a "path" extra, the same key as Constant.imagePath;
        // without any extras, getExtras() returns null and this line throws.
        File f = new File(getIntent().getExtras().getString("path"));
        outputFile = new File(FileUtil.getFolderName("selfieCam"), "Selfie_" + timeStamp + ".jpg");
        // move the captured image into the selfieCam folder
        f.renameTo(outputFile);

        // This must run after the rename. The image now sits in the selfieCam subfolder, so it
        // survives these sweeps of the app's own temp folders; Pictures itself holds the user's
        // and other apps' photos and is left alone.
        removeImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.temp"));
        removeImage(new File(Constant.tempPath));

        // Glide loads outputFile asynchronously, so the image may appear a moment after the screen
        // opens.
        Glide.with(this).load(outputFile).into(ivImage);

    }

    /**
     * Deletes only the files directly inside the folder whose names end in ".jpg", checked
     * case-sensitively; subfolders, other files and a path that is not a directory are left as
     * they are.
     */
    private void removeImage(File file) {
        if (file.isDirectory()) {
            String[] list = file.list();
            for (int i = 0; i < list.length; i++) {
                if (list[i].endsWith(".jpg")) {
                    new File(file, list[i]).delete();
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, leaving Home as
        // the only screen; the super call then finishes this one.
        startActivity(new Intent(getApplicationContext(), HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        super.onBackPressed();
    }

    /**
     * Performs the same restart as the back key; CLEAR_TASK removes this activity without a
     * finish() call.
     */
    public void ClickToHome(View view) {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private void showInterstitial() {
        // Guards against show() being called before an ad is ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
