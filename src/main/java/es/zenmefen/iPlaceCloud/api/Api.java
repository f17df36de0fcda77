/*
 * Wraps the REST calls the app makes to the iPlace server. Each public method builds a Retrofit
 * client for the server URL held in MySharedPreferences, adds the stored JWT and enqueues the
 * request asynchronously, reporting through an ApiCloudService.ApiCloudCallback. Data calls such
 * as getIplaceData, getIpetrolData and getIplaceFavoritesData write the response into the local
 * database before reporting success. getMsFromIplace pings candidate servers with a plain OkHttp
 * client and can save the first server to answer, together with its latency, as the URL that later
 * requests use. login saves the session values (UUID, username, password value, token) that the
 * other calls then read from MySharedPreferences.
 */
package es.zenmefen.iPlaceCloud.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.db.AppUserSmartphone;
import es.zenmefen.iPlaceCloud.db.ChartPoint;
import es.zenmefen.iPlaceCloud.db.Element.Element;
import es.zenmefen.iPlaceCloud.db.IpetrolData;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.IplaceData;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.interfaces.RestIplace;
import es.zenmefen.iPlaceCloud.util.ToastUtil;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Class that interacts with the iPlace server
 *
 */
public class Api {
    private static final String TAG = "Api";
    /**
     * Path appended to each base URL passed to getMsFromIplace, so the base URLs must not end with
     * the path already.
     */
    private static final String ENDPOINT_PING = "/api/v1/ping";

    /**
     * Timeout value passed to CustomOkHttpClient for the normal REST calls; its unit is decided by
     * that class.
     */
    public static final int TIME_OUT_HTTP = 50;
    /**
     * Shorter timeout used only for the ping requests, so a slow or unreachable server is given up
     * on sooner than a data call would be.
     */
    public static final int TIME_OUT_PING_HTTP = 10;

    /**
     * A new Retrofit instance is built on every call and reads the base URL from preferences at
     * that moment, so a fastest-server URL saved by getMsFromIplace takes effect on the next
     * request without any reset.
     */
    private static RestIplace getRestIplaceService() {
        return new Retrofit.Builder()
                .baseUrl(MySharedPreferences.getLoggedFastestServerURL())
                .addConverterFactory(GsonConverterFactory.create())
                .client(CustomOkHttpClient.getCustomOkHttpClient(TIME_OUT_HTTP))
                .build()
                .create(RestIplace.class);
    }

    /**
     * Same client setup as getRestIplaceService, but with a base URL chosen by the caller;
     * setSmartphoneStatus uses it to switch to the cloud URL.
     */
    private static RestIplace getRestIplaceServiceWithUrl(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(CustomOkHttpClient.getCustomOkHttpClient(TIME_OUT_HTTP))
                .build()
                .create(RestIplace.class);
    }

