/*
 * Robolectric shadow that puts Android 12's flag rule back into PendingIntent creation: each of
 * the four overridden factories runs check first and only then delegates to ShadowPendingIntent's
 * own implementation. A rejected call therefore throws before any PendingIntent is made, as on a
 * device.
 */
package es.zenmefen.iPlaceCloud;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * PendingIntent as Android 12+ makes it for an app that targets it: one of FLAG_IMMUTABLE or
 * FLAG_MUTABLE must be given, otherwise IllegalArgumentException. Robolectric's ShadowPendingIntent
 * leaves that check out; tests of the push notification, the alarm and the widget use this one
 * (@Config(shadows = StrictPendingIntent.class)).
 */
@Implements(PendingIntent.class)
public class StrictPendingIntent extends ShadowPendingIntent {

    /**
     * Overload without options.
     */
    @Implementation
    protected static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        check(context, flags);
        return ShadowPendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /**
     * Overload with an options Bundle; same check as the other factories.
     */
    @Implementation
    protected static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags, Bundle options) {
        check(context, flags);
        return ShadowPendingIntent.getActivity(context, requestCode, intent, flags, options);
    }

    /**
     * Broadcast PendingIntents, as alarms and widgets use.
     */
    @Implementation
    protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        check(context, flags);
        return ShadowPendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    /**
     * Service PendingIntents.
     */
    @Implementation
    protected static PendingIntent getService(Context context, int requestCode, Intent intent, int flags) {
        check(context, flags);
        return ShadowPendingIntent.getService(context, requestCode, intent, flags);
    }

    private static void check(Context context, int flags) {
        boolean immutable = (flags & PendingIntent.FLAG_IMMUTABLE) != 0, mutable = (flags & PendingIntent.FLAG_MUTABLE) != 0;
        // Both flags together throw on every SDK level, whatever the target.
        if (immutable && mutable) {
            throw new IllegalArgumentException("Cannot set both FLAG_IMMUTABLE and FLAG_MUTABLE for PendingIntent");
        }
        // Neither flag throws only when both the simulated SDK and the app's targetSdkVersion are
        // at least S (31). For example, FLAG_UPDATE_CURRENT alone passes on SDK 30 but throws on
        // SDK 31 with target 31.
        if (!immutable && !mutable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S) {
            // The package name leads the message, so a failing test shows which app made the call.
            throw new IllegalArgumentException(context.getPackageName() + ": Targeting S+ (version 31 and above) requires that one of"
                    + " FLAG_IMMUTABLE or FLAG_MUTABLE be specified when creating a PendingIntent.");
        }
    }
}
