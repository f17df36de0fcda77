package es.zenmefen.iPlaceCloud.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the iPlace JWT, raw, as the Authorization header of the SSE request.
 */
public class AuthorizationSSEInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("Authorization", MySharedPreferences.getIplaceJWT())
                .build());
    }
}