    /**
     * Sends the task's new status with the stored JWT; unlike the other calls, any HTTP response
     * counts as delivered, and only a transport failure reaches fail.
     */
    public static void setTaskStatus(String taskId, Boolean taskStatus, ApiCloudService.ApiCloudCallback apiCloudCallback) {
        getRestIplaceService().setTaskStatus(MySharedPreferences.getIplaceJWT(), taskId, taskStatus)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Error statuses too: TaskAdapter shows them as a refusal.
                        apiCloudCallback.successful(response);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        apiCloudCallback.fail(t);
                    }
                });
    }

    /**
     * Deletes this smartphone's registration on the server identified by the stored JWT.
     */
    public static void deleteSmartphone(ApiCloudService.ApiCloudCallback apiCloudCallback) {
            getRestIplaceService().deleteSmartphone(MySharedPreferences.getIplaceJWT())
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                apiCloudCallback.successful(response);
                            } else {
                                // A non-2xx status becomes a Throwable whose message is just the
                                // code as text, so a 401 reaches the caller as "401"; the other
                                // methods here follow the same convention.
                                apiCloudCallback.fail(new Throwable("" + response.code()));
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            apiCloudCallback.fail(t);
                        }
                    });
        }


    /**
     * Picks the target URL before sending the device status: by default the fastest server URL.
     */
    public static void setSmartphoneStatus(Boolean deviceStatus, ApiCloudService.ApiCloudCallback apiCloudCallback) {
        String url = MySharedPreferences.getLoggedFastestServerURL();
        boolean isCloudLogged = MySharedPreferences.isCloudLogged();
        boolean isConnectedToCloud = MySharedPreferences.isFastestServerURLConnectedToCloud();
        // When logged in through the cloud but the fastest URL is not the cloud one, the request
        // goes to the logged iPlace's cloud URL instead; if no iPlace is logged in, the fastest
        // URL is kept.
        if (isCloudLogged) {
            if (!isConnectedToCloud) {
                Iplace iplace = IplaceApplication.getLoggedIplace();
                if (iplace != null) {
                    url = iplace.getCloudUrl();
                }
            }
        }
        getRestIplaceServiceWithUrl(url).setDeviceStatus(MySharedPreferences.getIplaceJWT(), deviceStatus)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            apiCloudCallback.successful(response);
                        } else {
                            apiCloudCallback.fail(new Throwable("" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        apiCloudCallback.fail(t);
                    }
                });
    }

    /**
     * Triggers the rule on the server; the body is always an empty JSON object, since the rule id
     * alone selects what runs.
     */
    public static void executeRule(String ruleId, ApiCloudService.ApiCloudCallback apiCloudCallback) {
        getRestIplaceService().executeRule(MySharedPreferences.getIplaceJWT(), ruleId, new JSONObject())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            apiCloudCallback.successful(response);
                        } else {
                            apiCloudCallback.fail(new Throwable("" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        apiCloudCallback.fail(t);
                    }
                });
    }

    /**
     * Builds its own client instead of using getRestIplaceService because it needs the scalars
     * converter as well as Gson.
     */
    public static void setValue(String elementId, String value, ApiCloudService.ApiCloudCallback apiCloudCallback) {

        String url = MySharedPreferences.getLoggedFastestServerURL();
        // Retrofit tries converters in the order they are added: the scalars converter takes only
        // String, primitive and boxed types, so the AppSetValue body falls through to Gson and is
        // sent as JSON.
        RestIplace api = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(CustomOkHttpClient.getCustomOkHttpClient(TIME_OUT_HTTP))
                .build()
                .create(RestIplace.class);
        // The raw value is wrapped in an AppSetValue object so the server receives it as a JSON
        // field rather than a bare string.
        AppSetValue appSetValue = new AppSetValue();
        appSetValue.setValue(value);

        api.setValue(MySharedPreferences.getIplaceJWT(), elementId, appSetValue).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    apiCloudCallback.successful(response);
                } else {
                    apiCloudCallback.fail(new Throwable("" + response.code()));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                apiCloudCallback.fail(t);
            }
        });
    }


    /**
     * Saves in SharedPreference the fastest url and ping
     *
     * @param ms  milliseconds ping
     * @param url url ping
     */
    private static void saveFastestServerUrlAndPing(long ms, String url) {
        // We save milliseconds to shared preferences
        MySharedPreferences.saveMillisecondsFastestServerURL(ms);
        // We save with less milliseconds url to shared preferences
        if (url != null && !url.isEmpty()) {
            // A null or empty URL leaves the previously saved URL in place, so a failed ping round
            // only resets the stored latency to the given ms.
            MySharedPreferences.saveLoggedFastestServerURL(url);
        }
        // Notify that the fastest ping was updated
        Intent resultIntent = new Intent("es.zenmefen.androidiplace.FASTEST_PING_UPDATED");
        // The broadcast is sent whether or not a URL was saved, so listeners refresh after
        // failures too.
        IplaceApplication.getInstance().sendBroadcast(resultIntent);
    }


    /**
     * Call a ping for each url
     */
    public static void getMsFromIplace(String[] urls, boolean saveUrlAndPingToPreferences, PingCallback pingCallback) {
        // Results are indexed like urls, one slot per URL; a slot stays 0 until that URL answers.
        long[] arrayMs = new long[2];
        // Tracks whether one failure has already happened, so the failure path runs only on the
        // second failure.
        AtomicBoolean atomicBooleanFailed = new AtomicBoolean(false);
        // Ensures only the first successful response is reported and saved; later successes just
        // fill their slot in arrayMs.
        AtomicBoolean atomicBooleanSucceeded = new AtomicBoolean(false);
        // Each ping is enqueued at once, so the servers race and the callbacks can arrive in any
        // order on OkHttp threads.
        for (int i = 0; i < urls.length; i++) {
            try {
                URL url = new URL(urls[i] + ENDPOINT_PING);
                Request request = new Request.Builder()
                        .url(url.toString())
                        .get()
                        .build();
                // The loop index is copied into a final variable so each callback writes its own
                // slot in arrayMs.
                final int finalI = i;
                CustomOkHttpClient.getCustomOkHttpClient(TIME_OUT_PING_HTTP).newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        Log.e(TAG, "" + e.getMessage());
                        // A first failure is only recorded; onFail fires on the second one. With
                        // two URLs where A times out and B answers in 40 ms, only onSuccess is
                        // called, with 40 in B's slot.
                        if (!atomicBooleanFailed.get()) {
                            atomicBooleanFailed.set(true);
                        } else {
                            if (saveUrlAndPingToPreferences) {
                                saveFastestServerUrlAndPing(0, null);
                            }
                            pingCallback.onFail();
                        }
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                        // Closing the response releases the connection; the status code and the
                        // send and receive timestamps read below stay available, since none of
                        // them needs the body.
                        response.close();
                        if (response.isSuccessful()) {
                            long sentMillis = response.sentRequestAtMillis();
                            long receivedMillis = response.receivedResponseAtMillis();
                            // Latency is the time between OkHttp sending the request and receiving
                            // the response headers, e.g. sent at 1000 and received at 1040 gives
                            // 40 ms.
                            arrayMs[finalI] = receivedMillis - sentMillis;
                            if (!atomicBooleanSucceeded.get()) {
                                // The first URL to answer wins and is saved as the fastest server,
                                // even if another URL would later report a smaller time.
                                atomicBooleanSucceeded.set(true);
                                if (saveUrlAndPingToPreferences) {
                                    saveFastestServerUrlAndPing(arrayMs[finalI], urls[finalI]);
                                }
                                // The array is handed over while other pings may still be running,
                                // so the caller can see 0 in slots that have not answered yet.
                                pingCallback.onSuccess(arrayMs);
                            }
                        } else {
                            // An HTTP error counts as a failure just like a network error; if both
                            // servers return errors, the second one triggers onFail and resets the
                            // stored latency to 0.
                            if (!atomicBooleanFailed.get()) {
                                atomicBooleanFailed.set(true);
                            } else {
                                if (saveUrlAndPingToPreferences) {
                                    saveFastestServerUrlAndPing(0, null);
                                }
                                pingCallback.onFail();
                            }
                        }
                    }
                });
            } catch (IOException e) {
                // A URL that cannot be parsed (MalformedURLException is an IOException) counts as
                // one failure on the same shared flag as a failed request.
                if (!atomicBooleanFailed.get()) {
                    atomicBooleanFailed.set(true);
                } else {
                    if (saveUrlAndPingToPreferences) {
                        saveFastestServerUrlAndPing(0, null);
                    }
                    pingCallback.onFail();
                }
            }
        }
    }

    /**
     * Outcome of getMsFromIplace: onSuccess at most once, with the latencies by URL index; onFail
     * after two failures.
     */
    public interface PingCallback {
        void onSuccess(long[] milliseconds);

        void onFail();
    }

    /**
     * Function to update ipetrol in the application
     */
    public static void getIpetrolData(String mode, ApiCloudService.ApiCloudCallback apiCloudCallback) {
        // The mode is sent to the server, and the mode echoed back in the response decides whether
        // stored data is replaced.
        getRestIplaceService().getIpetrolData(MySharedPreferences.getIplaceJWT(), mode)
                .enqueue(new Callback<IpetrolData>() {
                    @Override
                    public void onResponse(Call<IpetrolData> call, Response<IpetrolData> response) {
                        try {
                            if (response.isSuccessful()) {
                                IpetrolData ipetrolData = response.body();
                                if (ipetrolData != null) {
                                    IplaceApplication iplaceApplication = IplaceApplication.getInstance();
                                    String type = ipetrolData.getMode();
                                    // In "force" mode the existing rows are cleared first, so the
                                    // insert below replaces them instead of adding to them.
                                    if (type.equals("force")) {
                                        ipetrolData.clearIpetrolInDatabase(iplaceApplication);
                                    }
                                    ipetrolData.insertOnDatabase(iplaceApplication);
                                    apiCloudCallback.successful(response);
                                } else {
                                    apiCloudCallback.fail(new Throwable());
                                }
                            } else {
                                Log.w(TAG, "response not success");
                                apiCloudCallback.fail(new Throwable("" + response.code()));
                            }
                        } catch (Exception ex) {
                            // Any exception while parsing or writing to the database becomes a
                            // failure carrying the HTTP status code, which is usually a 2xx here.
                            Log.e(TAG, "" + ex.getLocalizedMessage());
                            apiCloudCallback.fail(new Throwable("" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<IpetrolData> call, Throwable t) {
                        apiCloudCallback.fail(t);
                        Log.e(TAG, "" + t.getLocalizedMessage());
                    }
                });
    }

    /**
     * Function to get the iPlace data and store it in the database
     */
    public static void getIplaceData(Boolean forceUpdate, ApiCloudService.ApiCloudCallback apiCloudCallback) {
        // Runs the database lookup on the calling thread before the request is enqueued; the
        // iPlace is found by the UUID saved at login.
        RestIplace api = getRestIplaceService();
        Context mContext = IplaceApplication.getInstance();
        AppDatabase db = AppDatabase.getInstance(mContext);
        Iplace iplace = db.iplaceDao().selectByUUID(MySharedPreferences.getLoggedServerUUID());
        // With forceUpdate both timestamps are sent as null, so the server returns everything;
        // otherwise updatedAt and syncAt let it return only the changes since the last sync.
        Call<IplaceData> call = api.getIplaceData(MySharedPreferences.getIplaceJWT(), forceUpdate ? null : iplace.getUpdatedAt(), !forceUpdate ? iplace.getSyncAt() : null);

        call.enqueue(new Callback<IplaceData>() {
            @Override
            public void onResponse(Call<IplaceData> call, Response<IplaceData> response) {
                try {
                    if (response.isSuccessful()) {
                        IplaceData data = response.body();
                        if (data != null) {
                            // A non-null sync value marks a full snapshot: the iPlace's sync flags
                            // and timestamps are set to it and all its data is cleared and
                            // reinserted.
                            if (data.getSync() != null) {
                                db.iplaceDao().updateNeedSync(false, data.getiPlaceId());
                                db.iplaceDao().updateSyncAt(data.getSync(), data.getiPlaceId());
                                db.iplaceDao().updateUpdatedAt(data.getSync(), data.getiPlaceId());
                                data.clearAndInsertAllInDatabase(mContext);
                                if (MySharedPreferences.isCloudLogged()) {
                                    // Favorite gadgets are fetched only in cloud mode, with an
                                    // empty callback, so the success callback below does not wait
                                    // for them.
                                    ApiCloudService.getInstance().getFavoriteGadgets(() -> {

                                    });
                                }
                                apiCloudCallback.successful(response);
                            } else {
                                // Without a sync value the response is applied as an incremental
                                // update to the stored data.
                                data.updateIplaceData(mContext);
                                apiCloudCallback.successful(response);
                            }
                            // The refresh time is stored for both the full and the incremental
                            // path, but not when the body is null.
                            MySharedPreferences.saveLastDataRefreshed();
                        } else {
                            apiCloudCallback.fail(new Throwable());
                        }
                    } else {
                        apiCloudCallback.fail(new Throwable());
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "" + ex.getLocalizedMessage());
                    apiCloudCallback.fail(new Throwable("" + response.code()));
                }
            }

            @Override
            public void onFailure(Call<IplaceData> call, Throwable t) {
                Log.e(TAG, "" + t.getLocalizedMessage());
                // The failure is shown as a toast before the caller's fail runs.
                ToastUtil.toast(IplaceApplication.getInstance(), R.string.could_not_connect_server, true);
                apiCloudCallback.fail(t);
            }
        });
    }

    /**
     * Refreshes only the listed elements, sending the iPlace's stored updatedAt and the elements
     * string as given by the caller.
     */
    public static void getIplaceFavoritesData(String elements, ApiCloudService.ApiCloudCallback apiCloudCallback) {
        RestIplace api = getRestIplaceService();
        AppDatabase db = AppDatabase.getInstance(IplaceApplication.getInstance());
        Iplace iplace = db.iplaceDao().selectByUUID(MySharedPreferences.getLoggedServerUUID());
        Call<List<Element>> call = api.getIplaceFavoritesData(MySharedPreferences.getIplaceJWT(), iplace.getUpdatedAt(), elements);
        call.enqueue(new Callback<List<Element>>() {
            @Override
            public void onResponse(Call<List<Element>> call, Response<List<Element>> response) {
                try {
                    if (response.isSuccessful()) {
                        List<Element> elements = response.body();
                        if (elements != null) {
                            AppDatabase db = AppDatabase.getInstance(IplaceApplication.getInstance());
                            for (Element elementUpdated : elements) {
                                // Only the value, status and their update times of each returned
                                // element are written, matched by element id and iPlace id;
                                // elements not already stored are not inserted by this call.
                                db.elementDao().updateElement(elementUpdated.getValue(), elementUpdated.getUpdatedValue(), elementUpdated.getStatus(), elementUpdated.getUpdatedStatus(), elementUpdated.getElementId(), elementUpdated.getIPlaceId());
                            }
                            MySharedPreferences.saveLastDataRefreshed();
                            apiCloudCallback.successful(response);
                        } else {
                            apiCloudCallback.fail(new Throwable());
                        }
                    } else {
                        apiCloudCallback.fail(new Throwable());
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "" + ex.getLocalizedMessage());
                    apiCloudCallback.fail(new Throwable("" + response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<Element>> call, Throwable t) {
                Log.e(TAG, "" + t.getLocalizedMessage());
                // Same toast as getIplaceData but with the flag set to false.
                ToastUtil.toast(IplaceApplication.getInstance(), R.string.could_not_connect_server, false);
                apiCloudCallback.fail(t);
            }
        });
    }

    /**
     * Passes chart points back unchanged; unlike the data calls, nothing is written to the
     * database.
     */
    public static void getChartData(String elementId, String type, int gadgetId, ApiCloudService.ApiCloudCallback apiCloudCallback) {
        getRestIplaceService().getChartData(MySharedPreferences.getIplaceJWT(), elementId, type, gadgetId)
                .enqueue(new Callback<List<ChartPoint>>() {
                    @Override
                    public void onResponse(Call<List<ChartPoint>> call, Response<List<ChartPoint>> response) {
                        if (response.isSuccessful()) {
                            apiCloudCallback.successful(response);
                        } else {
                            apiCloudCallback.fail(new Throwable("" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ChartPoint>> call, Throwable t) {
                        apiCloudCallback.fail(t);
                    }
                });
    }

    // Logs in to the server and stores the session data in MySharedPreferences
    public static void login(String serverUUID, String serverLogin, String serverPassword, ApiCloudService.ApiCloudCallback apiCloudCallback) {
        // The request body is built from the UUID and credentials, and the reply is an Iplace
        // carrying the token and coordinates.
        getRestIplaceService().login(AppUserSmartphone.getAppUserSmartphone(serverUUID, serverLogin, serverPassword))
                .enqueue(new Callback<Iplace>() {
                    @Override
                    public void onResponse(Call<Iplace> call, Response<Iplace> response) {
                        if (response.isSuccessful()) {
                            Iplace iplace = response.body();
                            if (iplace != null) {
                                // Session values are saved only after a 2xx response with a body;
                                // a 2xx with an empty body fails with its status code and leaves
                                // the preferences unchanged.
                                MySharedPreferences.saveLoggedServerUUID(serverUUID);
                                MySharedPreferences.saveIplaceUsername(serverLogin);
                                // setPassword must come before getPasswordInMd5, because the value
                                // saved is derived from the password set on this Iplace.
                                iplace.setPassword(serverPassword);
                                MySharedPreferences.saveIplacePassword(iplace.getPasswordInMd5());
                                MySharedPreferences.saveIplaceDateLogged();
                                // Without a JWT in the reply the previously saved token and its
                                // date are kept.
                                if (iplace.getJwt() != null) {
                                    MySharedPreferences.saveIplaceTokenAndDate(iplace.getJwt());
                                }
                                // The stored iPlace's coordinates are updated only when both
                                // parse; a partial position is ignored.
                                if (iplace.getLatitudeParsed() != null && iplace.getLongitudeParsed() != null) {
                                    AppDatabase db = AppDatabase.getInstance(IplaceApplication.getInstance());
                                    db.iplaceDao().updatePartialIplace(serverUUID, iplace.getLatitudeParsed(), iplace.getLongitudeParsed());
                                }
                                apiCloudCallback.successful(response);
                            } else {
                                Log.e(TAG, "ERROR");
                                apiCloudCallback.fail(new Throwable("" + response.code()));
                            }
                        } else {
                            Log.e(TAG, "ERROR");
                            apiCloudCallback.fail(new Throwable("" + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<Iplace> call, Throwable t) {
                        Log.e(TAG, "ERROR");
                        apiCloudCallback.fail(t);
                    }
                });
    }
}
