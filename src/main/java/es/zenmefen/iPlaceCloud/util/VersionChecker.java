/*
 * Fetches the app's store page with a blocking OkHttp call on the AsyncTask's background thread,
 * then takes the version text out of the returned HTML with one regular expression;
 * doInBackground's result is the value handed back on the main thread.
 */
package es.zenmefen.iPlaceCloud.util;

import android.os.AsyncTask;
import android.util.Log;

import es.zenmefen.iPlaceCloud.controller.IplaceApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the current version of the app from its store page. The result is null when the page
 * cannot be fetched or shows no version.
 */
public class VersionChecker extends AsyncTask<String, String, String> {
    private static final String TAG = VersionChecker.class.getSimpleName();

    /**
     * The "iplace.store.url" system property, when set, replaces the default, so the page can come
     * from another host; the package name is appended, so the prefix must end where the id goes.
     */
    private static final String STORE_URL = System.getProperty("iplace.store.url", "https://play.google.com/store/apps/details?id=");
    /**
     * The lazy group plus trailing \s* trims spaces: itemprop="softwareVersion"> 2.4.1 < gives
     * "2.4.1".
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("itemprop=\"softwareVersion\">\\s*([^<]+?)\\s*<");

    @Override
    protected String doInBackground(String... params) {
        Request request = new Request.Builder()
                .url(STORE_URL + IplaceApplication.getInstance().getPackageName())
                .get()
                .build();

        // Try-with-resources closes the response, and so its body, on every path.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                Matcher matcher = VERSION_PATTERN.matcher(response.body().string());
                if (matcher.find())
                    return matcher.group(1);
            }
        } catch (Exception e) {
            // Concatenating with "" turns a null exception message into the text "null".
            Log.e(TAG, "" + e.getMessage());
        }
        return null;
    }
}
