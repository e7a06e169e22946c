/*
 * Fills the about screen from the app's own resources and package info when it is created.
 */
package com.mimedor.santosa.mydokter.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mimedor.santosa.mydokter.R;

/**
 * Shows the app's name and installed version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The theme must supply an action bar; getSupportActionBar() returns null otherwise.
        getSupportActionBar().setTitle("Tentang");

        ((TextView) findViewById(R.id.txt_app_name)).setText(getString(R.string.app_name));
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup shows "Versi -" instead of ending the screen.
            version = "-";
        }
        ((TextView) findViewById(R.id.txt_app_version)).setText("Versi " + version);
    }
}
