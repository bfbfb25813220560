/*
 * Robolectric tests of the messaging service: a start intent with a message extra posts one
 * notification titled with the app name, unless REMOVE_ADS is true. Tapping it opens the
 * StartActivity hub, which views the link in the AnotherActivity extra, and views nothing when
 * that extra is missing or empty. send() delivers the message; push() sends and returns the single
 * notification.
 */
package com.garrilio.shotoncamgallery;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.appizona.yehiahd.fastsave.FastSave;
import com.garrilio.shotoncamgallery.firebase.MyFireBaseMessagingService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static final String LINK = "https://example.com/offer";
    final Context app = RuntimeEnvironment.getApplication();
    final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void messageIsNotifiedUnlessAdsRemoved() {
        Notification n = push(LINK);
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Half price", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        // Clears the first notification so the empty check sees only the result of the second
        // send.
        nm.cancelAll();
        send(LINK);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void tapOpensHubAndLink() {
        Intent hub = shadowOf(push(LINK).contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), hub.getComponent().getClassName());
        Intent view = shadowOf(Robolectric.buildActivity(StartActivity.class, hub).setup().get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LINK, view.getDataString());
        // null leaves the extra out, while "" sends it empty; neither may lead to a view intent.
        for (String none : new String[]{null, ""}) {
            nm.cancelAll();
            hub = shadowOf(push(none).contentIntent).getSavedIntent();
            ShadowActivity s = shadowOf(Robolectric.buildActivity(StartActivity.class, hub).setup().get());
            // the storage permission request is recorded as a started activity
            for (Intent i; (i = s.getNextStartedActivity()) != null; ) assertNotEquals(Intent.ACTION_VIEW, i.getAction());
        }
    }

    private void send(String link) {
        Intent i = new Intent().putExtra("message", "Half price");
        if (link != null) i.putExtra("AnotherActivity", link);
        // The message goes through the service's start intent, delivered by create() then
        // startCommand().
        Robolectric.buildService(MyFireBaseMessagingService.class, i).create().startCommand(0, 1);
    }

    private Notification push(String link) {
        send(link);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Callers cancel earlier notifications first, so exactly one must be present.
        assertEquals(1, all.size());
        return all.get(0);
    }
}
