/*
 * Reads and writes the watermark settings in the app's default SharedPreferences. Each value type
 * has a getter and a setter that take the key from the caller, so one key must always be used with
 * the same pair. Getters return a fixed default until a value is saved, and setters commit with
 * apply, so a read right after a set already sees the new value.
 */
package com.garrilio.shotoncamgallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * The stored watermark style. Each value is read and written under the key its caller passes;
 * the defaults are values that the settings screen and ImageUtils know.
 */
public class StoredPreferencesValue {

    /**
     * Every accessor goes through this one store, so all keys share a single namespace.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void setString(String key, String value, Context context) {
        // apply updates memory at once and writes to disk in the background, so a failed write is
        // never reported to the caller.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getShotOnText(String key, Context context) {
        // Until a value is saved, this reads "Shot on " followed by the device's model name.
        return prefs(context).getString(key, "Shot on " + Build.MODEL);
    }

    public static void setShotOnText(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static String getShotByText(String key, Context context) {
        return prefs(context).getString(key, "Shot by me");
    }

    public static void setShotByText(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static String getMarkType(String key, Context context) {
        return prefs(context).getString(key, "Model watermark");
    }

    public static void setMarkType(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static boolean getautoMark(String key, Context context) {
        // Auto mark counts as on until the user turns it off.
        return prefs(context).getBoolean(key, true);
    }

    public static void setautoMark(String key, boolean value, Context context) {
        // A key saved as a boolean must not be read back with a String or int getter, because
        // SharedPreferences throws ClassCastException on a type mismatch.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getLogoString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void setLogoString(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static int getTextColor(String key, Context context) {
        // Stored as a packed ARGB int; unset means white text.
        return prefs(context).getInt(key, Color.WHITE);
    }

    public static void setTextColor(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getTextTypeface(String key, Context context) {
        // Holds just the file name, with no folder, matching the names in the font list.
        return prefs(context).getString(key, "Roboto-Bold.ttf");
    }

    public static void setTextTypeface(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static String getWatermarkAlignString(String key, Context context) {
        // The watermark and the time default to opposite bottom corners, so by default they do not
        // overlap.
        return prefs(context).getString(key, "BottomLeft");
    }

    public static void setWatermarkAlignString(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static String getTimeAlignString(String key, Context context) {
        return prefs(context).getString(key, "BottomRight");
    }

    public static void setTimeAlignString(String key, String value, Context context) {
        setString(key, value, context);
    }

    public static String getTextSize(String key, Context context) {
        // The size is stored as a label string, not a number.
        return prefs(context).getString(key, "SIZE M");
    }

    public static void setTextSize(String key, String value, Context context) {
        setString(key, value, context);
    }
}
