/*
 * Builds one shared Retrofit instance when the class loads, using Gson conversion, a custom OkHttp
 * client with the API timeout, and the cloud base URL. createService turns each interface into a
 * client.
 */
package es.zenmefen.iPlaceCloud.api;

import es.zenmefen.iPlaceCloud.util.Constants;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGeneratorRetrofitCloud {
    private static OkHttpClient okHttpClient = CustomOkHttpClient.getCustomOkHttpClient(Api.TIME_OUT_HTTP);
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .baseUrl(Constants.REST_URL_CLOUD);
    private static Retrofit retrofit = builder.build();

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
