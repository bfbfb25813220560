/*
 * Sets up the hub screen, where each of three buttons starts one screen. If storage write
 * permission is missing it is requested under request code 1 without waiting for the answer. A
 * non-empty "AnotherActivity" extra is opened at once with ACTION_VIEW. The live instance is kept
 * in a static field for other code to reach and is cleared when that same instance is destroyed.
 */
package com.garrilio.shotoncamgallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The hub: opens Home, My Work and Info, asks for the storage permission that saving needs, and
 * opens the link that a notification hands it under "AnotherActivity".
 */
public class StartActivity extends AppCompatActivity {

    /**
     * Holds the most recently created hub, or null after it is destroyed.
     */
    public static Activity start_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        start_activity = this;

        findViewById(R.id.start_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, HomeActivity.class));
            }
        });
        findViewById(R.id.start_mywork).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MyWorkActivity.class));
            }
        });
        findViewById(R.id.start_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, InfoActivity.class));
            }
        });

        // Asks only when the permission is not yet granted; onCreate goes on at once, so the
        // buttons work before the user answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        String link = getIntent().getStringExtra("AnotherActivity");
        // A missing or empty extra means a normal launch, and no link is opened.
        if (link != null && !link.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    @Override
    protected void onDestroy() {
        // The check matters when a newer hub was created before this one's onDestroy ran; clearing
        // the field then would drop the newer instance.
        if (start_activity == this) {
            start_activity = null;
        }
        super.onDestroy();
    }
}
