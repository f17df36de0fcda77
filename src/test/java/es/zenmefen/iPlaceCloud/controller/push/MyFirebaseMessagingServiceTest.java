/*
 * Robolectric tests of MyFirebaseMessagingService: each push builds the intent a data message
 * arrives with, starts the service with it and checks what it leaves behind. Results are read from
 * the stored CloudNotification and Iplace rows, the NOTIFICATION_UPDATE broadcasts, the launcher
 * badge, posted notifications with their channels, and the AlarmManager. The login activity kept
 * in screen is sent to the background and brought back. This shows that a critical push arms a
 * repeating alarm while the app is away, and that returning, logging out of the iPlace or opening
 * the app after a process restart cancels it.
 */
package es.zenmefen.iPlaceCloud.controller.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;

import es.zenmefen.iPlaceCloud.BadgeLauncher;
import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.StrictPendingIntent;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.controller.LoginActivityCloud;
import es.zenmefen.iPlaceCloud.db.CloudNotifications.CloudNotification;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = StrictPendingIntent.class)
public class MyFirebaseMessagingServiceTest extends IplaceTestBase {

    private Application app;
    /**
     * Kept so that tests can pause, stop, start and resume the same login activity.
     */
    private ActivityController<LoginActivityCloud> screen;
    private AppDatabase db;

    /** The app was opened (its notification channels exist) and logged in to the cloud; the phone's launcher shows badges. */
    @Before
    public void openTheAppAndLogIn() {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(LoginActivityCloud.class).setup();
        logInToCloud();
        db = AppDatabase.getInstance(app);
        BadgeLauncher.place();
    }

