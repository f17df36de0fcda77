package es.zenmefen.iPlaceCloud.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtil {

    /**
     * Shows the message on the main thread, so it can be called from network callbacks too.
     * Errors stay on screen longer than other messages.
     */
    public static void toast(Context context, @StringRes int message, boolean isError) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(context, message, isError ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
