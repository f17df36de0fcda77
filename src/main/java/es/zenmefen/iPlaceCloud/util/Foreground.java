package es.zenmefen.iPlaceCloud.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.connectivity.AlarmReceiver;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.model.beans.Cloud.UserCloudBody;
import es.zenmefen.iPlaceCloud.model.beans.Cloud.UserCloudInfoChecksum;
import es.zenmefen.iPlaceCloud.service.ForegroundService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

/**
 * Singleton that tracks whether the app is in the foreground by listening to the
 * activity lifecycle callbacks. After an activity is paused, the app is only
 * considered to be in the background if no activity resumes within 500 ms.
 * <p>
 * <p>Controllers can either poll {@link Foreground#isBackground} or
 * {@link Foreground#isForeground}, or can register a listener, which will be
 * updated when the state changes.
 * </p>
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static String TAG = Foreground.class.getName();

    /**
     * Callback interface if you want "live" updates.
     */
    public interface Listener {

        void onBecameForeground();

        void onBecameBackground();
    }

    private Runnable check;

    private static Foreground instance;


    /**
     * Use this in your Application onCreate to initialize the singleton.
     * There is no shutdown.
     */
    public static void init(Application app) {
        if (instance == null) {
            instance = new Foreground();
            app.registerActivityLifecycleCallbacks(instance);
        }
    }

    /**
     * Use this whenever you need to.
     * Will be null if you haven't called init.
     */
    public static Foreground getInstance() {
        return instance;
    }

    // No instantiations allowed
    private Foreground() {
    }

    // To keep track of the listeners you have attached.
    private List<Listener> listeners =
            new CopyOnWriteArrayList<>();

    private boolean foreground = false;
    private boolean paused = true;

    private Handler handler = new Handler();

    /**
     * This will return true at any point after you've been notfied of
     * BecameForeground.  A good starting place for all your polling needs.
     */
    public boolean isForeground() {
        return foreground;
    }

    /**
     * Opposite to {@link #isForeground}, but nicer to read in your code, then
     * saying !{@link #isForeground}.
     */
    public boolean isBackground() {
        return !foreground;
    }

    /**
     * Use this if you want updates on your app's Bkg/Fgr state
     *
     * @param listener {@link Listener}
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Marks the app as being in the foreground and notifies the listeners.
     */
    public void onResume() {
        foreground = true;

        for (Listener l : listeners) {
            try {
                l.onBecameForeground();
            } catch (Exception exc) {
                Log.e("Foreground", "Unhappy listener", exc);
            }
        }
    }


    /**
     * Cancels the alarm scheduled for {@link AlarmReceiver}.
     *
     * @param context Context to cancel alarm from.
     */
    public static void cancelAlarmReceiver(Context context) {
        Intent alarm = new Intent(context, AlarmReceiver.class);
        PendingIntent recurringAlarm = PendingIntent.getBroadcast(context, 3333, alarm, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(recurringAlarm);

    }

    /**
     * triggered when the activity enters the foreground. It will know
     * if <i>any</i> activity has entered - this is fine, as it's just a test
     * for whether the app is foreground or background.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;


        boolean wasBackground = !foreground;
        foreground = true;

        if (check != null)
            handler.removeCallbacks(check);

        if (wasBackground) {

            cancelAlarmReceiver(activity);
            Log.i(TAG, "onActivityResumed");
            if (MySharedPreferences.isCloudLogged()) {
                if (MySharedPreferences.needRenewToken(0)) {
                    renewToken(activity);
                } else
                    getCloudInfo(activity);
            }

            handleIplaceLogged(activity);

            for (Listener l : listeners) {
                try {
                    l.onBecameForeground();
                } catch (Exception exc) {
                    Log.e(TAG, "Listener threw exception!", exc);
                }
            }
        } else {
            Log.i(TAG, "still foreground");
        }
    }

    /**
     * Executed every time an activity is paused. After a delay of 500ms, if the app is still paused,
     * it is marked as being in the background and the listeners are notified.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        if (check != null)
            handler.removeCallbacks(check);

        handler.postDelayed(check = () -> {
            if (foreground && paused) {
                foreground = false;

                Log.i(TAG, "went background");
                for (Listener l : listeners) {
                    try {
                        l.onBecameBackground();
                    } catch (Exception exc) {
                        Log.e(TAG, "Listener threw exception!", exc);
                    }
                }
            } else {
                Log.i(TAG, "still foreground");
            }
        }, 500);
    }

    /**
     * Logs in on the cloud again and, if the login succeeds, checks whether the cloud info
     * has changed, logging out if so.
     */
    private void renewToken(Activity activity) {
        UserCloudBody userCloudBody = new UserCloudBody(MySharedPreferences.getCloudUsername(), MySharedPreferences.getCloudPassword());
        ApiCloudService.getInstance().loginOnCloud(userCloudBody, new ApiCloudService.ApiCloudCallback() {

            @Override
            public void successful(Response response) {
                if (response.code() == 200) {
                    ApiCloudService.getInstance().getUserCloudInfo(new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(Response response) {
                            UserCloudInfoChecksum userCloudInfoChecksum = (UserCloudInfoChecksum) response.body();
                            if (userCloudInfoChecksum != null && userCloudInfoChecksum.isChanged()) {
                                IplaceApplication.logoutSimple(activity);
                            }
                        }

                        @Override
                        public void fail(Throwable t) {
                            Log.e("ERROR", "getUserCloudInfo");
                        }
                    });
                }
            }


            @Override
            public void fail(Throwable t) {
                Log.e("ERROR", "loginOnCloud");
            }
        });

    }

    /**
     * This methods is used to get cloud info to check if is changed, logging out if so
     */
    private void getCloudInfo(Activity activity) {
        ApiCloudService.getInstance().getUserCloudInfo(new ApiCloudService.ApiCloudCallback() {
            @Override
            public void successful(Response response) {
                UserCloudInfoChecksum userCloudInfoChecksum = (UserCloudInfoChecksum) response.body();
                if (userCloudInfoChecksum != null && userCloudInfoChecksum.isChanged()) {
                    IplaceApplication.logoutSimple(activity);
                }
            }

            @Override
            public void fail(Throwable t) {
                Log.e("ERROR", "getUserCloudInfo");
            }
        });
    }

    /**
     * Executed when the app comes back to the foreground
     */
    private void handleIplaceLogged(Activity activity) {
        ForegroundService.performOnForeground(activity);

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
