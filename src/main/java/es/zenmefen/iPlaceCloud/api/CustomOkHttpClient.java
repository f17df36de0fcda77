package es.zenmefen.iPlaceCloud.api;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.util.Constants;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The client of every REST call and ping. All clients share one connection pool and differ only
 * in their timeouts. Each keeps the cookies the servers set in PREF_COOKIES and sends them back,
 * and renews expired sessions through AuthorizationInterceptor.
 */
public class CustomOkHttpClient {

    /**
     * Built once. AuthorizationInterceptor asks for a client again while it renews a session, and
     * gets one derived from this instance.
     */
    private static OkHttpClient baseClient;

    public static OkHttpClient getCustomOkHttpClient(int timeoutSeconds) {
        return getBaseClient().newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    private static synchronized OkHttpClient getBaseClient() {
        if (baseClient == null) {
            // The authorization interceptor goes first, so a request it retries also passes the
            // cookie interceptor, which sends the stored cookies and keeps the ones set.
            baseClient = new OkHttpClient.Builder()
                    .addInterceptor(new AuthorizationInterceptor())
                    .addInterceptor(chain -> {
                        Response response = chain.proceed(AddCookiesInterceptor.withCookies(chain.request(), IplaceApplication.getInstance()));
                        saveCookies(response);
                        return response;
                    })
                    .build();
        }
        return baseClient;
    }

    /**
     * Keeps each Set-Cookie of the response as "name=value", without its attributes, replacing a
     * stored cookie of the same name.
     */
    private static synchronized void saveCookies(Response response) {
        if (response.headers("Set-Cookie").isEmpty())
            return;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance());
        // The stored set must not be changed in place, so a copy is edited and saved
        HashSet<String> cookies = new HashSet<>(preferences.getStringSet(Constants.PREF_COOKIES, new HashSet<>()));

        for (String header : response.headers("Set-Cookie")) {
            String cookie = header.split(";", 2)[0].trim();
            String name = cookie.substring(0, Math.max(0, cookie.indexOf('=')));
            for (Iterator<String> iterator = cookies.iterator(); iterator.hasNext(); ) {
                if (iterator.next().startsWith(name + "="))
                    iterator.remove();
            }
            cookies.add(cookie);
        }

        preferences.edit().putStringSet(Constants.PREF_COOKIES, cookies).apply();
    }
}
