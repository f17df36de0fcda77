/*
 * Wraps the cloud REST calls made through one shared Retrofit ServiceCloud and turns their replies
 * into local state. Tokens, credentials and checksums go to MySharedPreferences, while iPlaces,
 * notifications, favourite gadgets and bonus records go to the DAOs of AppDatabase. Every call is
 * enqueued asynchronously and reports back through one of the nested callback interfaces, so
 * callers can act on results only inside those callbacks. Login comes first because it stores the
 * cloud token and then registers this device with it; later calls read that token or the logged
 * server UUID back from preferences. Every ApiCloudCallback user except getNacexaBonus calls
 * successful for any HTTP reply, whatever its status, and calls fail only when the request itself
 * fails.
 */
package es.zenmefen.iPlaceCloud.api;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.db.CloudNotifications.CloudNotification;
import es.zenmefen.iPlaceCloud.db.CloudNotifications.NotificationAck;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.Nacexa.NacexaBonus;
import es.zenmefen.iPlaceCloud.db.Nacexa.NacexaBonusItem;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.interfaces.ServiceCloud;
import es.zenmefen.iPlaceCloud.model.beans.Cloud.ConnectionStatusIplace;
import es.zenmefen.iPlaceCloud.model.beans.Cloud.UserCloudBody;
import es.zenmefen.iPlaceCloud.model.beans.Cloud.UserCloudInfo;
import es.zenmefen.iPlaceCloud.model.beans.Cloud.UserCloudInfoChecksum;
import es.zenmefen.iPlaceCloud.model.beans.Cloud.UserDeviceCloud;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCloudService {

    private static final String TAG = ApiCloudService.class.getSimpleName();

    /**
     * Page size sent with each notification fetch, so at most 100 notifications are asked for per
     * call.
     */
    private static final int LIMIT_NOTIFICATIONS = 100;


    /**
     * Lazily created shared instance; getInstance builds it on first use and returns the same
     * object afterwards.
     */
    private static ApiCloudService apiCloudService;

    public static ApiCloudService getInstance() {
        if (apiCloudService == null) {
            apiCloudService = new ApiCloudService();
        }
        return apiCloudService;
    }

    /**
     * Built once when the class loads and shared by every method here and by
     * AuthorizationInterceptor, which runs its login synchronously for token renewal.
     */
    public static final ServiceCloud serviceCloud = ServiceGeneratorRetrofitCloud.createService(ServiceCloud.class);

    /**
     * Logs in with the given credentials and, only on HTTP 200 with a body, saves the returned
     * token, the optional vertical, the username and the password, then registers this device
     * using the fresh token.
     */
    public void loginOnCloud(final UserCloudBody userCloudBody, final ApiCloudCallback apiCloudCallback) {
        serviceCloud.login(userCloudBody).enqueue(new Callback<Map<String, String>>() {

            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {

                if (response.code() == 200) {

                    Map<String, String> responseBody = response.body();

                    if (responseBody != null) {
                        MySharedPreferences.saveCloudTokenAndDate(responseBody.get("token"));

                        // The vertical is optional in the reply, so a missing or null value leaves
                        // the stored one untouched.
                        if (responseBody.containsKey("vertical") && responseBody.get("vertical") != null) {
                            MySharedPreferences.saveCloudVertical(responseBody.get("vertical"));
                        }

                        MySharedPreferences.saveCloudUsername(userCloudBody.getUsername());
                        MySharedPreferences.saveCloudPassword(userCloudBody.getPassword());

                        // The token is passed explicitly instead of null so the device
                        // registration uses the token just received; a null callback means its
                        // outcome is ignored.
                        getInstance().updateUserDevice(null, responseBody.get("token"));
                    }

                }

                // Reached for every HTTP reply, including 401 or 500, so callers must check the
                // response code themselves.
                apiCloudCallback.successful(response);

            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                Log.e(TAG, "" + t.getMessage());
                apiCloudCallback.fail(t);
            }
        });

    }

    /**
     * Sends the stored iPlace checksum as a plain-text body; the server replies with a changed
     * flag, the new checksum and the iPlace list when they differ, plus per-iPlace connection
     * status.
     */
    public void getUserCloudInfo(final ApiCloudCallback apiCloudCallback) {
        RequestBody checksum = RequestBody.create(MediaType.parse("text/plain"), MySharedPreferences.getChecksumCloudIplaces());
        Call<UserCloudInfoChecksum> userCloudInfo = serviceCloud.getUserInfoChecksum(MySharedPreferences.getCloudToken(), checksum);

        MySharedPreferences.printUserSessionValues();

        userCloudInfo.enqueue(new Callback<UserCloudInfoChecksum>() {
            @Override
            public void onResponse(Call<UserCloudInfoChecksum> call, Response<UserCloudInfoChecksum> response) {

                if (response.code() == 200) {

                    UserCloudInfoChecksum infoChecksum = response.body();

                    if (infoChecksum != null) {
                        // When nothing changed, the local iPlace list is kept as is and only the
                        // connection status below is refreshed.
                        if (infoChecksum.isChanged()) {

                            // The new checksum is stored before the list is processed, so the next
                            // call sends it even if later steps throw.
                            MySharedPreferences.saveChecksumCloudIplaces(infoChecksum.getChecksum());

                            if (infoChecksum.getCloudUseriPlaces() != null) {

                                // Server iPlace ids collected first so local cloud iPlaces can be
                                // matched against them; for example, with server ids A and B and
                                // local cloud ids A and C, C is deleted, then A and B are
                                // inserted.
                                List<String> cloudIds = new ArrayList<>();

                                for (UserCloudInfo cloudIplace : infoChecksum.getCloudUseriPlaces()) {
                                    cloudIds.add(cloudIplace.getIPlace().getIdiPlace());
                                }

                                //delete the cloud iplace not existing in the server
                                for (Iplace iplace : AppDatabase.getInstance(IplaceApplication.getInstance()).iplaceDao().selectAllCloud()) {
                                    if (!cloudIds.contains(iplace.getIPlaceId())) {
                                        AppDatabase.getInstance(IplaceApplication.getInstance()).iplaceDao().delete(iplace.getIPlaceId());
                                    }
                                }

                                for (UserCloudInfo cloudiPlace : infoChecksum.getCloudUseriPlaces()) {

                                    // Each server iPlace is stored as a cloud-type entry marked
                                    // connected; the status loop below may then switch it to
                                    // disconnected.
                                    Iplace iPlace = new Iplace(cloudiPlace.getIPlace().getIdiPlace(), cloudiPlace.getLocalUser(),
                                            cloudiPlace.getLocalPassword(), cloudiPlace.getLocalURL(),
                                            cloudiPlace.getCloudURL(),
                                            cloudiPlace.getIPlace().getIPlaceName(), 0, true, null, null, true, Iplace.TYPE_CLOUD, Iplace.CLOUD_CODE_CONNECTED, null);

                                    AppDatabase.getInstance(IplaceApplication.getInstance()).iplaceDao().insert(iPlace);
                                }

                            }

                        }

                        //update cloud status
                        if (infoChecksum != null) {
                            // Runs whether or not the list changed; a status of 0 maps to
                            // CLOUD_CODE_DISCONNECTED and any other value to CLOUD_CODE_CONNECTED,
                            // stored with the server's last change time.
                            for (ConnectionStatusIplace connectionStatusIplace : infoChecksum.getConnectionStatus()) {
                                int newCode = Iplace.CLOUD_CODE_CONNECTED;
                                if (connectionStatusIplace.getStatus() == 0) {
                                    newCode = Iplace.CLOUD_CODE_DISCONNECTED;
                                }

                                AppDatabase.getInstance(IplaceApplication.getInstance()).iplaceDao().updateCodeNotification(newCode, connectionStatusIplace.getLastStatusChange(), connectionStatusIplace.getIdiPlace());
                            }

                        }
                    }

                }

                apiCloudCallback.successful(response);

            }

            @Override
            public void onFailure(Call<UserCloudInfoChecksum> call, Throwable t) {
                Log.e(TAG, "" + t.getMessage());
                apiCloudCallback.fail(t);
            }
        });

    }

    /**
     * Registers this device with the cloud by sending IplaceApplication.FCM_TOKEN, the fixed value
     * 2 and Build.MODEL under a Bearer header; a null token falls back to the stored cloud token.
     */
    public void updateUserDevice(final ApiCloudCallback apiCloudCallback, String token) {
        if (token == null) {
            token = MySharedPreferences.getCloudToken();
        }

        String bearerJwt = "Bearer " + token;

        UserDeviceCloud userDevice = new UserDeviceCloud(IplaceApplication.FCM_TOKEN, 2, Build.MODEL);

        serviceCloud.updateUserDevice(bearerJwt, userDevice).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The callback is optional: loginOnCloud and AuthorizationInterceptor pass null
                // because they ignore the outcome.
                if (apiCloudCallback != null) {
                    apiCloudCallback.successful(response);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (apiCloudCallback != null) {
                    apiCloudCallback.fail(t);
                }
                Log.e(TAG, "" + t.getMessage());
            }

        });

    }

    /**
     * Removes this device's FCM token from the cloud; a null token falls back to the stored cloud
     * token. There is no callback, so outcomes are only logged.
     */
    public void deleteDeviceTokenOnCloud(String token) {
        if (token == null) {
            token = MySharedPreferences.getCloudToken();
        }
        String bearerJwt = "Bearer " + token;
        serviceCloud.deleteDeviceToken(bearerJwt, IplaceApplication.FCM_TOKEN).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    Log.w(TAG, "deleteDeviceTokenOnCloud fail: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "deleteDeviceTokenOnCloud fail: " + t.getMessage());
            }
        });
    }


    /**
     * Marks each gadget id returned for the logged server as favourite in the local database. Ids
     * not in the reply keep their current flag, so this only ever sets favourites.
     */
    public void getFavoriteGadgets(final ApiSimpleCallback callback) {

        serviceCloud.getFavorites(MySharedPreferences.getLoggedServerUUID()).enqueue(new Callback<List<Integer>>() {
            @Override
            public void onResponse(Call<List<Integer>> call, Response<List<Integer>> response) {

                if (response.isSuccessful()) {
                    List<Integer> gadgetsIds = response.body();

                    if(gadgetsIds!=null) {

                        for (Integer id : gadgetsIds) {
                            AppDatabase.getInstance(IplaceApplication.getInstance()).gadgetDao().updateFavorite(true, id, MySharedPreferences.getLoggedServerUUID());
                        }
                    }
                }

                // Called on success, on an error status and on failure alike, so the callback only
                // signals completion.
                callback.response();

            }

            @Override
            public void onFailure(Call<List<Integer>> call, Throwable t) {
                callback.response();
            }
        });

    }

    /**
     * Fetches cloud notifications for the logged server, passing the newest created value stored
     * locally together with the limit of 100, then stores the results.
     */
    public static void getCloudNotifications(final ApiCloudCallback apiCloudCallback) {

        //get last notification for this iPlace
        Long lastCreated = AppDatabase.getInstance(IplaceApplication.getInstance()).cloudNotificationDao().selectLastCreatedNotificationByIplaceId(MySharedPreferences.getLoggedServerUUID());

        serviceCloud.getCloudNotifications(MySharedPreferences.getLoggedServerUUID(), lastCreated, LIMIT_NOTIFICATIONS).enqueue(new Callback<List<CloudNotification>>() {
            @Override
            public void onResponse(Call<List<CloudNotification>> call, Response<List<CloudNotification>> response) {

                if (response.isSuccessful()) {
                    List<CloudNotification> cloudNotificationList = response.body();

                    final AppDatabase db = AppDatabase.getInstance(IplaceApplication.getInstance());

                    if (cloudNotificationList != null) {

                        // Any non-null list is inserted, and the NOTIFICATION_UPDATE broadcast
                        // fires even when the list is empty.
                        db.cloudNotificationDao().insertAll(cloudNotificationList);

                        Intent intent = new Intent("es.zenmefen.androidiplace.NOTIFICATION_UPDATE");
                        IplaceApplication.getInstance().sendBroadcast(intent);


                    }

                }

                apiCloudCallback.successful(response);
            }

            @Override
            public void onFailure(Call<List<CloudNotification>> call, Throwable t) {
                Log.e(TAG, "" + t.getMessage());
                apiCloudCallback.fail(t);
            }
        });


    }

    /**
     * Reports the given notification ids as read, sending them with this device's FCM token and
     * the current time in milliseconds. With null ids no request is sent and the callback is never
     * called.
     */
    public static void insertNotificationAsRead(final ApiCloudCallback apiCloudCallback, final List<String> ids) {

        if (ids != null) {

            String token = IplaceApplication.FCM_TOKEN;
            Long timestamp = System.currentTimeMillis();


            NotificationAck notificationAck = new NotificationAck(ids, token, timestamp);

            serviceCloud.insertNotificationsAsRead(MySharedPreferences.getLoggedServerUUID(), notificationAck).enqueue(new Callback<Void>() {

                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    apiCloudCallback.successful(response);
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    apiCloudCallback.fail(t);
                }
            });

        }


    }

    /**
     * Requests bonus records for the given iPlace over the current calendar month, replaces the
     * stored records and stores their items.
     */
    public void getNacexaBonus(String iPlaceId, final ApiCloudCallback callback) {

        // Start of the range: the 1st of this month at 00:00:00.000 local time; a call on the 17th
        // at 14:05 gives the 1st at midnight.
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.clear(Calendar.MINUTE);
        fromCalendar.clear(Calendar.SECOND);
        fromCalendar.clear(Calendar.MILLISECOND);
        fromCalendar.set(Calendar.DATE, 1);
        Long fromInMillis = fromCalendar.getTimeInMillis();


        Calendar toCalendar = Calendar.getInstance();
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.clear(Calendar.MINUTE);
        toCalendar.clear(Calendar.SECOND);
        toCalendar.clear(Calendar.MILLISECOND);
        toCalendar.set(Calendar.DATE, 1);
        // End of the range: the same midnight on the 1st, one month later; in the twelfth month
        // the add rolls over into the first month of the next year.
        toCalendar.add(Calendar.MONTH, 1);
        Long toInMillis = toCalendar.getTimeInMillis();

        serviceCloud.getNacexaBonus(iPlaceId, fromInMillis, toInMillis).enqueue(new Callback<List<NacexaBonus>>() {
            @Override
            public void onResponse(Call<List<NacexaBonus>> call, Response<List<NacexaBonus>> response) {

                if (response.isSuccessful()) {

                    List<NacexaBonus> nacexaBonusList = response.body();

                    final AppDatabase db = AppDatabase.getInstance(IplaceApplication.getInstance());

                    if (nacexaBonusList != null) {

                        // Old records for the logged server are removed before inserting, so a
                        // repeated fetch replaces data instead of adding to it.
                        db.nacexaBonusDao().deleteByIplaceId(MySharedPreferences.getLoggedServerUUID());

                        db.nacexaBonusDao().insertAll(nacexaBonusList);

                        for (NacexaBonus nacexaBonus : nacexaBonusList) {

                            for (NacexaBonusItem nacexaBonusElement : nacexaBonus.getNacexaBonusItemList()) {
                                // Items named "DATOS" are skipped; every other item is linked to
                                // its parent bonus id before insertion so it can be found by that
                                // bonus.
                                if (!nacexaBonusElement.getName().equals("DATOS")) {
                                    nacexaBonusElement.setNacexaBonusId(nacexaBonus.getNacexaBonusId());
                                    db.nacexaBonusItemDao().insert(nacexaBonusElement);
                                }
                            }
                        }
                    }

                    // Success is reported for any 2xx reply, even when the body is null and
                    // nothing was stored.
                    callback.successful(response);

                } else {
                    // A non-2xx reply fails with a Throwable whose message is just the status
                    // code, for example "404".
                    callback.fail(new Throwable("" + response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<NacexaBonus>> call, Throwable t) {
                Log.e(TAG, "" + t.getMessage());
                callback.fail(t);
            }
        });

    }

    /**
     * Sends the full list of favourite gadget ids for the logged server, wrapped in a map under
     * the single key gadgetIds.
     */
    public void updateFavoriteGadgets(List<Integer> gadgetIds, final ApiSimple2Callback callback) {
        Map<String, List<Integer>> gadgetIdsMap = new HashMap<>();

        gadgetIdsMap.put("gadgetIds", gadgetIds);


        serviceCloud.updateFavorite(MySharedPreferences.getLoggedServerUUID(), gadgetIdsMap).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only a 2xx reply counts as success; error statuses and network failures both
                // call fail with no detail.
                if (response.isSuccessful()) {
                    callback.success();
                } else {
                    callback.fail();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.fail();
                Log.e(TAG, "" + t.getMessage());
            }
        });

    }

    /**
     * Turns push notifications on or off for this device's FCM token on the logged server; the
     * reply map is passed through unread.
     */
    public void setPushStatus(Boolean status, final ApiCloudCallback callback) {
        serviceCloud.setPushStatus(MySharedPreferences.getLoggedServerUUID(), IplaceApplication.FCM_TOKEN, status).enqueue(new Callback<Map<String, Boolean>>() {
            @Override
            public void onResponse(Call<Map<String, Boolean>> call, Response<Map<String, Boolean>> response) {
                callback.successful(response);
            }

            @Override
            public void onFailure(Call<Map<String, Boolean>> call, Throwable t) {
                Log.e(TAG, "" + t.getMessage());
                callback.fail(t);
            }
        });
    }

    /**
     * Reads the push setting for this device's FCM token on the logged server; the caller
     * interprets the returned map.
     */
    public void getPushStatus(final ApiCloudCallback callback) {
        serviceCloud.getPushStatus(MySharedPreferences.getLoggedServerUUID(), IplaceApplication.FCM_TOKEN).enqueue(new Callback<Map<String, Boolean>>() {
            @Override
            public void onResponse(Call<Map<String, Boolean>> call, Response<Map<String, Boolean>> response) {
                callback.successful(response);

            }

            @Override
            public void onFailure(Call<Map<String, Boolean>> call, Throwable t) {
                Log.e(TAG, "" + t.getMessage());
                callback.fail(t);
            }
        });
    }


    /**
     * Result callback for most calls here; successful receives the raw Retrofit response, and fail
     * receives the network or conversion error.
     */
    public interface ApiCloudCallback<T> {
        void successful(Response<T> response);

        void fail(Throwable t);
    }


    public interface completion {
        void response(Boolean success);
    }

    /**
     * Completion-only callback with no result, used where success and failure are handled alike.
     */
    public interface ApiSimpleCallback {
        void response();
    }

    /**
     * Two-way callback without payload, used where only the outcome matters.
     */
    public interface ApiSimple2Callback {
        void success();

        void fail();
    }


}
