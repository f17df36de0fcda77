/*
 * Declares, for Retrofit, the cloud account API: login returns a string map, and token-headed
 * calls register or drop a device and list the user's iPlaces. The remaining calls are keyed by an
 * iPlace id in the path and cover notifications, push status, bonus and favorites.
 * getUserInfoChecksum returns a UserCloudInfoChecksum that holds a changed flag beside the iPlace
 * and connection-status lists.
 */
package es.zenmefen.iPlaceCloud.interfaces;

import es.zenmefen.iPlaceCloud.db.CloudNotifications.CloudNotification;
import es.zenmefen.iPlaceCloud.db.CloudNotifications.NotificationAck;
import es.zenmefen.iPlaceCloud.db.Nacexa.NacexaBonus;
import es.zenmefen.iPlaceCloud.model.beans.Cloud.UserCloudBody;
import es.zenmefen.iPlaceCloud.model.beans.Cloud.UserCloudInfo;
import es.zenmefen.iPlaceCloud.model.beans.Cloud.UserCloudInfoChecksum;
import es.zenmefen.iPlaceCloud.model.beans.Cloud.UserDeviceCloud;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ServiceCloud {
    /**
     * The query is part of the relative URL, so every login request carries rememberme=true.
     */
    @POST("login?rememberme=true")
    Call<Map<String,String>> login(@Body UserCloudBody loginBody);

    @PUT("cloud_user_device")
    Call<Void> updateUserDevice(@Header("Authorization") String token,
                                                 @Body UserDeviceCloud userDeviceCloud);

    @DELETE("cloud_user_device")
    Call<Void> deleteDeviceToken(@Header("Authorization") String token,
                                                 @Query("token") String deviceToken);

    @GET("cloud_user_iplace")
    Call<List<UserCloudInfo>> getUserInfo(@Header("Authorization") String token);

    /**
     * A RequestBody goes out as given, without passing through the converter, so the caller sets
     * its content type and bytes.
     */
    @POST("cloud_user_iplace/checksum")
    Call<UserCloudInfoChecksum> getUserInfoChecksum(@Header("Authorization") String token, @Body RequestBody sum);

    @GET("notification/iplace/{iPlaceId}")
    Call<List<CloudNotification>> getCloudNotifications(@Path("iPlaceId") String iPlaceId, @Query("from") Long from, @Query("limit") Integer limit);

    @GET("notification/iplace/{iPlaceId}/push_status")
    Call<Map<String, Boolean>> getPushStatus(@Path("iPlaceId") String iPlaceId, @Query("deviceToken") String deviceToken);

    /**
     * activated travels as a query parameter, not as a body; if it is null, Retrofit leaves it
     * out.
     */
    @PUT("notification/iplace/{iPlaceId}/push_status")
    Call<Map<String, Boolean>> setPushStatus(
            @Path("iPlaceId") String iPlaceId,
            @Query("deviceToken") String deviceToken,
            @Query("activated") Boolean activated
    );

    @POST("notification/iplace/{iPlaceId}/ack")
    Call<Void> insertNotificationsAsRead(@Path("iPlaceId") String iPlaceId, @Body NotificationAck body);

    @GET("nacetel/iPlace/{iPlaceId}/bonus")
    Call<List<NacexaBonus>> getNacexaBonus(@Path("iPlaceId") String iPlaceId, @Query("from") Long from, @Query("to") Long to);

    @GET("iplace/{id}/gadget/favorite")
    Call<List<Integer>> getFavorites(@Path("id") String iPlaceId);

    /**
     * The map becomes a JSON object whose values are id lists, such as {"key":[1,2]} for a map
     * with one entry.
     */
    @PUT("iplace/{id}/gadget/favorite")
    Call<Void> updateFavorite(@Path("id") String iPlaceId, @Body Map<String,List<Integer>> favorites);
}
