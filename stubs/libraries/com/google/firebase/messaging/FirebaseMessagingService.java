/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase.messaging).
 * Firebase cannot work here (no Google Play services), so nothing pushes to it from outside. A
 * message is delivered by starting the service with an Intent whose String extras are the data
 * message (extra "from" is the sender), or by calling onMessageReceived with a RemoteMessage.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    private static final String EXTRA_FROM = "from";

    /** A data message arrived. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Messages were dropped before they could be delivered. */
    public void onDeletedMessages() {
    }

    /** The device's push token changed. */
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                String value = extras.getString(key);
                if (!EXTRA_FROM.equals(key) && value != null) {
                    data.put(key, value);
                }
            }
            onMessageReceived(new RemoteMessage(extras.getString(EXTRA_FROM), data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
