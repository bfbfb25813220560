package com.garrilio.shotoncamgallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.garrilio.shotoncamgallery.utils.ImageUtils;

/**
 * Shows the image at the extra "filepath". Back returns to Home or to My Work, whichever opened
 * it, as GarriLioHelper.ishome tells.
 */
public class DisplayImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);
        ImageView display_image = findViewById(R.id.display_image);
        display_image.setImageBitmap(ImageUtils.getBitMap(getIntent().getStringExtra("filepath")));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, GarriLioHelper.ishome ? HomeActivity.class : MyWorkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
