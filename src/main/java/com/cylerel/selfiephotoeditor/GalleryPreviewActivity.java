/*
 * Shows the images in Pictures/selfieCam as swipeable pages with a position counter, and lets the
 * user delete the current image after a confirmation or open it in EditImageActivity. onCreate
 * runs init, then setGalleryImage, then click; init must come first because the other two use the
 * pager and counter views it looks up. The file names live in arrayListImageName, which the pager
 * adapter, the delete dialog and the edit action all index by the pager's current item, while
 * noOfImage holds the total shown in the counter. It also writes values to the shared "MyPrefs"
 * store and clears flags in Constant.
 */
package com.cylerel.selfiephotoeditor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cylerel.selfiephotoeditor.Util.AnalyticsApplication;
import com.cylerel.selfiephotoeditor.Util.Constant;
import com.cylerel.selfiephotoeditor.adapter.MyCustomPagerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;

public class GalleryPreviewActivity extends AppCompatActivity {

    ViewPager viewPager;
    MyCustomPagerAdapter myCustomPagerAdapter;
    ArrayList<String> arrayListImageName;
    /**
     * Same folder that setGalleryImage lists; delete and edit build full paths as this directory,
     * a slash, then a stored name.
     */
    File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "selfieCam");
    /**
     * Total shown after the slash in the counter; stays 0 when the folder has no files and is
     * lowered by one after each delete.
     */
    int noOfImage = 0;
    TextView tvGalleryCounter;
    AdView mAdView;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_preview);

        init();
        setGalleryImage();
        click();

        // Clears the shared camera flags on entry; PreviewActivity copies iSBackFrontCamera into
        // iSFlip.
        Constant.iSBackFrontCamera = false;
        Constant.iSOneTimeDone = false;
        Constant.iSFlip = false;

        mAdView = findViewById(R.id.iv_gallery_adView);
        // The request names a test device read from resources, and the banner loads it in the
        // background.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.device_id)).build();
        mAdView.loadAd(adRequest);


        //Add Google Analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(this.getClass().getSimpleName());
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    private void click() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly during a swipe with the leftmost visible page, so a drag from
                // page 2 to page 3 of 5 shows "2/5" until the page settles and the text becomes
                // "3/5".
                tvGalleryCounter.setText((position + 1) + "/" + noOfImage);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void init() {
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        // Stores "1" under "camid"; commit writes the change before the method continues.
        editor.putString("camid", "1");
        editor.commit();

        viewPager = findViewById(R.id.viewPager);
        tvGalleryCounter = findViewById(R.id.tv_gallary_indicator);
    }

    private void setGalleryImage() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "selfieCam");
        File[] listFile = dir.listFiles();
        // listFiles gives null when the folder is missing or unreadable; in that case, as when it
        // is empty, no adapter is set and the name list stays null.
        if (listFile != null && listFile.length != 0) {
            arrayListImageName = new ArrayList<>();
            // Walks the listing from its last entry to its first, so for entries a, b, c the pager
            // shows c, b, a, the reverse of the order listFiles returned.
            for (int i = listFile.length - 1; i >= 0; i--) {
                arrayListImageName.add(listFile[i].getName());
                Log.d("Files", "FileName:" + listFile[i].getName());
            }
            noOfImage = listFile.length;
            myCustomPagerAdapter = new MyCustomPagerAdapter(getApplicationContext(), arrayListImageName);
            viewPager.setAdapter(myCustomPagerAdapter);
        }
    }

    public void GalleryAction(View view) {
        try {
            switch (view.getId()) {
                case R.id.iv_gallery_back:
                    finish();
                    break;
                case R.id.lin_gallery_delete:
                    // The confirmation is offered only while at least one name remains.
                    if (!arrayListImageName.isEmpty()) {
                        dialogDelete();
                    }
                    break;
                case R.id.lin_gallery_edit:
                    // Records "cameragallery" under "intentScreen" in the shared prefs before the
                    // editor opens.
                    editor.putString("intentScreen", "cameragallery");
                    editor.commit();
                    // The editor gets the full path of the image on the current page; the second
                    // intentScreen extra replaces the first, so it receives "camara". This screen
                    // then finishes, so returning from the editor skips it.
                    startActivity(new Intent(getApplicationContext(), EditImageActivity.class)
                            .putExtra("path", directory + "/" + arrayListImageName.get(viewPager.getCurrentItem()))
                            .putExtra("intentRotate", false)
                            .putExtra("intentScreen", "")
                            .putExtra("intentScreen", "camara"));
                    finish();
                    break;
            }
        } catch (Exception e) {
            // Any exception in these actions is only logged, and the screen stays as it was.
            e.printStackTrace();
        }
    }

    private void dialogDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setTitle("Alert");
        builder.setMessage("Are you sure?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The file is resolved from the page on screen when YES is tapped, not when the
                // dialog was opened.
                File imageFile = new File(directory + "/" + arrayListImageName.get(viewPager.getCurrentItem()));
                // When the file is already gone, the list, pager and counter are left unchanged.
                if (imageFile.exists()) {
                    imageFile.delete();
                    int position = viewPager.getCurrentItem();
                    arrayListImageName.remove(position);
                    // A new adapter is built from the shortened list, so the pager reloads its
                    // pages; setAdapter returns it to page 0, so it is put back on the deleted
                    // image's place (the last page when that was the last one).
                    myCustomPagerAdapter = new MyCustomPagerAdapter(getApplicationContext(), arrayListImageName);
                    viewPager.setAdapter(myCustomPagerAdapter);
                    viewPager.setCurrentItem(position);
                    noOfImage = noOfImage - 1;
                    // Clamped so the counter never shows a position past the total; deleting the
                    // only image gives "0/0".
                    tvGalleryCounter.setText(Math.min(viewPager.getCurrentItem() + 1, noOfImage) + "/" + noOfImage);
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears iSOneTimeDone each time the screen comes back to the front.
        Constant.iSOneTimeDone = false;
    }
}
