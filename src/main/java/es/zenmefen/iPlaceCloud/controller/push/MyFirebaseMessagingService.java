/*
 * Receives push messages and turns a JSON "notification" entry in the data payload into a
 * CloudNotification. The notification is stored locally only if the iPlace it refers to is already
 * stored. After storing, it may update that iPlace's connection code, broadcasts
 * NOTIFICATION_UPDATE and refreshes the launcher badge with the unread count. If the iPlace keeps
 * running in the background, it also posts a system notification. Level 4 notifications
 * additionally restart a repeating alarm handled by AlarmReceiver.
 */
package es.zenmefen.iPlaceCloud.controller.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.connectivity.AlarmReceiver;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.controller.LoginActivityCloud;
import es.zenmefen.iPlaceCloud.db.CloudNotifications.CloudNotification;
import es.zenmefen.iPlaceCloud.db.CloudNotifications.Notification;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            handleDefaultRemoteMessage(remoteMessage);
        }

    }


    private void handleDefaultRemoteMessage(RemoteMessage remoteMessage) {
        Log.i(TAG, "Message data payload: " + remoteMessage.getData());

        // Data payloads without a "notification" key are ignored, and its value is parsed with
        // Gson as JSON for Notification.
        if (remoteMessage.getData().containsKey("notification")) {
            // Handle cloud notification
            try {
                Notification notificationGson = new Gson().fromJson(remoteMessage.getData().get("notification"), Notification.class);
                CloudNotification notification = new CloudNotification(notificationGson);

                handleCloudNotification(notification);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }

    private void handleCloudNotification(CloudNotification notification) {
        AppDatabase mDb = AppDatabase.getInstance(IplaceApplication.getInstance());
        // Make sure IPlace is sincronized
        Iplace iPlace = mDb.iplaceDao().selectByUUID(notification.getIPlaceId());
        // Notifications for an iPlace not yet synchronized to this device are discarded before
        // being stored, broadcast or counted.
        if (iPlace == null) {
            return;
        }

        mDb.cloudNotificationDao().insert(notification);
        // Only the connected and disconnected codes overwrite the iPlace's stored code and its
        // time. Other codes live only in the notification table. The null check comes first
        // because equals is called on the code.
        if (notification.getCode() != null && (notification.getCode().equals(CloudNotification.CLOUD_CODE_CONNECTED) || notification.getCode().equals(CloudNotification.CLOUD_CODE_DISCONNECTED))) {
            mDb.iplaceDao().updateCodeNotification(notification.getCode(), notification.getCreatedAt(), notification.getIPlaceId());
        }
        // Notify
        Intent intentBroadcast = new Intent("es.zenmefen.androidiplace.NOTIFICATION_UPDATE");
        sendBroadcast(intentBroadcast);
        // Notification badged
        ShortcutBadger.applyCount(IplaceApplication.getInstance().getApplicationContext(), mDb.cloudNotificationDao().getAllCountNotificationsNotRead());
        // Storing, broadcasting and badging happen regardless; the system notification is shown
        // only when the iPlace has keep-background enabled.
        if (iPlace.getKeepBackground()) {
            showNotification(notification);
        }
    }

    private void showNotification(CloudNotification notification) {
        Intent intent = new Intent(this, LoginActivityCloud.class);
        // Tapping the notification opens the login screen in a fresh task, clearing any existing
        // activity stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, String.valueOf(notification.getChannelId()))
                        .setSmallIcon(R.drawable.ic_notifications_black_48dp)
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getDescription())
                        .setPriority(notification.getPriority())
                        .setSound(notification.getSound())
                        .setColor(ContextCompat.getColor(this, notification.getColorNotification()))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // A random id means a new notification normally appears alongside earlier ones instead of
        // replacing them.
        notificationManagerCompat.notify(new Random().nextInt(), mBuilder.build());
        // Level 4 notifications also start a repeating alarm
        if (notification.getLevel().intValue() == 4) {

            // Launch alarm
            Intent myIntent = new Intent(this, AlarmReceiver.class);
            // Uses the same request code and intent as the alarm registered below, so cancel
            // matches and removes any earlier alarm first. The new alarm then fires at once and
            // every minute after that.
            PendingIntent pendingIntentAlarm = PendingIntent.getBroadcast(this, 3333, myIntent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Cancel current alarm
            alarmManager.cancel(pendingIntentAlarm);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    TimeUnit.MINUTES.toMillis(1), PendingIntent.getBroadcast(this, 3333, myIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    @Override
    public void onDeletedMessages() {
    }
}
