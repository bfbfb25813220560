/*
 * The home screen lets the user take a photo with the camera or pick one from the gallery, crops
 * it with UCrop, stamps a watermark on the cropped bitmap, and opens DisplayImageActivity with the
 * written file. Request codes 101 (gallery), 102 (camera) and UCrop.REQUEST_CROP lead through
 * onActivityResult, and paths are kept in fields between those steps. A toggle starts or stops
 * ShotOnXService and saves the choice under "AutoMark". Each onResume reloads the saved text,
 * font, color and logo into the preview and, unless "REMOVE_ADS" is set, loads a native ad and an
 * interstitial. ShowInterstitialAd and NextScreen then reach the chosen screen either at once or
 * when the interstitial closes.
 */
package com.garrilio.shotoncamgallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.garrilio.shotoncamgallery.services.ShotOnXService;
import com.garrilio.shotoncamgallery.utils.ImageUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

/**
 * The last created instance is kept in the static home_activity so other code can reach it;
 * onDestroy clears it only while it still points at this instance.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Both folders are set by MakeDirectory in onCreate, before any capture or crop builds a path
     * inside them, and stay static for the process.
     */
    public static File destination_crop;
    public static File destination_camera;
    /**
     * These preference values are read in onResume only to fill the preview views.
     */
    private String sShot_on;
    private String sPhote_by;
    /**
     * Used both as the color of the two preview texts and as a color filter on the preview logo.
     */
    int Text_color;
    String markType, Text_typeface;
    String packageName;
    /**
     * One animation instance is shared by every click handler and started on the tapped view
     * before its action runs.
     */
    Animation viewPush;

    RelativeLayout service_layout;
    TextView Preview_shoton, Preview_shotby;
    ImageView Preview_icon, Edit, Service_on, Service_off, Camera, Gallery;

    /**
     * Set in captureCamera and read again when result 102 arrives, so it has to keep its value
     * between launching the camera app and getting the result back.
     */
    public static String cameraPath;
    /**
     * Built from the same folder and file name as the destination URI handed to UCrop, so both
     * name the same file.
     */
    public static String cropPath;
    /**
     * The output path for the next watermark; onResume replaces it each time the screen comes
     * back.
     */
    private String tempfile;
    /**
     * A copy of tempfile taken when a watermark succeeds, so the path sent to DisplayImageActivity
     * isn't changed by a later onResume.
     */
    private String markedfile;
    /**
     * String form of the logo bitmap, made by ImageUtils.BitMapToString and turned back by
     * StringToBitMap for the preview.
     */
    private String Logo_title;
    public static int width, height;
    /**
     * Starts as true, but onCreate overwrites it from the saved preference before init reads it.
     */
    private boolean autoMark = true;
    /**
     * This base path is built once, when the activity is created, from GarriLioHelper.FolderName.
     */
    private String appPath = Environment.getExternalStorageDirectory().getPath() + File.separator + GarriLioHelper.FolderName + File.separator;
    /**
     * Also handed to GarriLioClass.DoConsentProcess as the activity for the consent flow.
     */
    public static Activity home_activity;

    /**
     * Null until LoadAd runs; ShowInterstitialAd treats null or not yet loaded as a reason to go
     * on without an ad.
     */
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;
    /**
     * action_name picks the screen NextScreen opens; its first value "back" matches neither
     * DISPLAY nor APP_SETTINGS, so NextScreen does nothing until a handler sets it.
     */
    String action_name = "back", DISPLAY = "display", APP_SETTINGS = "app_settings";

    /**
     * fb_ad_layout is the container for the native ad and stays hidden until an ad loads;
     * fb_adView is the inflated ad unit placed inside it.
     */
    LinearLayout fb_ad_layout, fb_adView;
    LayoutInflater fb_inflater;
    /**
     * Replaced on each LoadFBNativeAd call, which first unregisters and destroys the previous ad.
     */
    NativeAd nativeAd;
    LinearLayout adChoicesContainer;
    /**
     * Created once and then kept, so later ad loads don't add a second AdChoices view to the
     * container.
     */
    @Nullable
    private AdChoicesView adChoicesView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content is added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        home_activity = this;

        // The steps run in order: folders first, then views are bound so init can switch icons,
        // the saved auto-mark flag is read before init uses it, and listeners are attached last.
        MakeDirectory();
        setView();
        autoMark = StoredPreferencesValue.getautoMark("AutoMark", this);
        init();
        ClickListener();
    }

    private void ClickListener() {
        Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(viewPush);
                captureCamera();
            }
        });

        Gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(viewPush);
                // Request code 101 sends the picked image's URI into the crop step of
                // onActivityResult.
                final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, 101);
            }
        });

        Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(viewPush);
                // action_name is set before the ad step, so NextScreen opens settings whether the
                // interstitial is shown, skipped or closed later.
                action_name = APP_SETTINGS;
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                    ShowInterstitialAd();
                } else {
                    AppSettingsScreen();
                }
            }
        });

        service_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(viewPush);
                // The visible "on" icon stands for the current state; tapping stops or starts
                // ShotOnXService with an explicit action and package, and saves the new value for
                // init and onResume.
                if (Service_on.isShown()) {
                    Service_off.setVisibility(View.VISIBLE);
                    Service_on.setVisibility(View.GONE);
                    Intent serviceClose = new Intent(HomeActivity.this, ShotOnXService.class);
                    serviceClose.setAction("com.garrilio.shotoncamgallery.automark.disabled");
                    serviceClose.setPackage(getPackageName());
                    stopService(serviceClose);
                    GarriLioClass.ShowSuccessToast(HomeActivity.this, "Successfully closed!");
                    StoredPreferencesValue.setautoMark("AutoMark", false, HomeActivity.this);
                } else {
                    Service_off.setVisibility(View.GONE);
                    Service_on.setVisibility(View.VISIBLE);
                    Intent serviceStart = new Intent(HomeActivity.this, ShotOnXService.class);
                    serviceStart.setAction("com.garrilio.shotoncamgallery.automark.enabled");
                    serviceStart.setPackage(getPackageName());
                    startService(serviceStart);
                    GarriLioClass.ShowSuccessToast(HomeActivity.this, "Successfully opened!");
                    StoredPreferencesValue.setautoMark("AutoMark", true, HomeActivity.this);
                }
            }
        });
    }

    private void MakeDirectory() {
        // The folder names start with a dot, and mkdirs also creates the app-named parent folder
        // under external storage when it is missing.
        destination_crop = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/.Crop Folder");
        if (!destination_crop.exists()) {
            destination_crop.mkdirs();
        }
        destination_camera = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/.Camera Folder");
        if (!destination_camera.exists()) {
            destination_camera.mkdirs();
        }
    }

    private void setView() {
        viewPush = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        service_layout = findViewById(R.id.service_layout);
        Edit = findViewById(R.id.img_edit);
        Preview_icon = findViewById(R.id.preview_icon);
        Preview_shoton = findViewById(R.id.preview_shotOn);
        Preview_shotby = findViewById(R.id.preview_shotBy);
        Service_on = findViewById(R.id.img_service_on);
        Service_off = findViewById(R.id.img_service_off);
        Camera = findViewById(R.id.img_camera);
        Gallery = findViewById(R.id.img_gallery);
    }

    /**
     * Below Android M the overlay permission screen doesn't exist, so nothing happens; on O and
     * later the intent carries no package URI, while on M through N_MR1 it carries "package:" plus
     * the package name.
     */
    private void requestSystemAlertPermission(Activity context, int code) {
        final Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        this.packageName = getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            startActivityForResult(intent, code);
            return;
        }
        intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
        startActivityForResult(intent, code);
    }

    private void init() {
        // Only starts the service to match a saved "on" state; stopping it is left to the toggle
        // in ClickListener.
        if (autoMark) {
            Service_on.setVisibility(View.VISIBLE);
            Service_off.setVisibility(View.GONE);
            Intent serviceStart = new Intent(this, ShotOnXService.class);
            serviceStart.setAction("com.garrilio.shotoncamgallery.automark.enabled");
            serviceStart.setPackage(getPackageName());
            startService(serviceStart);
        } else {
            Service_on.setVisibility(View.GONE);
            Service_off.setVisibility(View.VISIBLE);
        }
    }

    private void captureCamera() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds, so a capture at time 123456 writes to
        // "<camera folder>/123456.jpg".
        cameraPath = destination_camera + File.separator + Calendar.getInstance().getTimeInMillis() + ".jpg";
        // FileProvider turns the file into a content URI under the authority package name plus
        // ".provider", and the camera app writes the photo there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(cameraPath)));
        startActivityForResult(intent, 102);
    }

    /**
     * tempfile is the output path given to ImageUtils; the caller treats a null bitmap as an image
     * too small to mark.
     */
    public Bitmap drawWaterMark(Bitmap bitmap) {
        return ImageUtils.addWaterMark(this, bitmap, tempfile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // data must be non-null here because the source image URI comes from data.getData().
            if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
                Uri sourceUri = data.getData();
                // The crop output gets its own time-based name in the crop folder, separate from
                // the source file.
                String cropFileName = String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
                Uri destinationUri = Uri.fromFile(new File(destination_crop, cropFileName));
                cropPath = destination_crop + "/" + cropFileName;

                UCrop.Options options = new UCrop.Options();
                options.setFreeStyleCropEnabled(true);
                options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                options.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
                options.setActiveWidgetColor(getResources().getColor(R.color.colorPrimary));

                UCrop.of(sourceUri, destinationUri)
                        .withMaxResultSize(android.R.attr.maxWidth, android.R.attr.maxHeight).withOptions(options)
                        .start(this);
            } else if (resultCode == RESULT_OK && requestCode == 102) {
                String cropFileName = String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
                Uri destinationUri = Uri.fromFile(new File(destination_crop, cropFileName));
                cropPath = destination_crop + "/" + cropFileName;

                UCrop.Options options = new UCrop.Options();
                options.setFreeStyleCropEnabled(true);
                options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                options.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
                options.setActiveWidgetColor(getResources().getColor(R.color.colorPrimary));
                options.setFreeStyleCropEnabled(true);

                UCrop.of(Uri.fromFile(new File(cameraPath)), destinationUri)
                        .withMaxResultSize(android.R.attr.maxWidth, android.R.attr.maxHeight).withOptions(options)
                        .start(this);
            } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                // Runs when UCrop returns; its output file is decoded into a bitmap and passed
                // straight to drawWaterMark.
                final Uri imageUri = UCrop.getOutput(data);
                ContentResolver resolver = getContentResolver();
                try {
                    InputStream imageStream = resolver.openInputStream(imageUri);
                    Bitmap bitmap = drawWaterMark(BitmapFactory.decodeStream(imageStream));
                    imageStream.close();
                    if (bitmap != null) {
                        GarriLioClass.ShowSuccessToast(HomeActivity.this, "Watermark added successfully!");
                        // action_name and markedfile must be set before ShowInterstitialAd,
                        // because NextScreen reads them either at once or later from onAdClosed,
                        // after onResume has made a new tempfile.
                        action_name = DISPLAY;
                        markedfile = tempfile;
                        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                            ShowInterstitialAd();
                        } else {
                            DisplayImageScreen();
                        }
                    } else {
                        GarriLioClass.ShowErrorToast(HomeActivity.this, "Your selected image are so much small please select another one!");
                    }
                } catch (FileNotFoundException e) {
                    Log.e("Exception", e.getMessage(), e);
                    GarriLioClass.ShowErrorToast(HomeActivity.this, "Cropped image not found, please try again!");
                }
                // The zoom transition runs after the crop result whether the watermark worked or
                // not.
                Bungee.zoom(HomeActivity.this);
            }
        } catch (Exception ex) {
            // Any other exception from these branches ends here with a generic toast, leaving the
            // screen as it was.
            GarriLioClass.ShowErrorToast(HomeActivity.this, "Something went wrong, please try again!");
        }
    }

    @Override
    protected void onResume() {
        // All settings are read again on each resume, so changes made in AppSettingActivity show
        // in the preview on return.
        super.onResume();

        sShot_on = StoredPreferencesValue.getShotOnText("ShotOn", this);
        sPhote_by = StoredPreferencesValue.getShotByText("ShotBy", this);
        markType = StoredPreferencesValue.getMarkType("MarkType", this);
        autoMark = StoredPreferencesValue.getautoMark("AutoMark", this);
        Logo_title = StoredPreferencesValue.getLogoString("Logo", this);
        Text_color = StoredPreferencesValue.getTextColor("color", this);
        Text_typeface = StoredPreferencesValue.getTextTypeface("text_typeface", this);
        // The font file name comes from the saved setting and is looked up in the "fonts/" assets
        // folder.
        Typeface typeface_text = Typeface.createFromAsset(getAssets(), "fonts/" + Text_typeface);
        // A fresh path is made on every resume for the next watermark step; the path it wrote is
        // kept in markedfile and goes, as "filepath", to DisplayImageActivity.
        tempfile = appPath + new Date().getTime() + ".jpg";
        // When no logo string is saved, the default drawable s01 is converted and stored, so later
        // resumes find a saved logo.
        if (Logo_title.equals("")) {
            Logo_title = ImageUtils.BitMapToString(BitmapFactory.decodeResource(getResources(), R.drawable.s01));
            StoredPreferencesValue.setLogoString("Logo", Logo_title, this);
        }
        Bitmap bitmap_icon = ImageUtils.StringToBitMap(Logo_title);
        Preview_icon.setImageBitmap(bitmap_icon);
        // The logo is tinted with the same color as the preview texts.
        Preview_icon.setColorFilter(Text_color);
        Preview_shoton.setText(sShot_on);
        Preview_shotby.setText(sPhote_by);
        Preview_shoton.setTypeface(typeface_text);
        Preview_shotby.setTypeface(typeface_text);
        Preview_shoton.setTextColor(Text_color);
        Preview_shotby.setTextColor(Text_color);

        // Runs last, so ads are loaded again each time the screen resumes.
        AdMobConsent();
    }

    /**
     * Ads removed or no connection hides the ad container; an EEA user without consent set goes to
     * the consent process and no ads load now; every other case loads both ads.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (GarriLioClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadFBNativeAd();
                        LoadAd();
                    } else {
                        GarriLioClass.DoConsentProcess(this, home_activity);
                    }
                } else {
                    LoadFBNativeAd();
                    LoadAd();
                }
            } else {
                // The container is looked up here because it is otherwise bound only in
                // LoadFBNativeAd.
                fb_ad_layout = findViewById(R.id.ad_layout);
                fb_ad_layout.setVisibility(View.GONE);
            }
        } else {
            fb_ad_layout = findViewById(R.id.ad_layout);
            fb_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadFBNativeAd() {
        fb_ad_layout = findViewById(R.id.ad_layout);
        // The container is hidden and emptied first, and any earlier ad is released, so at most
        // one native ad is live after each resume.
        fb_ad_layout.setVisibility(View.GONE);
        fb_ad_layout.removeAllViews();
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        fb_inflater = getLayoutInflater();
        // The unit is inflated with attachToRoot false and then added by hand, so the container
        // holds exactly this one view.
        fb_adView = (LinearLayout) fb_inflater.inflate(R.layout.fb_native_ad_unit, fb_ad_layout, false);
        fb_ad_layout.addView(fb_adView);

        nativeAd = new NativeAd(this, GarriLioHelper.fb_native_id);
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Media events are logged only for the current ad, not for one replaced by a later
                // load.
                if (nativeAd == ad) {
                    Log.e("Home:", "Facebook Native Ad Media Download!");
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Home:", "Facebook Native Ad Error!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Home:", "Facebook Native Ad Loaded!");
                fb_ad_layout.setVisibility(View.VISIBLE);
                // Callbacks from an ad that has since been replaced are ignored beyond showing the
                // container.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (fb_adView == null) {
                    return;
                }
                // The ad is unregistered before FBInflateAd registers it again with the freshly
                // filled views.
                nativeAd.unregisterView();
                adChoicesContainer = findViewById(R.id.ad_choices_container);
                if (adChoicesView == null && adChoicesContainer != null) {
                    adChoicesView = new AdChoicesView(HomeActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                }
                adChoicesContainer.setVisibility(View.GONE);
                FBInflateAd(nativeAd, fb_adView, HomeActivity.this);
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            view.getId();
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
        // MediaCacheFlag.NONE asks for no media to be cached ahead of display.
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
    }

    /**
     * Fills the ad unit's views from the native ad and registers the view for interaction; only
     * the call-to-action button is passed as clickable, while the media and icon views go in as
     * the ad's media and icon.
     */
    public static void FBInflateAd(NativeAd nativeAd, View adView, Context context) {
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

        // Setting the Text
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        nativeAdMedia.setVisibility(View.VISIBLE);
        nativeAdSocialContext.setVisibility(View.VISIBLE);
        nativeAdTitle.setVisibility(View.VISIBLE);
        // The body text is set above but kept hidden.
        nativeAdBody.setVisibility(View.GONE);
        sponsoredLabel.setVisibility(View.VISIBLE);

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        // Tag the native ad components
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        // Tagging lets the ad library tell which view shows which part of the ad.
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    @Override
    protected void onDestroy() {
        // The native ad is released before the activity is destroyed.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        // Clears the static reference only while it still points at this instance, so a newer
        // HomeActivity keeps its own.
        if (home_activity == this) {
            home_activity = null;
        }
        super.onDestroy();
    }

    private void LoadAd() {
        try {
            Bundle bundle = new Bundle();
            // The "npa" = "1" extra goes into the request only when the SHOW_NON_PERSONALIZE_ADS
            // flag is set.
            bundle.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            // A new interstitial is made on each call, replacing the one from the previous resume.
            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(GarriLioHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // action_name is read when the ad closes, which is why handlers set it before
                    // showing the ad.
                    NextScreen();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                }
            });
        } catch (Exception e) {
            // On failure the exception is only printed, and ShowInterstitialAd then finds no
            // loaded ad and goes on directly.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default, and StartScreen then opens
        // StartActivity.
        super.onBackPressed();
        StartScreen();
    }

    /**
     * With no interstitial or one not yet loaded, NextScreen runs at once; otherwise it waits for
     * onAdClosed.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                NextScreen();
            }
        } else {
            NextScreen();
        }
    }

    private void NextScreen() {
        // The comparison ignores case; any other value, such as the first "back", opens nothing.
        if (action_name.equalsIgnoreCase(DISPLAY)) {
            DisplayImageScreen();
        } else if (action_name.equalsIgnoreCase(APP_SETTINGS)) {
            AppSettingsScreen();
        }
    }

    private void StartScreen() {
        // A running StartActivity is finished first, so only the new one stays.
        if (StartActivity.start_activity != null) {
            StartActivity.start_activity.finish();
        }
        Intent intent = new Intent(HomeActivity.this, StartActivity.class);
        startActivity(intent);
        finish();
    }

    private void DisplayImageScreen() {
        // The shared ishome flag is set before the display screen starts.
        GarriLioHelper.ishome = true;
        Intent in = new Intent(HomeActivity.this, DisplayImageActivity.class);
        // markedfile is sent instead of tempfile because tempfile may already be replaced by the
        // time an ad closes.
        in.putExtra("filepath", markedfile);
        startActivity(in);
    }

    private void AppSettingsScreen() {
        // HomeActivity stays open underneath, so returning from settings runs onResume and reloads
        // the preview.
        Intent intent = new Intent(HomeActivity.this, AppSettingActivity.class);
        startActivity(intent);
    }

}
