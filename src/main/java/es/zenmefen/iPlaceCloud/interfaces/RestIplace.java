/*
 * Declares, for Retrofit, the HTTP API under api/v1/ that the app calls on an iPlace: a ping, a
 * login that posts an AppUserSmartphone and gets an Iplace back, and calls that read data or set
 * task, rule, element and notification state. Every method but ping and login takes the token as a
 * raw Authorization header value. Each method only builds a Call that runs once when executed or
 * enqueued, so a retry needs clone().
 */
package es.zenmefen.iPlaceCloud.interfaces;

import es.zenmefen.iPlaceCloud.api.AppSetValue;
import es.zenmefen.iPlaceCloud.db.AppUserSmartphone;
import es.zenmefen.iPlaceCloud.db.ChartPoint;
import es.zenmefen.iPlaceCloud.db.CloudNotifications.Notification;
import es.zenmefen.iPlaceCloud.db.Element.Element;
import es.zenmefen.iPlaceCloud.db.IpetrolData;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.IplaceData;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RestIplace {

    @GET("api/v1/ping")
    Call<Void> ping();

    @POST("api/v1/login")
    Call<Iplace> login(@Body AppUserSmartphone newSmartphone);

    @DELETE("api/v1/smartphone")
    Call<Void> deleteSmartphone(@Header("Authorization") String token);

    @GET("api/v1/iplacedata")
    Call<IplaceData> getIplaceData(
            @Header("Authorization") String token,
            @Query("updated") Long updatedTimestamp,
            @Query("sync") Long sync
    );

    @GET("api/v1/ipetroldata")
    Call<IpetrolData> getIpetrolData(
            @Header("Authorization") String token,
            @Query("mode") String mode
    );

    @GET("api/v1/notification")
    Call<List<Notification>> getNotifications(
            @Header("Authorization") String token,
            @Query("fromId") Integer fromId,
            @Query("readed") Integer readedStatus
    );

    /**
     * gadgetIds is sent as one string, so the caller must already have joined the ids.
     */
    @GET("api/v1/element")
    Call<List<Element>> getIplaceFavoritesData(
            @Header("Authorization") String token,
            @Query("updated") Long updatedTimestamp,
            @Query("gadgetIds") String ids
    );

    @PUT("api/v1/task/{id}/status")
    Call<Void> setTaskStatus(
            @Header("Authorization") String token,
            @Path("id") String taskId,
            @Body Boolean status
    );


    @POST("api/v1/rule/{id}/execution")
    Call<Void> executeRule(
            @Header("Authorization") String token,
            @Path("id") String ruleId,
            @Body JSONObject jsonBody
    );

    @PUT("api/v1/element/{id}/value")
    Call<Void> setValue(
            @Header("Authorization") String token,
            @Path("id") String elementId,
            @Body AppSetValue setValue
    );

    /**
     * gadgetId is a primitive int, so it is always sent, even as 0, unlike the nullable queries
     * above.
     */
    @GET("api/v1/element/{id}/historic")
    Call<List<ChartPoint>> getChartData(
            @Header("Authorization") String token,
            @Path("id") String id,
            @Query("type") String chartType,
            @Query("gadgetId") int gadgetId
    );

    @PUT("api/v1/smartphone/notification-allowed")
    Call<Void> setDeviceStatus(
            @Header("Authorization") String token,
            @Body Boolean status
    );
}
