/*
 * Inflates the privacy policy layout and does nothing else.
 */
package com.garrilio.shotoncamgallery;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Shows the app's privacy policy text. */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
