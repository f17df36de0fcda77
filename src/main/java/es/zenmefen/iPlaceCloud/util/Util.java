package es.zenmefen.iPlaceCloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.android.material.snackbar.Snackbar;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

/**
 * Static helpers shared by the screens, adapters and the widget.
 */
public class Util {
    private static final String TAG = Util.class.getSimpleName();

    /**
     * MD5 of the text as 32 lowercase hex digits, the form Iplace.getPasswordInMd5 recognises.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "" + e.getMessage());
            return "";
        }
    }

    /**
     * Colours the status bar of the activity by the ping time of the fastest server: 0 means no
     * connection (red), from SLOW_CONNECTION_MINIMUM_MS it is orange, from
     * MEDIUM_CONNECTION_MINIMUM_MS amber, and a good time gives back the theme's own colour.
     * A context that is not an activity has no status bar and is left alone.
     */
    public static void tintStatusBarDependingOnMs(Context context, long milliseconds) {
        if (!(context instanceof Activity))
            return;

        int color;
        if (milliseconds < Constants.GOOD_CONNECTION_MINIMUM_MS) {
            color = ContextCompat.getColor(context, R.color.colorRed);
        } else if (milliseconds >= Constants.SLOW_CONNECTION_MINIMUM_MS) {
            color = ContextCompat.getColor(context, R.color.colorOrange);
        } else if (milliseconds >= Constants.MEDIUM_CONNECTION_MINIMUM_MS) {
            color = ContextCompat.getColor(context, R.color.colorAmber);
        } else {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.statusBarColor, typedValue, true);
            color = typedValue.data;
        }
        ((Activity) context).getWindow().setStatusBarColor(color);
    }

    /**
     * Glide model for an image of the logged iPlace: the request carries the iPlace JWT as the
     * raw Authorization header, as every iPlace call does.
     */
    public static GlideUrl getUrlWithHeaders(String url) {
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Authorization", MySharedPreferences.getIplaceJWT())
                .build());
    }

    /**
     * Shows the message for durationMs milliseconds on a red (error) or green background.
     */
    public static void showSnackBarMessage(String message, int durationMs, View view, boolean isError, Context context) {
        Snackbar snackbar = Snackbar.make(view, message, durationMs);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, isError ? R.color.error : R.color.success));
        snackbar.show();
    }

    /**
     * Shows the number of unread notifications of that iPlace, or hides the badge when there are
     * none.
     */
    public static void setUpBadge(TextView badge, Iplace iplace) {
        int count = AppDatabase.getInstance(badge.getContext()).cloudNotificationDao().getCountNotificationsNotReadByIplaceId(iplace.getIPlaceId());
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts a round avatar with the first letter of the iPlace name into the image view.
     */
    public static void setUpImagePlace(Context context, Iplace iplace, ImageView imageView) {
        int size = convertDpToPixel(48.0f);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, circlePaint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(size / 2f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline is moved down by half the text height so the letter sits in the middle
        float baseline = size / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(iplace.getFirstCharName().toUpperCase(), size / 2f, baseline, textPaint);

        imageView.setImageBitmap(bitmap);
    }

    /**
     * Crops the bitmap to the circle centred in it, with the smaller side as diameter.
     */
    public static Bitmap getCircledBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * "12.3456" gives "12.35" and "3" gives "3". A text that is not a number comes back as it is.
     */
    public static String round2Decimals(String value) {
        try {
            return new DecimalFormat("0.##").format(Double.valueOf(value.replace(",", ".")));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Text of the number, or "" when there is none.
     */
    public static String getParsedString(Double value) {
        return value != null ? String.valueOf(value) : "";
    }

    /**
     * The text itself, or "" when there is none.
     */
    public static String getParsedString(String value) {
        return value != null ? value : "";
    }

    /**
     * File name under which an icon of the server is stored, the last part of its path:
     * "/images/icons/light.png" gives "light.png". Null when the path has no file name.
     */
    public static String getNameResourceIcon(String path) {
        if (path == null)
            return null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? null : name;
    }

    public static int convertDpToPixel(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Sets the margins, in pixels, of a view whose layout params have margins.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * "https://host:8081" gives "host:8081"; null gives "".
     */
    public static String removePrefixHttpHttpsFromURL(String url) {
        if (url == null)
            return "";
        if (url.startsWith(Constants.PREFIX_HTTPS))
            return url.substring(Constants.PREFIX_HTTPS.length());
        if (url.startsWith(Constants.PREFIX_HTTP))
            return url.substring(Constants.PREFIX_HTTP.length());
        return url;
    }

    /**
     * Colour for a percentage, in the same bands as the tank gauge: below 33 red, below 67
     * yellow, otherwise green.
     */
    public static int getColorBasedOnValue(int percentage) {
        Context context = IplaceApplication.getInstance();
        if (percentage < 33) {
            return ContextCompat.getColor(context, R.color.colorRedDark);
        } else if (percentage < 67) {
            return ContextCompat.getColor(context, R.color.colorYellow);
        } else {
            return ContextCompat.getColor(context, R.color.colorGreenLight);
        }
    }
}
