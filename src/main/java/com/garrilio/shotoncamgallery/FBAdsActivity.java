/*
 * Hosts a start screen that shows Facebook ads around a start button and opens StartActivity from
 * it. Each onResume runs AdMobConsent, which reads the REMOVE_ADS, EEA_USER and ADS_CONSENT_SET
 * flags from FastSave. Depending on them it hides the three inline ad containers, starts the
 * consent flow, or rebuilds and loads the banner, native banner, interstitial and native ads.
 * Every loader destroys the ad object it replaces before creating a new one, and onDestroy
 * releases whatever ads remain. Tapping the start area shows a loaded interstitial first unless
 * ads are removed, and dismissing it, or having none ready, leads to StartScreen.
 */
package com.garrilio.shotoncamgallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad objects and their views are kept in fields so each resume can tear down the previous ad
 * before loading a new one, and onDestroy can release the last ones.
 */
public class FBAdsActivity extends AppCompatActivity {
    TextView lbl_header;
    RelativeLayout rel_start;
    TextView lbl_start;

    // FB Banner Ad
    RelativeLayout fb_banner_ad_layout;
    AdView fb_banner_ad_view;

    // FB Native Banner Ad
    private RelativeLayout fb_native_banner_ad_layout;
    @Nullable
    private NativeBannerAd fb_native_banner_ad_view;
    private LinearLayout mAdView;
    /**
     * Guards the native banner's onAdLoaded so mAdView is attached to fb_native_banner_ad_layout
     * once per load. LoadFBNativeBannerAd resets it in the same step that empties the container.
     */
    private boolean isAdViewAdded;
    private RelativeLayout mAdChoicesContainer;
    /**
     * Built only while null, so it is created in the first native banner onAdLoaded of this
     * activity instance and then kept.
     */
    @Nullable
    private AdChoicesView mAdChoicesView;
    LayoutInflater fb_native_banner_inflater;

    // FB Interstitial Ad
    InterstitialAd fb_interstitialAd;

    // FB Native Ad
    public static Activity fb_ads_activity;
    LinearLayout fb_native_ad_layout;
    LayoutInflater fb_native_inflater;
    LinearLayout fb_native_adView;
    NativeAd nativeAd;
    LinearLayout adChoicesContainer;
    @Nullable
    private AdChoicesView adChoicesView;

