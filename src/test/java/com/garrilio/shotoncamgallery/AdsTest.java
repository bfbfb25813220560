/*
 * Robolectric tests for how ads behave on the entry screen and the four ad screens. One test
 * checks that ads load and are replaced, not stacked, on resume. Another checks that they stay
 * hidden when removed or offline and come back once the network returns. A third walks the consent
 * dialog an EEA user sees. The tests talk to the app through FastSave flags, the shadowed
 * ConnectivityManager and the latest dialog.
 */
package com.garrilio.shotoncamgallery;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.AdView;
import com.google.ads.consent.ConsentInformation;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    final Class<?>[] screens = {HomeActivity.class, AppSettingActivity.class, MyWorkActivity.class, InfoActivity.class};
    /**
     * Container ids: the entry screen's banner, native and native banner slots, and the single ad
     * slot each other screen has.
     */
    final int FB = R.id.fb_banner_ad_layout, FN = R.id.fb_native_ad_layout, FNB = R.id.fb_native_banner_ad_layout, AD = R.id.ad_layout;

    @After
    public void reset() {
        // Resets the test EEA flag so a later test does not start as an EEA user.
        ConsentInformation.setInEeaForTest(false);
    }

    @Test
    public void screensShowAdsAndStartStillOpens() {
        ActivityController<? extends Activity> c = open(FBAdsActivity.class);
        Activity a = c.get();
        assertTrue(ad(a, FB) && ad(a, FN));
        a.findViewById(R.id.rel_start).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // a return to each screen replaces its ad rather than adding one
        c.pause().resume();
        assertEquals(1, ((ViewGroup) a.findViewById(FB)).getChildCount());
        for (Class<?> k : screens) {
            c = open(k);
            c.pause().resume();
            assertTrue(k.getSimpleName(), ad(c.get(), AD) && ((ViewGroup) c.get().findViewById(AD)).getChildCount() == 1);
        }
    }

    @Test
    public void noAdsOfflineOrRemoved() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ActivityController<? extends Activity> entry = null;
        for (int off = 0; off < 2; off++) {
            fs().saveBoolean("REMOVE_ADS", off == 0);
            // With no active network, isOnline reports false for every screen built after this
            // line.
            if (off == 1) shadowOf(cm).setActiveNetworkInfo(null);
            hidden((entry = open(FBAdsActivity.class)).get(), FB, FN, FNB);
            for (Class<?> k : screens) hidden(open(k).get(), AD);
            assertEquals(View.GONE, open(InfoActivity.class).get().findViewById(R.id.setting_rel_ad_free).getVisibility());
        }
        // back online, the next resume shows the banners again
        ActivityController<? extends Activity> work = open(MyWorkActivity.class);
        shadowOf(cm).setActiveNetworkInfo(online);
        // entry is the instance built offline on the last pass, so showing its banner here proves
        // that the resume loads it.
        entry.pause().resume();
        work.pause().resume();
        assertTrue(ad(entry.get(), FB) && entry.get().findViewById(FB).getVisibility() == View.VISIBLE);
        assertTrue(ad(work.get(), AD) && work.get().findViewById(AD).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eeaUserIsAskedForConsent() {
        ConsentInformation.setInEeaForTest(true);
        ((GarriLioApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(fs().getBoolean("EEA_USER"));
        for (Class<?> k : new Class<?>[]{MyWorkActivity.class, FBAdsActivity.class}) {
            // Reset for each screen so that each one asks the question again.
            fs().saveBoolean("ADS_CONSENT_SET", false);
            ActivityController<?> c = open(k);
            int id = k == MyWorkActivity.class ? AD : FB;
            // No ad may load before the question is answered.
            assertFalse(ad(c.get(), id));
            // The negative button is the non-personalised answer, so both flags must be true after
            // the recreate.
            consent().getButton(BUTTON_NEGATIVE).performClick();
            // Lets the posted recreate and ad loading run before the checks.
            idle();
            assertTrue(fs().getBoolean("ADS_CONSENT_SET") && fs().getBoolean("SHOW_NON_PERSONALIZE_ADS"));
            assertTrue(k.getSimpleName(), ad(c.get(), id));
        }
        // Info's consent row opens the same question; choosing personalised clears the
        // non-personalised flag.
        open(InfoActivity.class).get().findViewById(R.id.setting_rel_user_consent).performClick();
        consent().getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(fs().getBoolean("SHOW_NON_PERSONALIZE_ADS"));
    }

    private static FastSave fs() {
        return FastSave.getInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> open(Class<?> k) {
        // setup drives create, start and resume; the looper is then run so posted ad work is done
        // before the caller checks anything.
        ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<Activity>) k).setup();
        idle();
        return c;
    }

    private static AlertDialog consent() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Matches the message text, so another dialog on screen cannot pass as the consent dialog.
        assertEquals(d.getContext().getString(R.string.consent_message), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return d;
    }

    private static boolean ad(Activity a, int id) {
        ViewGroup g = a.findViewById(id);
        // A banner slot holds an AdView directly, while a native slot holds an inflated layout
        // with a media view, so either form counts as an ad.
        return g.getChildCount() > 0 && (g.getChildAt(0) instanceof AdView || g.findViewById(R.id.native_ad_media) != null);
    }

    private static void hidden(Activity a, int... ids) {
        for (int id : ids) {
            ViewGroup g = a.findViewById(id);
            // Each slot must be both gone and empty; the screen name in the message shows which
            // screen failed.
            assertEquals(a.getLocalClassName(), View.GONE, g.getVisibility());
            assertEquals(0, g.getChildCount());
        }
    }
}
