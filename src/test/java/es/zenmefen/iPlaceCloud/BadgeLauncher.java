package es.zenmefen.iPlaceCloud;

import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A home screen that shows launcher badges: it takes the badge-count broadcast ShortcutBadger sends
 * to launchers without their own badge API. There is no launcher here unless a test places one.
 */
public class BadgeLauncher {

    private static final String BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void place() {
        ComponentName receiver = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addReceiverIfNotPresent(receiver);
        packages.addIntentFilterForReceiver(receiver, new IntentFilter(BADGE_COUNT_UPDATE));
    }

    /** The count the launcher shows on the app's icon, null while none was sent. */
    public static Integer badge() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        for (int i = broadcasts.size() - 1; i >= 0; i--) {
            Intent intent = broadcasts.get(i);
            if (BADGE_COUNT_UPDATE.equals(intent.getAction()) && app.getPackageName().equals(intent.getStringExtra("badge_count_package_name"))) {
                return intent.getIntExtra("badge_count", -1);
            }
        }
        return null;
    }
}
