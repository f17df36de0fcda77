package es.zenmefen.iPlaceCloud.connectivity;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyInstanceIDListenerService extends FirebaseMessagingService {

    private static final String TAG = "MyInstanceIDLS";

    /**
     * Called when the instance ID is updated, so that we can get a new instance ID token
     */
    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);
        // The refreshed token is only logged here; IplaceApplication.FCM_TOKEN is not updated by
        // this callback.
        Log.d(TAG, "Refreshed token: " + token);
    }
}
