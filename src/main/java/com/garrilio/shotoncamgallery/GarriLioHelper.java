package com.garrilio.shotoncamgallery;

/**
 * Constants shared by the screens, and the flag that tells DisplayImageActivity where it was
 * opened from.
 */
public class GarriLioHelper {

    /** The app folder under external storage; watermarked JPEGs go here and My Work lists them. */
    public static String FolderName = "Photo Watermark";

    public static String fb_banner_id = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String fb_native_id = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String fb_native_banner_id = "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID";
    public static String fb_interstitial_id = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String ad_mob_interstitial_id = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    public static String roboto_font_path = "fonts/Roboto-Bold.ttf";

    public static String remove_ads_sku = "remove_ads";

    /** True when DisplayImageActivity was opened from Home, false when from My Work. */
    public static boolean ishome = false;
}
