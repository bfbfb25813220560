/** Stand-in for Firebase's RemoteMessage (the push server's client is not rebuilt here): a message read from an intent's string extras. */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String KEY_FROM = "from";
    private static final String KEY_NOTIFICATION_BODY = "notification_body";

    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    @SuppressWarnings("deprecation") // Bundle.get is the way to see whether a value is a String
    public RemoteMessage(Bundle extras) {
        from = extras.getString(KEY_FROM);
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.equals(KEY_FROM) && !key.equals(KEY_NOTIFICATION_BODY)) {
                data.put(key, (String) value);
            }
        }
        notification = extras.containsKey(KEY_NOTIFICATION_BODY)
                ? new Notification(extras.getString(KEY_NOTIFICATION_BODY)) : null;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
