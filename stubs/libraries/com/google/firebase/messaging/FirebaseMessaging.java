/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging).
 * Firebase cannot work here (no Google Play services and no Firebase project), so this plain
 * version hands out a push token made on the device: a random id, made once and kept for the life
 * of the app process.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** The device's push token, as an already completed task. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