    /**
     * Typeface read in onCreate from the asset path held in GarriLioHelper and applied to both
     * labels.
     */
    Typeface font_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fb_ad_request);
        font_type = Typeface.createFromAsset(getAssets(), GarriLioHelper.roboto_font_path);

        // Static reference handed to GarriLioClass.DoConsentProcess in AdMobConsent. It is set here,
        // so it is in place before the first onResume, and cleared in onDestroy.
        fb_ads_activity=FBAdsActivity.this;
        lbl_header=findViewById(R.id.lbl_header);
        lbl_header.setTypeface(font_type);

        rel_start=findViewById(R.id.rel_start);
        lbl_start=findViewById(R.id.lbl_start);
        lbl_start.setTypeface(font_type);

        // REMOVE_ADS is read at tap time rather than in onCreate, so a change made after the
        // screen was created still decides between the interstitial and going straight on.
        rel_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                    ShowInterstitialAd();
                } else {
                    StartScreen();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so ads are rebuilt and a consent answer or a
        // connectivity change made while away is picked up.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // Checks run in a fixed order: ads removed, then connectivity, then EEA status. Only an
        // EEA user without stored consent gets the consent flow, and on that resume no ad is
        // loaded at all.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (GarriLioClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadFBBannerAd();
                        LoadFBNativeBannerAd();
                        LoadFBInterstitialAd();
                        LoadFBNativeAd();
                    }else{
                        // Both arguments are the same instance. The static field was set in
                        // onCreate, so it is non-null here.
                        GarriLioClass.DoConsentProcess(this,fb_ads_activity);
                    }
                } else {
                    LoadFBBannerAd();
                    LoadFBNativeBannerAd();
                    LoadFBInterstitialAd();
                    LoadFBNativeAd();
                }
            } else {
                // When offline, the three inline containers are hidden so empty slots take no
                // space. No interstitial is loaded, so a tap falls through to StartScreen.
                fb_banner_ad_layout=findViewById(R.id.fb_banner_ad_layout);
                fb_banner_ad_layout.setVisibility(View.GONE);

                fb_native_banner_ad_layout=findViewById(R.id.fb_native_banner_ad_layout);
                fb_native_banner_ad_layout.setVisibility(View.GONE);

                fb_native_ad_layout=findViewById(R.id.fb_native_ad_layout);
                fb_native_ad_layout.setVisibility(View.GONE);
            }
        } else {
            // With ads removed, the same containers are hidden. The click handler checks the same
            // flag, so ShowInterstitialAd is not reached either.
            fb_banner_ad_layout=findViewById(R.id.fb_banner_ad_layout);
            fb_banner_ad_layout.setVisibility(View.GONE);

            fb_native_banner_ad_layout=findViewById(R.id.fb_native_banner_ad_layout);
            fb_native_banner_ad_layout.setVisibility(View.GONE);

            fb_native_ad_layout=findViewById(R.id.fb_native_ad_layout);
            fb_native_ad_layout.setVisibility(View.GONE);
        }
    }

    // FB Banner Ad
    private void LoadFBBannerAd() {
        // Each resume builds a new banner, so the previous AdView is taken out of the container
        // and destroyed before it is replaced.
        if (fb_banner_ad_view != null) {
            // fb_banner_ad_layout is assigned in the same call that sets fb_banner_ad_view, so it
            // is non-null whenever this branch runs.
            fb_banner_ad_layout.removeView(fb_banner_ad_view);
            fb_banner_ad_view.destroy();
            fb_banner_ad_view = null;
        }
        // R.bool.is_tablet picks the size: true gives BANNER_HEIGHT_90 and false gives
        // BANNER_HEIGHT_50.
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        fb_banner_ad_view = new AdView(FBAdsActivity.this, GarriLioHelper.fb_banner_id, isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        fb_banner_ad_layout = findViewById(R.id.fb_banner_ad_layout);
        // An offline resume may have hidden the container.
        fb_banner_ad_layout.setVisibility(View.VISIBLE);
        fb_banner_ad_layout.addView(fb_banner_ad_view);
        fb_banner_ad_view.loadAd();
    }

    // FB Interstitial Ad
    private void LoadFBInterstitialAd() {
        // Only one interstitial is held. The previous one is destroyed before the field is
        // overwritten with a fresh request.
        if (fb_interstitialAd != null) {
            fb_interstitialAd.destroy();
        }
        fb_interstitialAd = new InterstitialAd(this, GarriLioHelper.fb_interstitial_id);
        fb_interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("FB Interstitial:", "Interstitial Display...");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("FB Interstitial:", "Interstitial Dismiss...");
                // Navigation after an interstitial happens here rather than in ShowInterstitialAd,
                // so StartActivity opens only once the user closes the ad.
                StartScreen();
            }

            // A failed load is only logged. With nothing loaded, ShowInterstitialAd takes its
            // fallback and calls StartScreen directly.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("FB Interstitial:", "Interstitial Error...");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("FB Interstitial:", "Interstitial Loaded...");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e("FB Interstitial:", "Interstitial Click...");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e("FB Interstitial:", "Interstitial Logging...");
            }
        });

        fb_interstitialAd.loadAd();
    }

    // FB Native Banner Ad
    private void LoadFBNativeBannerAd() {
        fb_native_banner_ad_layout = findViewById(R.id.fb_native_banner_ad_layout);
        // The previous ad and its view go, so the next onAdLoaded adds the new mAdView.
        if (fb_native_banner_ad_view != null) {
            fb_native_banner_ad_view.destroy();
        }
        fb_native_banner_ad_layout.removeAllViews();
        isAdViewAdded = false;
        fb_native_banner_inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the container as parent for layout parameters but not attached (false).
        // onAdLoaded attaches it once a real ad arrives, so an unfilled request leaves the
        // container empty.
        mAdView = (LinearLayout) fb_native_banner_inflater.inflate(R.layout.fb_native_banner_ad_unit, fb_native_banner_ad_layout, false);
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);

        // The request object is stored before loadAd, because onAdLoaded compares its Ad argument
        // against this field to ignore stale callbacks.
        fb_native_banner_ad_view = new NativeBannerAd(FBAdsActivity.this, GarriLioHelper.fb_native_banner_id);
        fb_native_banner_ad_view.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (fb_native_banner_ad_view == null || fb_native_banner_ad_view != ad) {
                    // Ignore callbacks for an ad other than the current one
                    return;
                }
                // Inflate Native Banner Ad into Container
                if (!isAdViewAdded) {
                    // The flag is reset on each load, so each resume's mAdView is added once.
                    isAdViewAdded = true;
                    // The container is made visible only here, so it shows only after an ad has
                    // loaded.
                    fb_native_banner_ad_layout.setVisibility(View.VISIBLE);
                    fb_native_banner_ad_layout.addView(mAdView);
                }


                // Unregister last ad
                fb_native_banner_ad_view.unregisterView();


                if (mAdChoicesView == null) {
                    // Create ad choices view
                    mAdChoicesView = new AdChoicesView(FBAdsActivity.this, fb_native_banner_ad_view, true);
                    mAdChoicesContainer.addView(mAdChoicesView, 0);
                }


                // The AdChoices container is hidden right after it is filled, which keeps the view
                // placed inside it out of the visible layout.
                mAdChoicesContainer.setVisibility(View.GONE);

                // Binds the loaded ad's texts to mAdView and registers it for clicks.
                NativeBannerInflateAd(fb_native_banner_ad_view, mAdView,FBAdsActivity.this);

                // Returning false leaves the touch unconsumed, so the SDK's own handling of the
                // touch still runs.
                fb_native_banner_ad_view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        int action = motionEvent.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            int id = view.getId();
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // MediaCacheFlag.ALL asks the SDK to cache all media for the native banner, while the full
        // native ad below requests NONE.
        fb_native_banner_ad_view.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Copies the advertiser name, social context, sponsored text and call-to-action label from the
     * ad into the fb_native_banner_ad_unit views, then registers the view with the icon view as
     * the ad's icon.
     */
    private void NativeBannerInflateAd(NativeBannerAd ad, View adView, Context context) {
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row does not reflow when an
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // Only the call-to-action button is listed as clickable. The whole adView is registered
        // and AdIconView receives the ad's icon.
        ad.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    // FB Native Ad
    private void LoadFBNativeAd() {
        // The container stays hidden from the start of each load until onAdLoaded. The old ad is
        // unregistered and destroyed before the replacement is built.
        fb_native_ad_layout = findViewById(R.id.fb_native_ad_layout);
        fb_native_ad_layout.setVisibility(View.GONE);

        fb_native_ad_layout.removeAllViews();
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }

        fb_native_inflater = getLayoutInflater();
        fb_native_adView=(LinearLayout) fb_native_inflater.inflate(R.layout.fb_native_ad_unit,fb_native_ad_layout,false);
        // The ad view is attached at once while its container is GONE. onAdLoaded then only has to
        // fill it and reveal the container.
        fb_native_ad_layout.addView(fb_native_adView);

        nativeAd = new NativeAd(FBAdsActivity.this, GarriLioHelper.fb_native_id);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                if (nativeAd == ad){
                    Log.e("Home:","Facebook Native Ad Media Download!");
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("Home:","Facebook Native Ad Error!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Home:","Facebook Native Ad Loaded!");
                // The container is revealed on any load callback, before the check that the
                // callback belongs to the current ad.
                fb_native_ad_layout.setVisibility(View.VISIBLE);
                // Ad loaded callback
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore callbacks for an ad other than the current one
                    return;
                }

                // fb_native_adView is assigned before loadAd in LoadFBNativeAd, so this guard only
                // returns if that order changes.
                if(fb_native_adView==null){
                    return;
                }

                // Unregister last ad
                nativeAd.unregisterView();


                // Looked up through the activity's whole view tree with findViewById rather than
                // inside fb_native_adView.
                adChoicesContainer = findViewById(R.id.ad_choices_container);
                // Created only while null, so this AdChoicesView is built once per activity
                // instance and added at index 0 of its container.
                if (adChoicesView == null && adChoicesContainer != null) {
                    // Create ad choices view
                    adChoicesView = new AdChoicesView(FBAdsActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                }


                adChoicesContainer.setVisibility(View.GONE);

                // Fills fb_native_adView from the loaded ad through the shared static binder.
                FBInflateAd(nativeAd,fb_native_adView,FBAdsActivity.this);

                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        int action = motionEvent.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            int id = view.getId();
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e("Home:","Facebook Native Ad Click!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e("Home:","Facebook Native Ad Logging Impression!");
            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
    }

    /**
     * Binds a loaded NativeAd to a view inflated from fb_native_ad_unit. It finds the icon, title,
     * body, media, social-context, call-to-action and sponsored views, copies the ad's texts into
     * them and sets their visibility. It then registers the view for interaction and tags each
     * component. It is static and touches no activity fields, so it can be called with any view
     * that carries these ids.
     */
    public static void FBInflateAd(NativeAd nativeAd, View adView, Context context) {

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);

        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);

        // Setting the MediaViewListener to the MediaView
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

        // Setting the Text
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());

        // Sponsored
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Title, media, social context and sponsored label are shown. The body text is filled
        // above but set to GONE, so it takes no space in the layout.
        nativeAdMedia.setVisibility(View.VISIBLE);
        nativeAdSocialContext.setVisibility(View.VISIBLE);
        nativeAdTitle.setVisibility(View.VISIBLE);
        nativeAdBody.setVisibility(View.GONE);
        sponsoredLabel.setVisibility(View.VISIBLE);

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // MediaView receives the ad's main media and AdIconView its icon. Only the call-to-action
        // button is passed as a clickable area.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        // Each view is tagged with its native component role after registration, covering icon,
        // title, body, social context and call to action. The sponsored label and media view are
        // not tagged.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    @Override
    protected void onDestroy() {
        // Each ad object is released only if it was ever created. On a path that hid the
        // containers and loaded nothing, all four can still be null.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        if (fb_banner_ad_view != null) {
            fb_banner_ad_view.destroy();
        }
        if (fb_native_banner_ad_view != null) {
            fb_native_banner_ad_view.destroy();
        }
        if (fb_interstitialAd != null) {
            fb_interstitialAd.destroy();
        }
        // The static reference is cleared only if it still points at this instance, so destroying
        // an older instance leaves a newer one's reference intact.
        if (fb_ads_activity == this) {
            fb_ads_activity = null;
        }

        // super.onDestroy runs last, after every ad object has been released.
        super.onDestroy();
    }

    private void ShowInterstitialAd() {
        // There are three outcomes: a loaded interstitial is shown and StartScreen follows on
        // dismissal; an interstitial that is not loaded yet, or failed, leads straight to
        // StartScreen; and no interstitial at all, as when offline, does the same.
        if (fb_interstitialAd != null) {
            if (fb_interstitialAd.isAdLoaded()) {
                fb_interstitialAd.show();
            } else {
                StartScreen();
            }
        }else {
            StartScreen();
        }
    }

    private void StartScreen() {
        // This screen is not finished here. Returning from StartActivity therefore triggers
        // onResume and a fresh round of ad loading.
        startActivity(new Intent(FBAdsActivity.this, StartActivity.class));
    }
}
