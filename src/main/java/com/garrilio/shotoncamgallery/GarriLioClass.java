/*
 * Static helpers that each screen calls with its own Context: a network check, short and long
 * toasts, share and rate intents that point at the store page for this package, and a consent
 * dialog. Both consent entry points open the same dialog and differ only in whether it may be
 * dismissed; either button writes the answer to FastSave and then recreates the given activity, so
 * its onCreate runs again with the new values.
 */
package com.garrilio.shotoncamgallery;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Helpers shared by the screens: connectivity, toasts, sharing and rating, and the ad consent
 * question.
 */
public class GarriLioClass {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, and that counts as offline just
        // like a network that is known but not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asks whether ads may be personalised. The answer is stored, and the calling screen is then
     * shown again so that it loads its ads.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        ConsentDialog(context, activity, false);
    }

    /** The same question from Info's consent row, to change the answer; it may be dismissed. */
    public static void DoConsentProcessSetting(Context context, Activity activity) {
        ConsentDialog(context, activity, true);
    }

    /**
     * When cancelable is false, back and outside taps do nothing, so the first question can only
     * end with one of the two answers.
     */
    private static void ConsentDialog(Context context, final Activity activity, boolean cancelable) {
        new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle(R.string.app_name)
                .setMessage(R.string.consent_message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.consent_personalised, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button means personalised ads, so the non-personalised flag
                        // is saved as false.
                        SaveConsent(activity, false);
                    }
                })
                .setNegativeButton(R.string.consent_non_personalised, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SaveConsent(activity, true);
                    }
                })
                .show();
    }

    private static void SaveConsent(Activity activity, boolean nonPersonalised) {
        // The consent-set flag is written before the choice, and both are written before recreate,
        // so the rebuilt screen reads a complete answer.
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", nonPersonalised);
        // Rebuilds the calling screen instead of loading its ads here; the ad code reads the
        // stored flags in onCreate.
        activity.recreate();
    }

    /**
     * Success messages use the short duration and error messages the long one.
     */
    public static void ShowSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShowErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Built from the running package name, so sharing and rating both point at this app's own
     * store page.
     */
    private static String StoreLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static void ShareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, StoreLink(context));
        // A chooser is shown every time, even when the user has a default app for plain text.
        context.startActivity(Intent.createChooser(share, "Share app"));
    }

    public static void RateApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StoreLink(context))));
    }
}
