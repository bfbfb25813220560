/*
 * Lists the app's saved .jpg images from a folder on external storage in a two-column grid, in
 * reverse path order, and shows a Facebook banner ad unless ads were removed. The list is rebuilt
 * from disk on every resume, so images saved elsewhere appear when the user returns to this
 * screen. When no images are found, the empty text is shown and no new adapter is set. Banner
 * loading uses the same REMOVE_ADS, online and EEA consent checks as the info screen, and Back
 * rebuilds the start screen.
 */
package com.garrilio.shotoncamgallery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.garrilio.shotoncamgallery.Adapter.MyWorkAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class MyWorkActivity extends AppCompatActivity {

     public static MyWorkActivity my_work_activity;

    TextView empty_text;
    ArrayList<String> Watermark_images=new ArrayList<>();
    File[] file_Watermark_images;
    RecyclerView Watermark_images_recyclerview;
    MyWorkAdapter myworkAdapter;

    private String appPath;

    AdView fb_banner_ad_view;
    RelativeLayout fb_ad_layout;

    public MyWorkActivity() {
        // The folder path always ends with a separator and is fixed when the activity is
        // constructed.
        appPath = Environment.getExternalStorageDirectory().getPath() + File.separator + GarriLioHelper.FolderName+ File.separator;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mywork);
        my_work_activity =MyWorkActivity.this;
        setview();
    }

    private void setview(){
        empty_text =findViewById(R.id.empty_text);

        Watermark_images_recyclerview =findViewById(R.id.mywork_list_recyclerview);

        // The grid shows two columns.
        RecyclerView.LayoutManager Watermark_images_mLayoutManager =new GridLayoutManager(MyWorkActivity.this ,2);

        Watermark_images_recyclerview.setHasFixedSize(true);
        Watermark_images_recyclerview.setLayoutManager(Watermark_images_mLayoutManager);

    }

    /**
     * Appends matching paths to Watermark_images without clearing the list first, so callers must
     * clear it beforehand. If listFiles returns null because the folder cannot be read, the list
     * is left unchanged. Files are sorted by pathname, filtered and then reversed: for example,
     * a.jpg, b.jpg and c.jpg come out as c, b, a.
     */
    public void getFromSdcard()
    {

        File file_image=new File(appPath);

        if (file_image.isDirectory())
        {
            file_Watermark_images =file_image.listFiles();
            if (file_Watermark_images == null)
                return;
            Arrays.sort(file_Watermark_images);

            for (int i=0; i<file_Watermark_images.length; i++)
            {
                // Matches ".jpg" anywhere in the path and is case-sensitive: "x.jpg.tmp" matches,
                // but "X.JPG" does not.
                if(file_Watermark_images[i].toString().contains(".jpg"))
                {
                    Watermark_images.add(file_Watermark_images[i].getAbsolutePath());
                }

            }
            Collections.reverse(Watermark_images);
        }

    }

    @Override
    public void onResume(){
        try
        {
            super.onResume();

            // Cleared before reading again; without this, every resume would add duplicate
            // entries.
            Watermark_images.clear();
            getFromSdcard();

            // A new adapter is built only when images exist; otherwise only the empty text is made
            // visible.
            if(Watermark_images.size()!=0){
                empty_text.setVisibility(View.INVISIBLE);

                myworkAdapter =new MyWorkAdapter (MyWorkActivity.this , Watermark_images);

                Watermark_images_recyclerview.setAdapter(myworkAdapter);

            }
            else {
                empty_text.setVisibility(View.VISIBLE);
            }

            AdMobConsent();
        }
        catch (Exception ex){
            ex.toString();
        }
    }

    //region Facebook Banner Ad

    private void AdMobConsent(){
        // If ads are removed or the device is offline, the ad layout is hidden. Otherwise a banner
        // loads, except for EEA users whose consent is not yet set; for them the consent process
        // starts instead.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS")){
            if(GarriLioClass.isOnline(MyWorkActivity.this)){
                if(FastSave.getInstance().getBoolean("EEA_USER")){
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){
                        LoadFBBannerAd();
                    }
                    else {
                        GarriLioClass.DoConsentProcess(MyWorkActivity.this,my_work_activity);
                    }
                }
                else{
                    LoadFBBannerAd();
                }
            }
            else{
                fb_ad_layout = findViewById(R.id.ad_layout);
                fb_ad_layout.setVisibility(View.GONE);
            }
        }
        else{
            fb_ad_layout = findViewById(R.id.ad_layout);
            fb_ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Removes and destroys any previous banner before creating a new one, so repeated resumes do
     * not stack banners. Tablets, detected through R.bool.is_tablet, get the 90-height banner and
     * other devices get the 50-height one.
     */
    private void LoadFBBannerAd() {
        if (fb_banner_ad_view != null) {
            fb_ad_layout.removeView(fb_banner_ad_view);
            fb_banner_ad_view.destroy();
            fb_banner_ad_view = null;
        }

        boolean isTablet = this.getResources().getBoolean(R.bool.is_tablet);

        fb_banner_ad_view = new AdView(this, GarriLioHelper.fb_banner_id, isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.VISIBLE);
        fb_ad_layout.addView(fb_banner_ad_view);
        fb_banner_ad_view.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Destroys the banner; the static reference is cleared only while it still points at this
        // instance.
        if (fb_banner_ad_view != null)
            fb_banner_ad_view.destroy();
        if (my_work_activity == this)
            my_work_activity = null;
        super.onDestroy();
    }

    //endregion

    @Override
    public void onBackPressed() {
        // super finishes this activity; StartScreen then finishes any existing StartActivity and
        // starts a fresh one.
        super.onBackPressed();
        StartScreen();
    }

    private void StartScreen(){
        if(StartActivity.start_activity != null)
            StartActivity.start_activity.finish();
        startActivity(new Intent(MyWorkActivity.this,StartActivity.class));
        finish();
    }

}
