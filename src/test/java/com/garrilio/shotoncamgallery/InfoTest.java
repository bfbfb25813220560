/*
 * Robolectric tests of the info screen: version text, share, rate, privacy and licence rows, the
 * remove-ads purchase flow against a billing stub, and a consent row shown only for EEA users. The
 * stub's owned state is reset after each test. confirm() opens the remove-ads dialog, buy()
 * presses its Yes button, and answer() delivers the store's result for the last IntentSender
 * request, so answer() needs buy() to have run first.
 */
package com.garrilio.shotoncamgallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @After
    public void reset() {
        // Clears an owned SKU so it cannot carry into the next test.
        IInAppBillingService.Stub.resetForTest();
    }

    private static InfoActivity open() {
        InfoActivity a = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // Idles the main looper so work posted during setup finishes before any checks.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static Dialog confirm(Activity a) {
        a.findViewById(R.id.setting_rel_ad_free).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void buy(Activity a) {
        confirm(a).findViewById(R.id.dialog_conform_btn_yes).performClick();
    }

    private static void assertNotRemoved(Activity a) {
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.setting_rel_ad_free).getVisibility());
    }

    @Test
    public void showsVersionSharesRatesPrivacyAndLicences() {
        InfoActivity a = open();
        ShadowActivity s = shadowOf(a);
        String pkg = a.getPackageName();
        assertEquals("1.0", ((TextView) a.findViewById(R.id.setting_txt_version)).getText().toString());

        a.findViewById(R.id.setting_rel_share_app).performClick();
        Intent chooser = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Unwraps the plain-text send intent from the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=" + pkg));

        a.findViewById(R.id.setting_rel_rate_us).performClick();
        Intent rate = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate intent's data URI carries the package name in its id query parameter.
        assertEquals(pkg, rate.getData().getQueryParameter("id"));

        a.findViewById(R.id.setting_rel_privacy).performClick();
        Intent privacy = s.getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        assertEquals(p.getString(R.string.privacy_policy),
                ((TextView) p.findViewById(R.id.privacy_text)).getText().toString());

        a.findViewById(R.id.setting_rel_license).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void cancelStartsNothingAndLeavingThePurchaseScreenKeepsAds() {
        InfoActivity a = open();
        ShadowActivity s = shadowOf(a);
        Dialog d = confirm(a);
        d.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(d.isShowing());
        // No leaves neither a purchase request nor a started activity.
        assertNull(s.getLastIntentSenderRequest());
        assertNull(s.getNextStartedActivity());

        buy(a);
        // Yes records a purchase request with BUY_REQUEST_CODE and starts an activity with the
        // purchase action.
        assertEquals(InfoActivity.BUY_REQUEST_CODE, s.getLastIntentSenderRequest().requestCode);
        assertEquals("com.android.vending.billing.PURCHASE", s.getNextStartedActivity().getAction());
        // A cancelled result leaves REMOVE_ADS false and the row visible.
        answer(a, Activity.RESULT_CANCELED, null);
        assertNotRemoved(a);
    }

    @Test
    public void ownedItemRemovesAds() {
        // The stub reports the remove-ads SKU as owned, so buying shows the toast, sets REMOVE_ADS
        // and hides both the ad layout and the row.
        IInAppBillingService.Stub.setOwnedForTest(GarriLioHelper.remove_ads_sku);
        InfoActivity a = open();
        buy(a);
        assertEquals("Item already purchased.", ShadowToast.getTextOfLatestToast());
        assertTrue(FastSave.getInstance().getBoolean("REMOVE_ADS"));
        assertEquals(View.GONE, a.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.setting_rel_ad_free).getVisibility());
    }

    @Test
    public void unverifiedPurchaseIsRefused() {
        InfoActivity a = open();
        buy(a);
        // A success response whose signature the test expects to fail verification; the ads must
        // stay.
        answer(a, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"remove_ads\",\"purchaseToken\":\"t\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl"));
        assertNotRemoved(a);
    }

    @Test
    public void consentRowOnlyForEeaUsers() {
        // The flag is read when the screen opens, so each open() reflects the value saved just
        // before it.
        FastSave.getInstance().saveBoolean("EEA_USER", false);
        assertEquals(View.GONE, open().findViewById(R.id.setting_rel_user_consent).getVisibility());
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        assertEquals(View.VISIBLE, open().findViewById(R.id.setting_rel_user_consent).getVisibility());
    }

    // The store's answer to the purchase screen, delivered as the system does for the request code.
    @SuppressWarnings("deprecation")
    private static void answer(Activity a, int result, Intent data) {
        // Uses the request code recorded by the shadow, so it only works after a purchase request
        // was made.
        shadowOf(a).callOnActivityResult(shadowOf(a).getLastIntentSenderRequest().requestCode, result, data);
    }
}
