/*
 * Checks IplaceApplication's start-up and foreground tracking by driving Robolectric activity
 * lifecycles: the stored FCM token, Foreground's state across stop and start, and what going to
 * the background does (launcher badge, live updates stopped). Each move to the background is
 * followed by idleFor(500) before Foreground is checked, so work posted on the stop has time to
 * run. The nested OfflineFirebase shadow replaces FirebaseMessaging.getToken with an already
 * failed task, so the second test can check that start-up goes on without a token.
 */
package es.zenmefen.iPlaceCloud.controller;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import es.zenmefen.iPlaceCloud.BadgeLauncher;
import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.db.Iplace.IplaceLocalActivity;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.util.Foreground;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IplaceApplicationTest extends IplaceTestBase {

    @Test
    public void theAppStartsWithTheDeviceTokenAndTracksTheForeground() {
        ActivityController<LoginActivityCloud> screen = Robolectric.buildActivity(LoginActivityCloud.class).setup();

        // IplaceApplication.FCM_TOKEN must hold the value that Firebase's token task returns.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), IplaceApplication.FCM_TOKEN);
        // On the first start too, "Otros iPlaces" opens the list: no return from the background
        screen.pause();
        ActivityController<IplaceLocalActivity> others = Robolectric.buildActivity(IplaceLocalActivity.class).setup();
        idle();
        // Drains every started intent; one with a component would be a screen opened over the
        // list, while intents without a component pass.
        for (Intent started; (started = shadowOf(others.get()).getNextStartedActivity()) != null; ) {
            assertNull("no screen is started over the list", started.getComponent());
        }
        others.pause().stop();
        screen.stop();
        // The idle after stop lets the background state settle before the screen comes back.
        idleFor(500);
        screen.start().resume();
        assertTrue(Foreground.getInstance().isForeground());
        screen.pause().stop();
        idleFor(500);
        assertTrue(Foreground.getInstance().isBackground());
    }

    /** Firebase on a first start offline: the token request fails. */
    @Implements(FirebaseMessaging.class)
    public static class OfflineFirebase {
        @Implementation
        protected Task<String> getToken() {
            // Returns an already failed Task, so any listener or getResult on the token sees this
            // IOException.
            return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
    }

    @Test
    @Config(shadows = OfflineFirebase.class, instrumentedPackages = "com.google.firebase.messaging")
    public void withoutTheDeviceTokenTheAppStillStartsAndTracksTheForeground() {
        ActivityController<LoginActivityCloud> screen = Robolectric.buildActivity(LoginActivityCloud.class).setup();
        idle();
        screen.pause().stop();
        idleFor(500);
        assertTrue(Foreground.getInstance().isBackground());
        screen.start().resume();
        assertTrue(Foreground.getInstance().isForeground());
    }

    @Test
    public void inTheBackgroundTheLauncherBadgeShowsTheUnreadCountAndLiveUpdatesStop() {
        BadgeLauncher.place();
        ActivityController<LoginActivityCloud> screen = Robolectric.buildActivity(LoginActivityCloud.class).setup();
        logInToCloud();
        logInToIplace(screen.get(), CASA);
        AppDatabase db = AppDatabase.getInstance(screen.get());
        // The three unread notifications come from the account's data after the iPlace login; the
        // badge is checked against this same count.
        await(() -> db.cloudNotificationDao().getAllCountNotificationsNotRead() == 3);
        // In use for a while: it was in the background once, and coming back started live updates
        screen.pause().stop();
        idleFor(500);
        screen.start().resume();
        await(() -> standIn.sseConnections(CASA) == 1);

        // The second move to the background is the one under test: the badge must show the 3
        // unread and CASA's stream must close.
        screen.pause().stop();
        idleFor(500);

        assertEquals(Integer.valueOf(3), BadgeLauncher.badge());
        await(() -> standIn.sseConnections(CASA) == 0);
    }
}
