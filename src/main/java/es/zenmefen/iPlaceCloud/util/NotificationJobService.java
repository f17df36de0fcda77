/*
 * Turns each enqueued intent into a repeating RTC wakeup alarm that broadcasts it every minute,
 * first firing ten seconds after the work runs.
 */
package es.zenmefen.iPlaceCloud.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import es.zenmefen.iPlaceCloud.controller.IplaceApplication;

import java.util.concurrent.TimeUnit;

public class NotificationJobService extends JobIntentService {


    /**
     * JobIntentService requires the same job id for every enqueue of this service.
     */
    static final int JOB_ID = 1000;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NotificationJobService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {

        AlarmManager alarmManager = (AlarmManager) IplaceApplication.getInstance().getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            // For intents that match under filterEquals, the fixed request code with
            // FLAG_UPDATE_CURRENT reuses one PendingIntent, so its alarm is replaced rather than
            // duplicated.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10), TimeUnit.MINUTES.toMillis(1), PendingIntent.getBroadcast(IplaceApplication.getInstance(), Constants.notificationAlertRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }


    }
}
