/*
 * Handles incoming Firebase Cloud Messaging messages by posting a local notification. Its text
 * comes from the data payload's "message" key, and tapping it opens StartActivity with the
 * "AnotherActivity" value as an extra. onMessageReceived reads the payload, loads the launcher
 * bitmap and checks the REMOVE_ADS flag in FastSave, and only then calls sendNotification.
 * sendNotification sets up a channel on Android O and later, builds the PendingIntent under a
 * random id and posts the notification. The id and bitmap fields hold values from the latest
 * message.
 */
package com.garrilio.shotoncamgallery.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.appizona.yehiahd.fastsave.FastSave;
import com.garrilio.shotoncamgallery.R;
import com.garrilio.shotoncamgallery.StartActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FireBaseMessageService";
    String id;
    Bitmap bitmap;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Values are read only from the data map, and a missing key gives null, so the body text
        // or the link extra can be null.
        String title = remoteMessage.getData().get("message");
        String imageUri = remoteMessage.getData().get("image");
        String link = remoteMessage.getData().get("AnotherActivity");
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        try{
            // FastSave is initialised on every message, before getInstance is read.
            FastSave.init(getApplicationContext());
            boolean isremoveads = FastSave.getInstance().getBoolean("REMOVE_ADS");
            // When REMOVE_ADS is true, no notification is posted for the message.
            if (!isremoveads){
                sendNotification(title, bitmap, link);
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("Notification:", "App Crash!");
        }

    }

    private void sendNotification(String messageBody, Bitmap image, String link) {

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        // Notification channels exist only from API 26. Creating the same id on later messages
        // keeps the existing channel, and setChannelId ties the builder to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            id = "id_product";
            NotificationChannel mChannel = new NotificationChannel(id, "Product", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("Notifications regarding our products");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(mChannel);
            notificationBuilder.setChannelId(id);
        }
        Intent intent = new Intent(this, StartActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if StartActivity is already in the task, the activities
        // above it are finished and it receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AnotherActivity", link);
        // Each notification gets its own PendingIntent (request code = notification id), so an
        // earlier, untapped one cannot hand its link to a later message.
        int notificationId = getRandomInteger(1000, 0);
        // FLAG_ONE_SHOT lets the PendingIntent fire only once. FLAG_UPDATE_CURRENT replaces the
        // extras of a matching PendingIntent with this message's link.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int icon = getNotificationIcon();

        notificationBuilder.setLargeIcon(image);
        notificationBuilder.setSmallIcon(icon);
        // The title is always the app name, and the payload message is used as both the body and
        // the expanded BigTextStyle text.
        notificationBuilder.setContentTitle(getApplication().getResources().getString(R.string.app_name));
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(messageBody));
        // Auto-cancel removes the notification once it is tapped.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification is posted under the same random id as its PendingIntent, so a later
        // message with a different id appears beside it instead of replacing it.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    public int getRandomInteger(int maximum, int minimum){
        // Returns a value from minimum up to maximum − 1, because Math.random() lies in [0,1).
        // With (1000, 0), 0.4567 × 1000 = 456.7 truncates to 456, and the largest possible value
        // is 999. The maximum comes first in the argument order.
        return ((int) (Math.random()*(maximum - minimum))) + minimum;
    }

    private int getNotificationIcon() {
        // From API 21 on, the small icon is the eu_consent_ic_stat_notify drawable; older versions
        // use the launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.eu_consent_ic_stat_notify : R.drawable.ic_launcher;
    }
}
