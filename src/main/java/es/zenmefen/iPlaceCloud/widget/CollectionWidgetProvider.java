/*
 * Drives a home-screen widget whose grid is filled through CollectionWidgetService and whose taps
 * come back as broadcasts to this provider. onUpdate rebuilds the layout for every widget id, and
 * refreshWidget re-runs it whenever state changes. onReceive handles CLICK_ACTION from grid items
 * and REFRESH_ACTION from the refresh button: it records short-lived selections (confirm gadget,
 * blind, clima) in MySharedPreferences and redraws. For rules and value changes it first pings the
 * logged iPlace's two addresses, then calls the API, reloading favourites data on success.
 */
package es.zenmefen.iPlaceCloud.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.Api;
import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.db.Gadget.Gadget;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.util.DateUtils;
import es.zenmefen.iPlaceCloud.util.ToastUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class CollectionWidgetProvider extends AppWidgetProvider {

    private static final String TAG = CollectionWidgetProvider.class.getSimpleName();
    /**
     * Extra keys read in onReceive; the platform merges each grid item's fill-in intent into the
     * click template set in onUpdate, so these extras arrive on the CLICK_ACTION broadcast.
     */
    public static final String EXTRA_ITEM = "EXTRA_ITEM";
    public static final String BLIND_ID = "BLIND_ID";
    public static final String CLIMA_ID = "CLIMA_ID";
    public static final String URL = "URL";
    public static final String RULE_ID = "RULE_ID";

    public static final String GADGET_ID = "GADGET_ID";
    public static final String VALUE_ITEM = "VALUE_ITEM";
    public static final String ELEMENT_ID = "ELEMENT_ID";
    public static final String CLIMA_DESIRED = "CLIMA_DESIRED";


    public static final String CLICK_ACTION = "CLICK_ACTION";
    /**
     * Sent only by the refresh button's PendingIntent built in onUpdate.
     */
    private static final String REFRESH_ACTION = "REFRESH_ACTION";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        Log.i(TAG, "onUpdate");

        for (int widgetId : appWidgetIds) {


            Intent dataProviderIntent = new Intent(context, CollectionWidgetService.class);
            dataProviderIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // Writing the intent into its own data URI makes intents for different widget ids
            // differ under Intent.filterEquals, which ignores extras; without it the system could
            // give every widget the same factory.
            dataProviderIntent.setData(Uri.parse(dataProviderIntent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            remoteViews.setRemoteAdapter(widgetId, R.id.grid_view, dataProviderIntent);

            // The empty view says why the grid is empty: no favourites when logged in, otherwise a
            // not-logged message.
            remoteViews.setTextViewText(R.id.empty_view, context.getString(MySharedPreferences.isIplaceLogged() ? R.string.no_favorites_widget : R.string.not_logged));
            // A null last-refresh time shows as an empty string, since getShortDateString returns
            // "" for null.
            remoteViews.setTextViewText(R.id.time_refreshed, DateUtils.getShortDateString(MySharedPreferences.getLastDataRefreshed()));
            remoteViews.setEmptyView(R.id.grid_view, R.id.empty_view);


            // The refresh button and timestamp show only when logged in and the database holds at
            // least one favourite for the logged server; otherwise both are GONE.
            if (MySharedPreferences.isIplaceLogged() && !AppDatabase.getInstance(context).gadgetDao().selectFavorites(MySharedPreferences.getLoggedServerUUID()).isEmpty()) {
                remoteViews.setViewVisibility(R.id.refresh_widget, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.time_refreshed, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.refresh_widget, View.GONE);
                remoteViews.setViewVisibility(R.id.time_refreshed, View.GONE);

            }

            Intent clickIntentTemplate = new Intent(context, CollectionWidgetProvider.class);
            clickIntentTemplate.setAction(CLICK_ACTION);
            clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            dataProviderIntent.setData(Uri.parse(dataProviderIntent.toUri(Intent.URI_INTENT_SCHEME)));

            // Mutable because each item's fill-in extras must be merged into it; with request code
            // 0 and FLAG_UPDATE_CURRENT all widgets share one PendingIntent, whose extras come
            // from the last id in the loop.
            PendingIntent clickPendingIntentTemplate = PendingIntent.getBroadcast(context, 0, clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            remoteViews.setPendingIntentTemplate(R.id.grid_view, clickPendingIntentTemplate);

            Intent refreshIntent = new Intent(context, CollectionWidgetProvider.class);
            refreshIntent.setAction(REFRESH_ACTION);
            // Immutable since nothing is merged in; it carries no widget id, so every widget's
            // button sends the same broadcast.
            PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.refresh_widget, refreshPendingIntent);

            // Makes the grid's RemoteViewsFactory reload its data before the new views are pushed.
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.grid_view);

            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }


        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        Log.i(TAG, "onEnabled");
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        Log.i(TAG, "onDisabled");
        super.onDisabled(context);
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        Log.i(TAG, "onDeleted");
        super.onDeleted(context, appWidgetIds);
    }

    private static void setRemoteAdapter(Context context, final RemoteViews views) {
        Log.i(TAG, "setRemoteAdapter");
        views.setRemoteAdapter(R.id.grid_view, new Intent(context, CollectionWidgetService.class));
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, CollectionWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        // Looked up on every broadcast; its two addresses are pinged before a rule runs or a value
        // is set.
        Iplace iplace = AppDatabase.getInstance(context).iplaceDao().selectByUUID(MySharedPreferences.getLoggedServerUUID());


        if (intent.getAction() != null) {


            // Runs for any broadcast with an action, system widget updates included, so any of
            // them clears a pending gadget confirmation.
            MySharedPreferences.removeLastIdGadgetConfirm();

            if (intent.getAction().equals(CLICK_ACTION)) {

                String url = intent.getStringExtra(URL);
                // Only a valid URL opens a viewer; NEW_TASK is needed because the activity is
                // started from the application context.
                if (URLUtil.isValidUrl(intent.getStringExtra(URL))) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IplaceApplication.getInstance().startActivity(i);
                }

                // -1 marks an absent extra for RULE_ID, GADGET_ID, BLIND_ID and CLIMA_ID.
                int ruleId = intent.getIntExtra(RULE_ID, -1);

                int gadgetIdConfirm = intent.getIntExtra(GADGET_ID, -1);

                if (ruleId != -1) {

                    // A rule tap carrying GADGET_ID only marks that gadget as awaiting
                    // confirmation for 1.5 s; a rule tap without it runs the rule.
                    if (gadgetIdConfirm != -1) {

                        MySharedPreferences.saveLastIdGadgetConfirm(gadgetIdConfirm);
                        refreshWidget(context);

                        // The Timer runs its task on its own thread 1500 ms later, after onReceive
                        // has returned, then clears the mark and redraws.
                        Timer t = new Timer();
                        t.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // One run only: the timer's thread ends after it
                                t.cancel();
                                MySharedPreferences.removeLastIdGadgetConfirm();
                                refreshWidget(context);

                            }
                        }, 1500);
                    } else {
                        // The rule is executed only if the ping succeeds; a ping failure is only
                        // logged, with no toast.
                        Api.getMsFromIplace(new String[]{iplace.getIp1(), iplace.getIp2()}, false, new Api.PingCallback() {

                            @Override
                            public void onSuccess(long[] milliseconds) {


                                // Success reloads favourites data, which redraws the widget;
                                // failure shows a toast and leaves the widget as it was.
                                Api.executeRule(String.valueOf(ruleId), new ApiCloudService.ApiCloudCallback() {

                                    @Override
                                    public void successful(Response response) {
                                        getIplaceFavData(context);
                                    }

                                    @Override
                                    public void fail(Throwable t) {
                                        ToastUtil.toast(context, R.string.execution_rule_failed, true);
                                        Log.e(TAG, "rule NOT executed");
                                    }
                                });


                            }

                            @Override
                            public void onFail() {
                                Log.e("Error widget", "error widget connection server");
                            }
                        });


                    }


                }

                String elementIdToChange = intent.getStringExtra(ELEMENT_ID);
                // -9999 stands for a missing VALUE_ITEM, so a real value of -9999 is taken as no
                // change.
                Double valueToChange = intent.getDoubleExtra(VALUE_ITEM, -9999);

                // Checked independently of the rule branch, so one click can trigger both.
                if (elementIdToChange != null && valueToChange != -9999) {


                    int blindId = intent.getIntExtra(BLIND_ID, -1);

                    // The selected blind is saved before the request and cleared when setValue
                    // succeeds or fails.
                    if (blindId != -1) {

                        MySharedPreferences.saveBlindIdSelected(blindId);
                        refreshWidget(context);
                    }
                    Api.getMsFromIplace(new String[]{iplace.getIp1(), iplace.getIp2()}, false, new Api.PingCallback() {

                        @Override
                        public void onSuccess(long[] milliseconds) {


                            Api.setValue(elementIdToChange, String.valueOf(valueToChange), new ApiCloudService.ApiCloudCallback() {

                                @Override
                                public void successful(Response response) {
                                    MySharedPreferences.removeBlindIdSelected();
                                    getIplaceFavData(context);
                                }

                                @Override
                                public void fail(Throwable t) {
                                    ToastUtil.toast(context, R.string.error_set_value, true);
                                    MySharedPreferences.removeBlindIdSelected();
                                    refreshWidget(context);
                                }
                            });


                        }

                        @Override
                        public void onFail() {
                            Log.e("Error widget", "error widget connection server");
                        }
                    });

                }

                int climaId = intent.getIntExtra(CLIMA_ID, -1);


                boolean climaDesired = intent.getBooleanExtra(CLIMA_DESIRED, false);


                // A CLIMA_ID selects that clima; otherwise CLIMA_DESIRED clears the selection.
                // Both only redraw, with no server call.
                if (climaId != -1) {

                    MySharedPreferences.saveLastIdClimaWidgetSelected(climaId);
                    refreshWidget(context);
                } else if (climaDesired) {
                    MySharedPreferences.removeLastIdClimaWidgetSelected();
                    refreshWidget(context);

                }

            }
            // Refresh clears the clima selection and fetches favourites data; the widget redraws
            // only if that fetch succeeds.
            if (intent.getAction().equals(REFRESH_ACTION)) {

                MySharedPreferences.removeLastIdClimaWidgetSelected();
                getIplaceFavData(context);

            }


        }
        // The base class dispatches the standard widget broadcasts to onUpdate, onDeleted,
        // onEnabled and onDisabled; custom actions pass through it unhandled.
        super.onReceive(context, intent);

    }


    /**
     * Requests fresh data for the logged server's favourites and redraws on success, or shows a
     * toast on failure.
     */
    private void getIplaceFavData(Context context) {

        List<Gadget> gadgets = AppDatabase.getInstance(context).gadgetDao().selectFavorites(MySharedPreferences.getLoggedServerUUID());


        // Builds a comma-separated id list with a trailing comma: gadgets 4 and 7 give "4,7,"; no
        // favourites give an empty string.
        String ids = "";

        for (Gadget gadget : gadgets) {

            ids = ids.concat(String.valueOf(gadget.getGadgetId()).concat(","));
        }


        Api.getIplaceFavoritesData(ids, new ApiCloudService.ApiCloudCallback() {

            @Override
            public void successful(Response response) {
                Log.i(TAG, "refresh success");

                refreshWidget(context);

            }

            @Override
            public void fail(Throwable t) {
                ToastUtil.toast(context, R.string.could_not_connect_server, true);

                Log.i(TAG, "refresh fail");

            }
        });
    }

    /**
     * Re-runs onUpdate for every widget instance of this provider, rebuilding layouts and
     * reloading the grid.
     */
    private void refreshWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), CollectionWidgetProvider.class.getName())));
    }

}