    /** Firebase delivers a data message: it starts the messaging service with the data as extras. */
    private void push(String iPlaceId, String notificationId, int level, Integer code, long launchDate) {
        // The JSON is built by concatenation, so ids must not contain quotes. The body becomes
        // "Aviso <id>", which the tests later read back as the stored and shown title.
        // cloudNotificationCode is included only when code is non-null.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "cloud")
                .putExtra("notification", "{\"notificationId\":\"" + notificationId + "\",\"idiPlace\":\"" + iPlaceId + "\","
                        + "\"title\":\"Sal\u00f3n\",\"body\":\"Aviso " + notificationId + "\",\"description\":\"Detalle\","
                        + "\"level\":" + level + ",\"launchDate\":" + launchDate + ",\"read\":false"
                        + (code != null ? ",\"cloudNotificationCode\":" + code : "") + "}");
        // The service gets flags 0 and start id 1, then the looper is idled so the tasks it posted
        // run before any assertion.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        idle();
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private long updates() {
        // Counts the broadcasts with this action sent since the test began, so the count adds up
        // across pushes.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "es.zenmefen.androidiplace.NOTIFICATION_UPDATE".equals(i.getAction())).count();
    }

    @Test
    public void aPushIsStoredAnnouncedBadgedAndShownOnItsLevelsChannel() throws Exception {
        // Level 2 with no code; the notification is expected on channel "2", the channel named
        // after the level.
        push(CASA, "push-1", 2, null, System.currentTimeMillis());

        List<CloudNotification> stored = db.cloudNotificationDao().selectAllNotificationsByIplace(CASA);
        assertEquals(1, stored.size());
        assertEquals("Aviso push-1", stored.get(0).getTitle());
        assertEquals(1, updates());
        assertEquals(Integer.valueOf(1), BadgeLauncher.badge());

        Notification notification = shown().get(0);
        assertEquals("2", notification.getChannelId());
        assertEquals("Aviso push-1", notification.extras.getString(Notification.EXTRA_TITLE));
        // Sending the content intent does what a tap does, and it is expected to start
        // LoginActivityCloud.
        notification.contentIntent.send();
        assertEquals(LoginActivityCloud.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectionCodesSetTheIplacesStateWhilePushOffOrUnknownIplacesShowNothing() {
        // keepBackground 0 turns push off for CASA, so the push below is stored and its code
        // applied, but no notification is posted.
        db.iplaceDao().updateKeepBackground(0, CASA);
        push(CASA, "push-2", 2, CloudNotification.CLOUD_CODE_DISCONNECTED, 1717000000000L);

        Iplace casa = db.iplaceDao().selectByUUID(CASA);
        // The stored code and the last status change come from the pushed code and launchDate.
        assertEquals(101, casa.getCloudNotificationCode());
        assertEquals(Long.valueOf(1717000000000L), casa.getLastStatusChange());
        assertEquals(1, db.cloudNotificationDao().selectAllNotificationsByIplace(CASA).size());
        assertTrue("push is off for Casa", shown().isEmpty());

        // A push for an id with no stored Iplace row is not stored and broadcasts no update, so
        // updates() stays at 1 from the earlier push; nothing is shown and no alarm is scheduled.
        push("0d0e0f00-0000-4000-8000-000000000000", "push-3", 4, null, System.currentTimeMillis());

        assertTrue(db.cloudNotificationDao().selectAllNotificationsByIplace("0d0e0f00-0000-4000-8000-000000000000").isEmpty());
        assertEquals(1, updates());
        assertTrue(shown().isEmpty());
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void aCriticalPushArmsAMinutelyAlarmUntilTheAppIsBackOrLeavesTheIplace() throws Exception {
        // The device plays R.raw.alarm
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
        DataSource alarmSound = DataSource.toDataSource("apk@" + app.getResources().openRawResourceFd(R.raw.alarm).getStartOffset());
        ShadowMediaPlayer.addMediaInfo(alarmSound, new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The shadow of every MediaPlayer created from now on is collected, so the player the
        // alarm creates can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // Pausing and stopping the activity puts the app in the background, and 500 ms pass before
        // the level 4 push arrives.
        screen.pause().stop();
        idleFor(500);
        push(CASA, "push-4", 4, null, System.currentTimeMillis());

        assertEquals("4", shown().get(0).getChannelId());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(60000, alarm.getIntervalMs());
        // It goes off
        players.clear();
        alarms.fireAlarm(alarm);
        idle();
        // players was cleared just before the alarm fired, so its first entry is the player that
        // firing created.
        ShadowMediaPlayer ring = players.get(0);
        assertEquals(alarmSound, ring.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, ring.getState());
        assertEquals(AudioManager.STREAM_ALARM, ring.getTheAudioStreamType());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        idleFor(2000);
        assertEquals(ShadowMediaPlayer.State.END, ring.getState());

        // Bringing the activity back is expected to cancel the alarm.
        screen.start().resume();
        idle();
        assertNull("back in the app", alarms.peekNextScheduledAlarm());

        push(CASA, "push-5", 4, null, System.currentTimeMillis());
        assertEquals(60000, alarms.peekNextScheduledAlarm().getIntervalMs());
        // A new critical push arms the alarm again, and logoutFromIplace is expected to cancel it.
        IplaceApplication.logoutFromIplace();
        assertNull("out of the iPlace", alarms.peekNextScheduledAlarm());
    }

    @Test
    public void aCriticalPushThatStartedTheAppsProcessRingsUntilTheAppIsOpened() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        screen.pause().stop();
        idleFor(500);
        // startProcessAgain runs while the app is in the background, so the push below reaches a
        // process started afresh.
        startProcessAgain();

        push(CASA, "push-6", 4, null, System.currentTimeMillis());
        assertEquals(60000, alarms.peekNextScheduledAlarm().getIntervalMs());

        // A tap on the notification opens the app
        shown().get(0).contentIntent.send();
        // nextStarted supplies the intent the tap started, and building LoginActivityCloud from it
        // is expected to cancel the alarm.
        Robolectric.buildActivity(LoginActivityCloud.class, nextStarted(LoginActivityCloud.class)).setup();
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
