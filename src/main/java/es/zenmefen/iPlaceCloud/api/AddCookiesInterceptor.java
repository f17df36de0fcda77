/*
 * Turns the cookie set kept in the default preferences into one request header. intercept applies
 * it to each call, and withCookies is static so the base client in CustomOkHttpClient can run the
 * same step inline before it stores the cookies a response sets.
 */
package es.zenmefen.iPlaceCloud.api;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import es.zenmefen.iPlaceCloud.util.Constants;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the stored cookies (PREF_COOKIES, one "name=value" each) back as one Cookie header.
 */
public class AddCookiesInterceptor implements Interceptor {

    private final Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(withCookies(chain.request(), context));
    }

    static Request withCookies(Request request, Context context) {
        Set<String> cookies = PreferenceManager.getDefaultSharedPreferences(context).getStringSet(Constants.PREF_COOKIES, new HashSet<>());

        Request.Builder builder = request.newBuilder();
        // With no stored cookies the request goes out unchanged. Otherwise header() replaces any
        // Cookie header it already had, and the values follow the set's iteration order:
        // {"a=1","b=2"} gives "a=1; b=2" or "b=2; a=1".
        if (!cookies.isEmpty()) {
            builder.header("Cookie", TextUtils.join("; ", cookies));
        }
        return builder.build();
    }
}
