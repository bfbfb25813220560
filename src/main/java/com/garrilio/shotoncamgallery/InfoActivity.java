/*
 * Shows the app's info screen: tappable rows for removing ads through an in-app purchase,
 * revisiting ad consent, sharing, rating, the privacy policy and open-source licenses, plus the
 * installed version name and a Facebook native ad. onCreate builds the screen once and starts
 * billing setup. onResume decides again each time whether to load a native ad, start the consent
 * process, or hide the ad area, using the REMOVE_ADS, EEA_USER and ADS_CONSENT_SET flags stored in
 * FastSave. A successful or already-owned purchase writes REMOVE_ADS and hides the same views, so
 * later resumes keep them hidden. onActivityResult passes activity results to the billing helper
 * so it can finish the purchase flow.
 */
package com.garrilio.shotoncamgallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.garrilio.shotoncamgallery.inapp.IabHelper;
import com.garrilio.shotoncamgallery.inapp.IabResult;
import com.garrilio.shotoncamgallery.inapp.Purchase;

import java.util.ArrayList;
import java.util.List;

public class InfoActivity extends Activity {

    /**
     * Looked up in SetView; every label and the version text get the Roboto font loaded from
     * assets.
     */
    TextView lbl_header,lbl_version_name,lbl_ad_free,lbl_user_consent,lbl_share_app,lbl_rate_us,lbl_privacy,lbl_license,txt_version_name;
    RelativeLayout rel_ad_free,rel_user_consent,rel_share_app,rel_rate_us,rel_privacy,rel_license;
    View view_below_ad_free,view_below_user_consent;

    Typeface font_type;

    /**
     * Static handle to the live instance, passed to the GarriLioClass consent calls; onDestroy
     * clears it only while it still points at this instance, so a newer instance's value is kept.
     */
    public static Activity info_activity;

    /**
     * Read from the EEA_USER flag; it decides whether the consent row and its divider are shown.
     */
    boolean is_eea_user = false;

