/*
 * Keeps at most one server-sent-event connection open to the logged-in server while a shared timer
 * runs, and writes each received event into the local database. startTimer creates one Timer that
 * ticks immediately and then every 15 seconds. A tick opens a connection only when the static sse
 * is null and an iPlace login is stored. The listener picks the payload type by event name, parses
 * it with Gson, updates element, tank, pump or price pole rows, and broadcasts an update for
 * elements. onClosed clears sse so a later tick reconnects, and stopTimer cancels the timer and
 * closes the current connection.
 */
package es.zenmefen.iPlaceCloud.connectivity;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.here.oksse.OkSse;
import com.here.oksse.ServerSentEvent;

import es.zenmefen.iPlaceCloud.api.AddCookiesInterceptor;
import es.zenmefen.iPlaceCloud.api.AuthorizationSSEInterceptor;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.db.Element.Element;
import es.zenmefen.iPlaceCloud.db.PricePole.PriceOption;
import es.zenmefen.iPlaceCloud.db.PricePole.PricePole;
import es.zenmefen.iPlaceCloud.db.Pump.FuellingOption;
import es.zenmefen.iPlaceCloud.db.Pump.Pump;
import es.zenmefen.iPlaceCloud.db.Tank.Tank;
import es.zenmefen.iPlaceCloud.db.Tank.TankDeliveryLog;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TimerSSE {

    /**
     * Tick period in milliseconds. It also bounds how long the app waits, at most 15 s, before
     * opening a new connection after one has closed.
     */
    private static final int TIME_INTERVAL = 15000;
    /**
     * Null while stopped. The null check in startTimer makes repeated calls reuse the running
     * timer instead of scheduling a second task.
     */
    private static Timer timer;
    /**
     * The connection currently held. Null means the next tick may open a new one.
     */
    private static ServerSentEvent sse;
    private static final String TAG = TimerSSE.class.getSimpleName();

    /**
     * Appended to the fastest logged server URL, which is read again on every connection attempt.
     */
    private static final String ENDPOINT_SSE_LOCAL = "/api/v1/sse?type=2";

    public static synchronized void startTimer() {

        Log.i(TAG,"Calling startTimer");

        if (timer == null) {
            timer = new Timer();

            // A delay of 0 runs the first tick right away, and the fixed rate repeats it every
            // TIME_INTERVAL milliseconds.
            timer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {

                        Log.i(TAG,"Timer run");

                        // A connection opens only when none is held and the user is logged in. sse
                        // is cleared when its connection closes, so the next tick opens a new one.
                        if(sse == null && MySharedPreferences.isIplaceLogged()){

                            // The request is rebuilt on each attempt, so a changed server URL is
                            // used the next time a connection opens.
                            Request request = new Request
                                .Builder()
                                .url(MySharedPreferences.getLoggedFastestServerURL() + ENDPOINT_SSE_LOCAL)
                                .build();

                            OkHttpClient.Builder builder = new OkHttpClient.Builder();
                            // Both interceptors go on the same client, so every request on this
                            // stream carries the authorization and cookies that they add.
                            builder.addInterceptor(new AuthorizationSSEInterceptor());
                            builder.addInterceptor(new AddCookiesInterceptor(IplaceApplication.getInstance()));
                            // A read timeout of 0 disables the timeout, so the long-lived stream
                            // stays open while the server sends nothing.
                            builder.readTimeout(0, TimeUnit.SECONDS);

                            // Create a new SSE instance
                            sse = new OkSse(builder.build())
                                .newServerSentEvent(request, new ServerSentEvent.Listener() {

                                    @Override
                                    public void onOpen(final ServerSentEvent sse, Response response) {
                                        Log.d(TAG, "onOpen");
                                    }

                                    /**
                                     * Process Server Sent Messages
                                     */
                                    @Override
                                    public void onMessage(ServerSentEvent sse, String id, String event, String message) {

                                        // Messages without an event name are ignored. Names that
                                        // match no case fall through the switch and change
                                        // nothing.
                                        if (event != null){
                                            try {
                                                switch (event) {

                                                    // Element events update the value and status fields
                                                    // of the row matched by element id and iPlace id.
                                                    case "element":

                                                        // Parse incoming message
                                                        Element element = new Gson().fromJson(message, Element.class);

                                                        // UPDATE DATABASE
                                                        AppDatabase.getInstance(IplaceApplication.getInstance()).elementDao()
                                                            .updateElement(element.getValue(), element.getUpdatedValue(), element.getStatus(), element.getUpdatedStatus(), element.getElementId(), element.getIPlaceId());

                                                        // SEND BROADCAST (DOMOTIC UPDATE)

                                                        Intent domoticIntent = new Intent("es.zenmefen.androidiplace.DOMOTIC_UPDATE");
                                                        // Screens listening for this action get the changed
                                                        // element's id under the "id" extra and can refresh
                                                        // just that element.
                                                        domoticIntent.putExtra("id",element.getElementId());
                                                        IplaceApplication.getInstance().sendBroadcast(domoticIntent);

                                                        break;
                                                    case "tank":

                                                        // Tank events update level, volume and temperature
                                                        // readings of the row matched by tank id and iPlace
                                                        // id.
                                                        Tank tank = new Gson().fromJson(message, Tank.class);

                                                        // UPDATE DATABASE
                                                        AppDatabase.getInstance(IplaceApplication.getInstance()).tankDao()
                                                            .updateTank(tank.getTemperature(), tank.getProductVolume(), tank.getProductHeight(),
                                                            tank.getWaterVolume(), tank.getWaterHeight(), tank.getUpdated(),
                                                            tank.getTankId(), tank.getIPlaceId());

                                                        break;
                                                    case "tankDelivery":

                                                        // Delivery events are inserted as new log rows
                                                        // rather than updating an existing one.
                                                        TankDeliveryLog tankDeliveryLog = new Gson().fromJson(message, TankDeliveryLog.class);

                                                        AppDatabase.getInstance(IplaceApplication.getInstance()).tankDao()
                                                            .insertTankDeliveryLog(tankDeliveryLog);

                                                        break;
                                                    case "pump":

                                                        Pump pump = new Gson().fromJson(message, Pump.class);

                                                        // Each fuelling option row is updated before the
                                                        // pump row. A null option list skips the options,
                                                        // but the pump row is still updated.
                                                        if(pump.getFuellingOptions() != null){
                                                            for(FuellingOption fuellingOption : pump.getFuellingOptions()){

                                                                AppDatabase.getInstance(IplaceApplication.getInstance()).pumpDao()
                                                                    .updateFuellingOption(fuellingOption.getStatus(), fuellingOption.getVolumeToday(), pump.getIPlaceId(), fuellingOption.getFuellingOptionId(), pump.getPumpId());
                                                            }
                                                        }

                                                        AppDatabase.getInstance(IplaceApplication.getInstance()).pumpDao()
                                                            .updatePump(pump.getStatus(), pump.getMode(), pump.getVolumeToday(), pump.getMoneyToday(), pump.getUpdated(), pump.getPumpId(), pump.getIPlaceId());

                                                        break;
                                                    case "pricePole":

                                                        PricePole pricePole = new Gson().fromJson(message, PricePole.class);

                                                        // Same order as for pumps: price options first, then
                                                        // the pole's status. A null option list still
                                                        // updates the pole.
                                                        if(pricePole.getPriceOptions() != null){
                                                            for(PriceOption priceOption : pricePole.getPriceOptions()){

                                                                AppDatabase.getInstance(IplaceApplication.getInstance()).pricePoleDao()
                                                                    .updatePriceOption(priceOption.getPrice(), pricePole.getPricePoleId(), pricePole.getIPlaceId(), priceOption.getPriceOptionId());
                                                            }
                                                        }

                                                        AppDatabase.getInstance(IplaceApplication.getInstance()).pricePoleDao()
                                                            .updatePricePole(pricePole.getStatus(), pricePole.getUpdated(), pricePole.getPricePoleId(), pricePole.getIPlaceId());

                                                        break;
                                                }

                                            } catch (Exception e) {
                                                // This catch gets any exception, from malformed
                                                // JSON, from a null payload that leaves the parsed
                                                // object null, or from a database write. Only the
                                                // raw message is logged, the event is dropped, and
                                                // the connection stays open.
                                                Log.e(TAG, "Could not parse: " + message);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onComment(ServerSentEvent sse, String comment) {
                                        Log.d(TAG, "onComment");
                                    }

                                    @Override
                                    public boolean onRetryTime(ServerSentEvent sse, long milliseconds) {
                                        Log.i(TAG, "onRetryTime");
                                        return false;
                                    }

                                    @Override
                                    public boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response) {
                                        Log.e(TAG, "onRetryError");
                                        return false;
                                    }

                                    @Override
                                    public void onClosed(ServerSentEvent sse) {
                                        Log.d(TAG, "onClosed");
                                        // The callback's parameter shadows the static field, so
                                        // the field is named through the class. The identity check
                                        // keeps a late close from clearing a newer connection. For
                                        // example, stopTimer closes A and sets the field to null,
                                        // and a tick then opens B. When A's onClosed finally runs,
                                        // the field holds B, which is not A, so B is kept.
                                        if (TimerSSE.sse == sse) {
                                            TimerSSE.sse = null;
                                        }
                                    }

                                    @Override
                                    public Request onPreRetry(ServerSentEvent sse, Request originalRequest) {
                                        Log.i(TAG, "onPreRetry");
                                        return null;
                                    }
                                });
                        }
                    }
                }, 0, TIME_INTERVAL);
        }
    }

    /**
     * Cancelling the timer first means no further tick is scheduled that could open a connection
     * after this one is closed.
     */
    public static synchronized void stopTimer() {

        Log.i(TAG,"Calling stopTimer");

        if (timer != null) {
            timer.cancel();
            timer = null;
            Log.i(TAG,"Timer stopped");
        }

        if(sse != null){
            sse.close();
            // The field is cleared here as well, so a restart can connect at once. A later
            // onClosed for this connection then finds a different value and leaves it alone.
            sse = null;
        }
    }
}
