/*
 * OkHttp interceptor that repairs expired sessions by logging in again and retrying a request once
 * when it gets HTTP 401. Requests whose URL contains the cloud suffix renew the cloud token with
 * the stored cloud credentials. Other requests renew the iPlace JWT against the fastest logged
 * server, but only when the 401 body names an expired or empty token. A rejected re-login triggers
 * logout, and in every case the caller gets either the retried response or the original 401.
 */
package es.zenmefen.iPlaceCloud.api;

import android.util.Log;

import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.db.AppUserSmartphone;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.interfaces.RestIplace;
import es.zenmefen.iPlaceCloud.model.beans.Cloud.UserCloudBody;
import es.zenmefen.iPlaceCloud.util.Constants;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AuthorizationInterceptor implements Interceptor {

    private static final String TAG = AuthorizationInterceptor.class.getSimpleName();

    /**
     * Marker looked for in a 401 body to decide that the iPlace JWT should be renewed.
     */
    private static final String NEED_RENEW_JWT_MESSAGE = "auth_error_renew_jwt";
    private static final String NO_NEED_RENEW_JWT_MESSAGE = "auth_error_no_renew_jwt";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Response mainResponse = chain.proceed(chain.request());

        Request mainRequest = chain.request();

        // Requests whose URL contains "login" are excluded, so a failed login is returned as is
        // instead of starting another login.
        if (mainResponse.code() == 401 && !mainRequest.url().toString().contains("login")) {

            //if auth error uri has the cloud suffix login on cloud
            if (mainRequest.url().toString().contains(Constants.SUFFIX_CLOUD)) {

                try {
                    UserCloudBody userCloudBody = new UserCloudBody(MySharedPreferences.getCloudUsername(), MySharedPreferences.getCloudPassword());

                    // Runs synchronously because interceptors must return a finished response;
                    // this reuses the shared ServiceCloud from ApiCloudService.
                    retrofit2.Response<Map<String, String>> cloudResponse = ApiCloudService.serviceCloud.login(userCloudBody).execute();

                    if (cloudResponse.isSuccessful()) {
                        Map<String, String> loginResponseBody = cloudResponse.body();

                        if (loginResponseBody != null) {
                            MySharedPreferences.saveCloudTokenAndDate(loginResponseBody.get("token"));
                            MySharedPreferences.saveCloudUsername(userCloudBody.getUsername());
                            MySharedPreferences.saveCloudPassword(userCloudBody.getPassword());

                            ApiCloudService.getInstance().updateUserDevice(null, MySharedPreferences.getCloudToken());

                            //Retry the main request again
                            Request newMainRequest = mainRequest.newBuilder()
                                    .header("Authorization", "Bearer " + MySharedPreferences.getCloudToken())
                                    .method(mainRequest.method(), mainRequest.body())
                                    .build();
                            // The 401 response is closed before the retry so its connection and
                            // body are released.
                            mainResponse.close();
                            mainResponse = chain.proceed(newMainRequest);

                        }

                    } else if (cloudResponse.code() == 401) {
                        IplaceApplication.logoutFromIplace();
                        throw (new IOException());

                    } else {
                        //Error that is not 200 and not 401
                        throw (new IOException());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "" + e.getMessage());
                }

            } else {
                try {
                    // Check if we need to renew the JWT
                    boolean jwtTokenExpired = false;

                    ResponseBody responseBody = mainResponse.body();

                    if (responseBody != null) {
                        // peekBody reads a copy of the body, so the response handed back to the
                        // caller can still be read.
                        final String msgAux = mainResponse.peekBody(Long.MAX_VALUE).string();

                        if (msgAux != null && (msgAux.contains(NEED_RENEW_JWT_MESSAGE) || msgAux.contains("empty_token"))) {
                            jwtTokenExpired = true;
                        }
                    }

                    //Check if we need to renew the token
                    if (jwtTokenExpired) {

                        //Renew the jwt to the iplace
                        RestIplace restIplaceTmp = new Retrofit.Builder()
                                .baseUrl(MySharedPreferences.getLoggedFastestServerURL())
                                .addConverterFactory(GsonConverterFactory.create()) //Here we are using the GsonConverterFactory to directly convert json data to object
                                .client(CustomOkHttpClient.getCustomOkHttpClient(Api.TIME_OUT_HTTP)) //Using a custom OkHttpClient
                                .build()
                                .create(RestIplace.class);

                        AppUserSmartphone appUserSmartphone = AppUserSmartphone.getAppUserSmartphone(MySharedPreferences.getLoggedServerUUID(),
                                MySharedPreferences.getIplaceUsername(), MySharedPreferences.getIplacePassword());
                        retrofit2.Response<Iplace> response = restIplaceTmp.login(appUserSmartphone).execute();

                        if (response.isSuccessful()) {
                            Iplace iPlaceLoginResponse = response.body();
                            if (iPlaceLoginResponse != null) {
                                MySharedPreferences.saveIplaceTokenAndDate(iPlaceLoginResponse.getJwt());

                                //Retry the main request again
                                Request newRequest = mainRequest.newBuilder()
                                        .header("Authorization", iPlaceLoginResponse.getJwt())
                                        .method(mainRequest.method(), mainRequest.body())
                                        .build();
                                mainResponse.close();
                                mainResponse = chain.proceed(newRequest);

                            }

                        } else if (response.code() == 401) {
                            IplaceApplication.logoutFromIplace();
                        }


                    }
                } catch (Exception e) {
                    // Any error during renewal, including a failed retry, logs the user out; a
                    // failure of the logout itself is only logged, so the interceptor still
                    // returns.
                    e.printStackTrace();
                    try {
                        IplaceApplication.logoutFromIplace();
                    } catch (Exception logoutException) {
                        Log.e(TAG, "" + logoutException.getMessage());
                    }
                }

            }

        }

        // Either the retried response or the original one, possibly the untouched 401 when renewal
        // was skipped or failed.
        return mainResponse;
    }

}
