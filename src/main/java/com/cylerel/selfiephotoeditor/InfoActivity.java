/*
 * Shows the info layout and puts "Version " plus this app's version name, read from the package
 * manager, into the version text view.
 */
package com.cylerel.selfiephotoeditor;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Info screen: the app's name (from the layout) and its version name.
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find this package, the trace is printed and the
            // version view keeps the layout's text.
            e.printStackTrace();
        }
    }
}
