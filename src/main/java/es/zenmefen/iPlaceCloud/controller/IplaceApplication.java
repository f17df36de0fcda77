/*
 * Application subclass that stores the process-wide instance, requests the FCM token, and reacts
 * to the app moving between foreground and background. Going to the background sets the launcher
 * badge to the unread notification count and stops the SSE timer. Static helpers log out by
 * stopping the SSE timer, cancelling the alarm, clearing the session and opening the login screen.
 * They also renew the JWT through a fresh login when needed and look up the logged iPlace, logging
 * out when it is missing. getInstance only returns a value once onCreate has run.
 */
package es.zenmefen.iPlaceCloud.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.Api;
import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.connectivity.TimerSSE;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.util.Foreground;

import java.util.HashSet;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Response;

// Application Android class
public class IplaceApplication extends Application implements Foreground.Listener {

    /**
     * Null until the token task succeeds, and set only there.
     */
    public static String FCM_TOKEN = null;

    /**
     * Set at the start of onCreate. The static helpers below all reach the application context
     * through it.
     */
    private static IplaceApplication instance;

    public static IplaceApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        instance = this;

        // The listener runs asynchronously, so code that reads FCM_TOKEN soon after startup can
        // still find it null.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {

            // A failed request (no network on the first start, for example) leaves the token null
            if (task.isSuccessful()) {
                FCM_TOKEN = task.getResult();

                Log.d("FCM_TOKEN", FCM_TOKEN);
            }

            // Foreground callbacks are registered only after the token request ends, so background
            // handling starts from then. With no cloud or iPlace login stored, the foreground work
            // has nothing to do but open the login screen already showing, so the app is marked as
            // in the foreground; with a login stored, the next screen resumed runs that work.
            Foreground.init(this);
            Foreground.getInstance().addListener(this);
            if (!MySharedPreferences.isCloudLogged() && !MySharedPreferences.isIplaceLogged())
                Foreground.getInstance().onResume();
        });
    }

    // Logs only the cookie names, never their values
    private static String cookieName(String cookie) {
        // Cuts the cookie at its first '='. For "session=abc", indexOf gives 7, so the result is
        // "session". Without an '=', indexOf gives -1 and Math.max turns it into 0, so the result
        // is an empty string.
        return cookie.substring(0, Math.max(0, cookie.indexOf('=')));
    }

    @Override
    public void onBecameForeground() {

        // The empty default set makes the loop do nothing when no cookies are stored under
        // PREF_COOKIES.
        Set<String> cookies = PreferenceManager
                .getDefaultSharedPreferences(IplaceApplication.getInstance())
                .getStringSet("PREF_COOKIES", new HashSet<>());

        for(String cookie : cookies){
            Log.d("cookies foreground:", cookieName(cookie));
        }
    }

    @Override
    public void onBecameBackground() {

        MySharedPreferences.printUserSessionValues();

        AppDatabase appDatabase = AppDatabase.getInstance(IplaceApplication.getInstance());

        // The launcher badge is set to the number of unread cloud notifications each time the app
        // leaves the foreground.
        ShortcutBadger.applyCount(getApplicationContext(), appDatabase.cloudNotificationDao().getAllCountNotificationsNotRead());

        Set<String> cookies = PreferenceManager
                .getDefaultSharedPreferences(IplaceApplication.getInstance())
                .getStringSet("PREF_COOKIES", new HashSet<>());

        for(String cookie : cookies){
            Log.d("cokie background befor:", cookieName(cookie));
        }

        cookies = PreferenceManager
                .getDefaultSharedPreferences(IplaceApplication.getInstance())
                .getStringSet("PREF_COOKIES", new HashSet<>());

        for(String cookie : cookies){
            Log.d("cookie background aftr:", cookieName(cookie));
        }

        // Leaving the foreground always closes the live event stream and stops its reconnect
        // timer.
        TimerSSE.stopTimer();
    }

    public static void actionLogout(final Context c) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(c.getResources().getString(R.string.signout));
        builder.setMessage(c.getResources().getString(R.string.check_exit));
        // Only the positive button logs out. The negative button has no listener, so it just
        // closes the dialog.
        builder.setPositiveButton(
                c.getResources().getString(R.string.check_yes),
                (dialog, i) -> logoutFromIplace());

        builder.setNegativeButton(
                c.getResources().getString(R.string.check_no),
                null);

        AlertDialog alert = builder.show();

        // The dialog's views exist only after show(), so they are looked up here. The title is
        // found by its resource name in the android package and may be missing, hence the null
        // check.
        TextView messageText = alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.START);
        TextView textView = alert.findViewById(c.getResources().getIdentifier("alertTitle", "id", "android"));
        if (textView != null) {
            textView.setGravity(Gravity.START);
        }
    }

    /**
     * Stops the event stream and the alarm before the session values are removed, then opens the
     * login screen. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application
     * context, and CLEAR_TOP removes activities above an existing login screen. Finally it
     * refreshes the favorites widget.
     */
    public static void logoutFromIplace(){

        TimerSSE.stopTimer();

        Foreground.cancelAlarmReceiver(IplaceApplication.getInstance());

        MySharedPreferences.removeIplaceSessionValues();

        Intent intentLogin = new Intent(getInstance(), LoginActivityCloud.class);
        intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        MySharedPreferences.removeIdLastSectionSelected();

        getInstance().startActivity(intentLogin);

        MainActivityCloud.updateWidgetFavorites();
    }

    /**
     * Same teardown as logoutFromIplace, without a dialog, but it also suppresses the transition
     * animation on the given activity. The activity may be null.
     */
    public static void logoutSimple(Activity activity){

        TimerSSE.stopTimer();

        Foreground.cancelAlarmReceiver(IplaceApplication.getInstance());

        MySharedPreferences.removeIplaceSessionValues();

        Intent intentLogin = new Intent(getInstance(), LoginActivityCloud.class);
        intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        getInstance().startActivity(intentLogin);

        MySharedPreferences.removeIdLastSectionSelected();

        if(activity != null){
            activity.overridePendingTransition(0,0);
        }

        MainActivityCloud.updateWidgetFavorites();
    }

    public static void checkValidityAndRenewJWT(){

        // Comprobamos si el token ya ha expirado
        if (MySharedPreferences.needRenewToken(1)) {

            // Hacemos login en iplace para obtener nuevo
            Api.login(
                    MySharedPreferences.getLoggedServerUUID(),
                    MySharedPreferences.getIplaceUsername(),
                    MySharedPreferences.getIplacePassword(),
                    new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void fail(Throwable t) {

                            IplaceApplication.logoutFromIplace();
                        }

                        @Override
                        public void successful(Response response) {

                        }
                    });
        }
    }

    /**
     * Returns the stored iPlace whose UUID matches the logged server. When there is none, it logs
     * out and returns null, so callers must handle null.
     */
    public static Iplace getLoggedIplace(){

        AppDatabase iplaceDatabase = AppDatabase.getInstance(IplaceApplication.getInstance());

        Iplace iplace = iplaceDatabase.iplaceDao().selectByUUID(MySharedPreferences.getLoggedServerUUID());

        if(iplace != null){
            return iplace;
        }

        IplaceApplication.logoutFromIplace();

        return null;
    }
}