    LayoutInflater fb_inflater;
    LinearLayout fb_adView,fb_ad_layout;
    /**
     * Current native ad; LoadFBNativeAd unregisters and destroys it before creating a replacement
     * on each load.
     */
    NativeAd nativeAd;
    /**
     * Created at most once per activity: the null check in onAdLoaded stops it from being added to
     * the container again on later reloads.
     */
    @Nullable
    private AdChoicesView adChoicesView;
    LinearLayout adChoicesContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    /**
     * The whole setup sits in one try block, so an exception stops every later step; for example,
     * the click listeners after the failing line are never attached.
     */
    private void SetView(){
        try
        {
            setContentView(R.layout.activity_info);

            // Set before any click listener can run, because the consent calls receive this static
            // reference.
            info_activity = InfoActivity.this;

            font_type = Typeface.createFromAsset(getAssets(), GarriLioHelper.roboto_font_path);

            // Must exist before the Buy button or onActivityResult uses it; the setup outcome is
            // only logged, and nothing here waits for it.
            buyHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");

            buyHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess())
                        Log.e("InApp", "Failed: " + result);
                    else
                        Log.e("InApp", "In-app set up OK");
                }
            });

            lbl_header = findViewById(R.id.info_lbl_header);
            lbl_header.setTypeface(font_type);

            lbl_version_name = findViewById(R.id.setting_lbl_version);
            lbl_ad_free = findViewById(R.id.setting_lbl_ad_free);
            lbl_user_consent = findViewById(R.id.setting_lbl_user_consent);
            lbl_share_app= findViewById(R.id.setting_lbl_share_app);
            lbl_rate_us= findViewById(R.id.setting_lbl_rate_us);
            lbl_privacy = findViewById(R.id.setting_lbl_privacy);
            lbl_license = findViewById(R.id.setting_lbl_license);
            txt_version_name = findViewById(R.id.setting_txt_version);
            rel_ad_free = findViewById(R.id.setting_rel_ad_free);
            rel_user_consent = findViewById(R.id.setting_rel_user_consent);
            rel_share_app = findViewById(R.id.setting_rel_share_app);
            rel_rate_us = findViewById(R.id.setting_rel_rate_us);
            rel_privacy = findViewById(R.id.setting_rel_privacy);
            rel_license = findViewById(R.id.setting_rel_license);
            view_below_ad_free = findViewById(R.id.setting_view_1);
            view_below_user_consent = findViewById(R.id.setting_view_3);


            lbl_version_name.setTypeface(font_type);
            lbl_ad_free.setTypeface(font_type);
            lbl_user_consent.setTypeface(font_type);
            lbl_share_app.setTypeface(font_type);
            lbl_rate_us.setTypeface(font_type);
            lbl_privacy.setTypeface(font_type);
            lbl_license.setTypeface(font_type);
            txt_version_name.setTypeface(font_type);

            // getPackageInfo can throw NameNotFoundException, which the outer catch handles.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            txt_version_name.setText(versionName);

            is_eea_user = FastSave.getInstance().getBoolean("EEA_USER");

            // The consent row and its divider are visible only for EEA users.
            if(!is_eea_user){
                rel_user_consent.setVisibility(View.GONE);
                view_below_user_consent.setVisibility(View.GONE);
            }
            else {
                rel_user_consent.setVisibility(View.VISIBLE);
                view_below_user_consent.setVisibility(View.VISIBLE);
            }
            rel_ad_free.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConformPurchaseDialog();
                }
            });

            rel_user_consent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The consent settings open only when a connection is available; otherwise an
                    // error toast is shown instead.
                    if(GarriLioClass.isOnline(InfoActivity.this))
                        GarriLioClass.DoConsentProcessSetting(InfoActivity.this,info_activity);
                    else
                        GarriLioClass.ShowErrorToast(InfoActivity.this,"Please enable your internet connection!");
                }
            });

            rel_share_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GarriLioClass.ShareApp(InfoActivity.this);
                }
            });

            rel_rate_us.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GarriLioClass.RateApp(InfoActivity.this);
                }
            });

            rel_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacyPolicyScreen();
                }
            });

            rel_license.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failure while building the licenses dialog is caught here, so the tap does
                    // not crash the screen.
                    try
                    {
                        LicenseAgreement();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    //region InApp Purchase
    protected static final int BUY_REQUEST_CODE = 10001;
    /**
     * Created in SetView and used by the purchase flow and onActivityResult.
     */
    private IabHelper buyHelper;

    /**
     * Reuses the dialog_rate layout and overrides its texts for the purchase prompt; Buy starts
     * the purchase flow and Cancel only closes the dialog.
     */
    private void ConformPurchaseDialog()

    {
        final Dialog conform_dialog = new Dialog(this , R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        final Button conform_btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        final Button conform_btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        // A new Typeface is created from assets each time the dialog opens.
        Typeface font = Typeface.createFromAsset(getAssets(), GarriLioHelper.roboto_font_path);
        conform_btn_yes.setTypeface(font);
        conform_btn_no.setTypeface(font);
        txt_header.setTypeface(font);
        txt_message.setTypeface(font);

        txt_header.setText("Confirm Your In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");
        conform_btn_yes.setText("Buy");
        conform_btn_no.setText("Cancel");

        conform_btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try
                {
                    InAppProductProcess(GarriLioHelper.remove_ads_sku);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Runs after the try/catch, so the dialog closes whether or not starting the
                // purchase threw.
                conform_dialog.dismiss();
            }
        });

        conform_btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * Starts the purchase with request code 10001 and an empty payload string. In the callback,
     * success and response code 7 apply the same result: REMOVE_ADS is saved as true and the ad
     * layout, the ad-free row and its divider are hidden. Any other failure changes nothing on
     * screen.
     */
    private void InAppProductProcess(String product_id) {
        buyHelper.launchPurchaseFlow(this, product_id, BUY_REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                try {
                    if (result.isSuccess())
                    {
                        GarriLioClass.ShowSuccessToast(InfoActivity.this,"Ads removed successfully.");
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        // Looked up here instead of relying on an earlier assignment, because the
                        // consent branch of AdMobConsent never sets this field.
                        fb_ad_layout = findViewById(R.id.ad_layout);
                        fb_ad_layout.setVisibility(View.GONE);
                        rel_ad_free.setVisibility(View.GONE);
                        view_below_ad_free.setVisibility(View.GONE);
                    }
                    else if (result.getResponse() == 7)
                    {
                        // Response code 7 is treated as an item already owned, matching the toast,
                        // so restoring an owned purchase removes ads just as a new purchase does.
                        GarriLioClass.ShowSuccessToast(InfoActivity.this,"Item already purchased.");
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        fb_ad_layout = findViewById(R.id.ad_layout);
                        fb_ad_layout.setVisibility(View.GONE);
                        rel_ad_free.setVisibility(View.GONE);
                        view_below_ad_free.setVisibility(View.GONE);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is first given to buyHelper; it reaches super again only when the helper
        // reports that it did not handle it. The method returns early if buyHelper was never
        // created, for example when SetView failed before creating it.
        super.onActivityResult(requestCode, resultCode, data);
        try
        {
            if (buyHelper == null)
                return;
            if ((buyHelper != null) && (!buyHelper.handleActivityResult(requestCode, resultCode, data)))
                super.onActivityResult(requestCode, resultCode, data);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //endregion

    private void PrivacyPolicyScreen(){
        startActivity(new Intent(InfoActivity.this,PrivacyPolicyActivity.class));
    }

    private void LicenseAgreement(){
        // Builds the licenses dialog from the notices raw resource.
        new de.psdev.licensesdialog.LicensesDialog.Builder(this)
                .setNotices(R.raw.notices)
                .build()
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so ad visibility follows flag changes made while the user
        // was away, such as a purchase or a consent choice.
        AdMobConsent();
    }


    //region FB Native Ads

    private void AdMobConsent(){
        // If REMOVE_ADS is set or the device is offline, the ad area, the ad-free row and its
        // divider are hidden; this means the purchase row cannot be reached offline. Online
        // non-EEA users get an ad. EEA users get an ad once ADS_CONSENT_SET is true; until then
        // the consent process starts and the layout is left as it is.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS")){
            if(GarriLioClass.isOnline(InfoActivity.this)){
                if(FastSave.getInstance().getBoolean("EEA_USER")){
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){
                        LoadFBNativeAd();
                    }
                    else {
                        GarriLioClass.DoConsentProcess(InfoActivity.this,info_activity);
                    }
                }
                else{
                    LoadFBNativeAd();
                }
            }
            else{
                fb_ad_layout = findViewById(R.id.ad_layout);
                fb_ad_layout.setVisibility(View.GONE);
                rel_ad_free.setVisibility(View.GONE);
                view_below_ad_free.setVisibility(View.GONE);
            }
        }
        else{
            fb_ad_layout = findViewById(R.id.ad_layout);
            fb_ad_layout.setVisibility(View.GONE);
            rel_ad_free.setVisibility(View.GONE);
            view_below_ad_free.setVisibility(View.GONE);
        }
    }

    /**
     * Hides and empties the ad layout, inflates a fresh ad unit and adds it, then replaces any
     * previous NativeAd. The layout becomes visible only in onAdLoaded, so on an error the ad area
     * stays hidden.
     */
    private  void LoadFBNativeAd() {
        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.GONE);
        fb_ad_layout.removeAllViews();
        fb_inflater = this.getLayoutInflater();
        // attachToRoot is false so the inflated unit is added exactly once, by the addView call on
        // the next line.
        fb_adView = (LinearLayout) fb_inflater.inflate(R.layout.fb_native_ad_unit, fb_ad_layout, false);
        fb_ad_layout.addView(fb_adView);
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        nativeAd = new NativeAd(this,GarriLioHelper.fb_native_id);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Callbacks from an ad object that has since been replaced are ignored.
                if (nativeAd != ad)
                    return;
                Log.e("Home:", "Facebook Native Ad Media Download!");
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("Home:", "Facebook Native Ad Error!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Home:", "Facebook Native Ad Loaded!");
                fb_ad_layout.setVisibility(View.VISIBLE);
                if (nativeAd == null || nativeAd != ad)
                    return;
                if (fb_adView == null)
                    return;
                // Clears any earlier registration before FBInflateAd registers the views again.
                nativeAd.unregisterView();
                adChoicesContainer = findViewById(R.id.ad_choices_container);

                // The AdChoices view is added at index 0 only once, and its container is hidden
                // right afterwards.
                if (adChoicesView == null && adChoicesContainer != null) {
                    adChoicesView = new AdChoicesView(InfoActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                }
                adChoicesContainer.setVisibility(View.GONE);
                FBInflateAd(nativeAd, fb_adView, InfoActivity.this);
                // Returning false lets touches continue to the ad's own click handling.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                v.getId();
                                break;
                        }
                        return false;
                    }

                });

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("Home:", "Facebook Native Ad Click!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("Home:", "Facebook Native Ad Logging Impression!");
            }
        });

        // Loads the ad without asking the SDK to pre-cache any media.
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
    }

    /**
     * Fills an inflated fb_native_ad_unit view from the ad's metadata. The view must contain every
     * id looked up here, or the setText and setListener calls fail with a null view. Only the
     * call-to-action button is registered as clickable, together with the media and icon views,
     * and each component is tagged with its role for the SDK.
     */
    public static void FBInflateAd(NativeAd nativeAd, View adView, Context mContext) {
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        // The media listener only logs playback and fullscreen events.
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {
                Log.e(this.toString(), "MediaViewEvent: Volume " + volume);
            }

            @Override
            public void onPause(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: Paused");
            }

            @Override
            public void onPlay(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: Play");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: FullscreenForeground");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: EnterFullscreen");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: Completed");
            }
        });
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad has
        // no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        nativeAdMedia.setVisibility(View.VISIBLE);
        nativeAdSocialContext.setVisibility(View.VISIBLE);
        nativeAdTitle.setVisibility(View.VISIBLE);
        // The body text is set but kept hidden.
        nativeAdBody.setVisibility(View.GONE);
        sponsoredLabel.setVisibility(View.VISIBLE);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews
        );
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad before the activity goes away; the static reference is cleared
        // only when it is still this instance.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        if (info_activity == this) {
            info_activity = null;
        }
        super.onDestroy();
    }

    //endregion


    @Override
    public void onBackPressed() {
        // super finishes this activity; StartScreen then finishes any running StartActivity and
        // starts a new one, so the start screen is rebuilt rather than resumed.
        super.onBackPressed();
        StartScreen();
    }

    private void StartScreen(){
        if(StartActivity.start_activity != null)
            StartActivity.start_activity.finish();
        startActivity(new Intent(InfoActivity.this,StartActivity.class));
        finish();
    }

}
