/*
 * Robolectric tests of what the app does when it comes back to the foreground, or cold-starts with
 * a saved session. It refreshes the CASA iPlace's elements from what standIn holds, broadcasts a
 * domotic update per changed element, shows a toast and opens a live-update connection. It also
 * renews logins past seven days and leaves the iPlace when the cloud's list no longer matches.
 * Each test starts logged in and stopped, changes standIn or stored preferences, then calls
 * comeBack or builds activities afresh. Results arrive later, so tests poll with await instead of
 * asserting right after idle.
 */
package es.zenmefen.iPlaceCloud.util;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.LoginActivityCloud;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForegroundTest extends IplaceTestBase {

    /**
     * Eight days in milliseconds, 8 × 86,400,000 = 691,200,000; subtracted from the current time
     * it back-dates both logins past the seven days the renewal test is about.
     */
    private static final long EIGHT_DAYS = 8 * 86400000L;

    private Application app;
    private ActivityController<LoginActivityCloud> screen;

    /** Logged in to the cloud and to Casa, then the app went to the background. */
    @Before
    public void logInAndLeaveTheApp() {
        app = RuntimeEnvironment.getApplication();
        // The same controller is paused and stopped below and started again by comeBack, so
        // leaving and returning act on one login screen.
        screen = Robolectric.buildActivity(LoginActivityCloud.class).setup();
        logInToCloud();
        logInToIplace(screen.get(), CASA);
        screen.pause().stop();
        // Lets 500 ms of queued work from the login and the stop run first, so its broadcasts are
        // already sent when the log is cleared.
        idleFor(500);
        // Emptied so domoticUpdates sees only what the return broadcasts, not the login's own
        // updates.
        shadowOf(app).clearBroadcastIntents();
    }

    private void comeBack() {
        // Reverses the setup's pause().stop(), in lifecycle order.
        screen.start().resume();
        idle();
    }

    private Set<String> domoticUpdates() {
        // Keeps the "id" extra of each domotic-update broadcast in a set, so an element announced
        // twice counts once and order is ignored.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> Constants.domoticUpdateBroadcast.equals(i.getAction()))
                .map(i -> i.getStringExtra("id")).collect(Collectors.toSet());
    }

    @Test
    public void comingBackRefreshesTheIplaceAnnouncesItsChangesAndStartsLiveUpdates() {
        standIn.changeElement(CASA, "1.1", "1");
        standIn.changeElement(CASA, "25.1", "19.5");

        comeBack();

        // One live-update connection to CASA marks the end of the return; database, broadcasts and
        // toast are checked only after it.
        await(() -> standIn.sseConnections(CASA) == 1);
        AppDatabase db = AppDatabase.getInstance(app);
        assertEquals("1", db.elementDao().selectElementById(CASA, "1.1").getValue());
        assertEquals("19.5", db.elementDao().selectElementById(CASA, "25.1").getValue());
        // Exactly the two changed elements are announced; no unchanged element of CASA is in the
        // set.
        assertEquals(Set.of("1.1", "25.1"), domoticUpdates());
        assertEquals("Se han actualizado 2 elementos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingBackAnnouncesASingleChangedElementToo() {
        standIn.changeElement(CASA, "1.1", "1");

        comeBack();

        await(() -> standIn.sseConnections(CASA) == 1);
        assertEquals(Set.of("1.1"), domoticUpdates());
    }

    @Test
    public void aColdStartWithAStoredSessionRefreshesTheIplaceAndStartsLiveUpdates() throws Exception {
        // The changes come after the restart, so only the refresh of this new start can pick them
        // up.
        startProcessAgain();
        standIn.changeElement(CASA, "1.1", "1");
        standIn.changeElement(CASA, "25.1", "30.5");

        // The launcher's start: the login screen forwards to the main screen
        Robolectric.buildActivity(LoginActivityCloud.class).setup().pause();
        // The main screen is built from the intent the login screen started, as the system would
        // launch it.
        Robolectric.buildActivity(MainActivityCloud.class, nextStarted(MainActivityCloud.class)).setup();

        await(() -> standIn.sseConnections(CASA) == 1);
        AppDatabase db = AppDatabase.getInstance(app);
        assertEquals("1", db.elementDao().selectElementById(CASA, "1.1").getValue());
        assertEquals("30.5", db.elementDao().selectElementById(CASA, "25.1").getValue());
        assertEquals("Se han actualizado 2 elementos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionsOlderThanSevenDaysAreRenewed() {
        // Kept to show afterwards that both tokens were replaced, not merely re-dated.
        String cloudToken = MySharedPreferences.getCloudToken(), jwt = MySharedPreferences.getIplaceJWT();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("cloudDateLogged", System.currentTimeMillis() - EIGHT_DAYS)
                .putLong("iplaceDateLogged", System.currentTimeMillis() - EIGHT_DAYS).apply();

        comeBack();

        // Renewal is done once neither token type needs it; both values must then differ from the
        // ones saved before.
        await(() -> !MySharedPreferences.needRenewToken(MySharedPreferences.TOKEN_TYPE_CLOUD) && !MySharedPreferences.needRenewToken(MySharedPreferences.TOKEN_TYPE_IPLACE));
        assertNotEquals(cloudToken, MySharedPreferences.getCloudToken());
        assertNotEquals(jwt, MySharedPreferences.getIplaceJWT());
        assertTrue(MySharedPreferences.isIplaceLogged());
    }

    @Test
    public void aChangedIplaceListLogsOutOfTheIplace() {
        // the list on the phone is not the one the cloud has now
        MySharedPreferences.saveChecksumCloudIplaces("0123456789abcdef0123456789abcdef");

        comeBack();

        // The iPlace session ends after the list check, and the login screen is started so another
        // iPlace can be chosen.
        await(() -> !MySharedPreferences.isIplaceLogged());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivityCloud.class.getName(), login.getComponent().getClassName());
        assertFalse(MySharedPreferences.isIplaceLogged());
    }
}
