/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging).
 * Firebase cannot work here (no Google Play services); this is a plain data message: its sender
 * and its data map.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data != null ? new HashMap<>(data) : new HashMap<>();
    }

    /** The sender of the message. */
    public String getFrom() {
        return from;
    }

    /** The data payload: key to value, empty when there is none. */
    public Map<String, String> getData() {
        return data;
    }
}
