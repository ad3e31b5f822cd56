/*
 * Acts as the start screen: it asks for camera, audio and storage permissions, shows the images in
 * Pictures/selfieCam as a three-column grid, and opens either the system image picker or
 * CameraFragmentMainActivity. A picked image is resolved to a file path in onActivityResult and
 * handed to PreviewActivity. The grid is rebuilt in onResume and again after a permission result,
 * so files saved or deleted by other screens show on return. It records the starting screen under
 * "intentScreen" in the shared "MyPrefs" store and resets the flags in Constant each time it
 * resumes.
 */
package com.cylerel.selfiephotoeditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylerel.selfiephotoeditor.Util.AnalyticsApplication;
import com.cylerel.selfiephotoeditor.Util.Constant;
import com.cylerel.selfiephotoeditor.adapter.RecentImageAdaptor;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {

    RecentImageAdaptor recentAdaptor;
    RecyclerView rvRecent;
    TextView tvGellary, tvCapture;
    /**
     * Names from the selfieCam folder in grid order; rebuilt on each refresh and left as it was
     * when the folder is empty.
     */
    ArrayList<String> arrayListImageName;
    /**
     * Replaced with a new ad object on every gallery tap.
     */
    InterstitialAd mInterstitialAd;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        // Marks this screen as the origin in the shared prefs; a picked image later overwrites it
        // with "selectgallery".
        editor.putString("intentScreen", "home");
        Constant.iSOneTimeDone = false;
        editor.commit();

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The permission answer arrives through onRequestPermissionsResult after onCreate returns,
        // by which time Init has set up the grid that the answer refreshes.
        onAddCameraClicked();
        Init();
        click();

        //Add Google Analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(this.getClass().getSimpleName());
        mTracker.send(new HitBuilders.AppViewBuilder().build());

    }

    @SuppressLint("ClickableViewAccessibility")
    private void click() {
        tvGellary.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The button shows its pressed background on touch down and its normal one on
                // release; the action itself runs only on release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvGellary.setBackgroundResource(R.drawable.btn_selected);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvGellary.setBackgroundResource(R.drawable.btn_not_selected);

                    // Opens the system picker over external images with request code 1, which
                    // onActivityResult matches.
                    Intent in1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(in1, 1);

                    //Initialize Google Ads
                    MobileAds.initialize(HomeActivity.this, getResources().getString(R.string.YOUR_ADMOB_APP_ID));
                    // Create an ad request.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.device_id)).build();
                    // Prepare an interstitial ad.
                    mInterstitialAd = new InterstitialAd(HomeActivity.this);
                    // Insert the Ad Unit ID.
                    mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                    // Load ads into Interstitial Ads
                    mInterstitialAd.loadAd(adRequest);

                    mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                        }
                    });
                }
                // Returning true consumes every touch event, so pressed states and the release
                // action are all handled here.
                return true;
            }
        });

        tvCapture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvCapture.setBackgroundResource(R.drawable.btn_selected);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvCapture.setBackgroundResource(R.drawable.btn_not_selected);
                    // Opens the camera screen on release, keeping this screen in the back stack.
                    Intent intent = new Intent(getApplicationContext(), CameraFragmentMainActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    private void Init() {
        rvRecent = findViewById(R.id.rv_recent);
        tvGellary = findViewById(R.id.tv_gellary);
        tvCapture = findViewById(R.id.tv_capture);
        // Three cells per row in the recent grid.
        rvRecent.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        rvRecent.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the grid each time the screen returns to the front.
        setGalleryImage();
        // PreviewActivity deletes its file only when this holds "camara", so while it is "gallery"
        // a file picked from this screen is kept.
        Constant.InetentActivity = "gallery";
        Constant.iSFlip = false;
        Constant.iSOneTimeDone = false;
        Constant.iSBackFrontCamera = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a completed pick from the request with code 1 is handled; a cancelled pick does not
        // return RESULT_OK and is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String path = getPath(data.getData());
            Log.d("TAG", "onActivityResult: " + path);

            editor.putString("intentScreen", "selectgallery");
            editor.commit();

            // Passes the resolved file path and "gallery" as the intentScreen extra;
            // PreviewActivity forwards the latter to the editor.
            startActivity(new Intent(getApplicationContext(), PreviewActivity.class)
                    .putExtra("path", path)
                    .putExtra("intentScreen", "gallery"));
        }
    }

    /**
     * Gets the file path for a content Uri by querying its DATA column and reading the first row;
     * managedQuery ties the cursor to this activity's lifecycle.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    /**
     * Request code sent with the permission request.
     */
    private static final int REQUEST_CAMERA_PERMISSIONS = 931;

    public void onAddCameraClicked() {
        // Runtime checks run on every version above API 15; older devices go straight to
        // addCamera.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            final String[] requiredPermissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};

            // Collects only the permissions not yet granted, so the dialog asks for just those;
            // with all four granted no dialog appears.
            final List<String> missingPermissions = new ArrayList<>();
            // check all required dynamic permissions
            for (final String permission : requiredPermissions) {
                final int result = ActivityCompat.checkSelfPermission(this, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
            if (!missingPermissions.isEmpty()) {
                // request all missing permissions
                final String[] permissions = missingPermissions.toArray(new String[missingPermissions.size()]);
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CAMERA_PERMISSIONS);
            } else {
                addCamera();
            }
        } else {
            addCamera();
        }
    }


    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for any non-empty result, whichever permissions were granted; an interrupted
        // request gives an empty array and is ignored. The grid is refreshed because the folder
        // may now be readable.
        if (grantResults.length != 0) {
            addCamera();
            setGalleryImage();
        }
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public void addCamera() {
    }

    private void setGalleryImage() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "selfieCam");
        File[] listFile = dir.listFiles();
        // null when the folder is missing or unreadable. The grid is then emptied, as it is when
        // the folder is empty.
        if (listFile != null && listFile.length != 0) {
            arrayListImageName = new ArrayList<>();
            // Walks the listing from its last entry to its first, so the grid shows the names in
            // reverse of listFiles order.
            for (int i = listFile.length - 1; i >= 0; i--) {
                arrayListImageName.add(listFile[i].getName());
                Log.d("Files", "FileName:" + listFile[i].getName());
            }
            recentAdaptor = new RecentImageAdaptor(getApplicationContext(), arrayListImageName);
            rvRecent.setAdapter(recentAdaptor);
        } else {
            rvRecent.setAdapter(null);
        }
    }

    public void onClickInfo(View view) {
        // Opens InfoActivity; the View argument lets a layout onClick attribute call this method.
        startActivity(new Intent(getApplicationContext(), InfoActivity.class));
    }
}
