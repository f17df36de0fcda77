/*
 * Declares two Retrofit queries to the same data/2.5/weather route: one locates by lat and lon
 * strings, the other by city name, and both pass the key as appid.
 */
package es.zenmefen.iPlaceCloud.interfaces;

import es.zenmefen.iPlaceCloud.model.beans.OpenWeatherApi.OpenWeather;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RestOpenWeatherApi {
    @GET("data/2.5/weather")
    Call<OpenWeather> getWeatherReportCoordinates(@Query("lat")String latitude, @Query("lon")String longitude, @Query("appid")String apikey);

    @GET("data/2.5/weather")
    Call<OpenWeather> getWeatherReportCity(@Query("q")String city, @Query("appid")String apikey);

}
