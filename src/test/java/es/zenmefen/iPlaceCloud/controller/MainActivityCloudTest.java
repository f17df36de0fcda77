/*
 * Drives MainActivityCloud after a cloud login and an iPlace login: the drawer's entries and which
 * are visible by data and vertical, the header's slots for other iPlaces and the show-more dialog,
 * switching iPlace, the disconnected warning and the ping-tinted status bar, push handling, the
 * back confirmation and the store-version prompt. The helper logIn follows the order of a tap on
 * an iPlace row: cloud login, login screen, iPlace login, TimerSSE.startTimer, then a wait for one
 * stream. mainScreen builds the activity and idles so its start-up work has run. loginScreen is
 * shared state: openLoginScreen sets it, and later logInToIplace calls reuse it to switch iPlaces.
 * tapInDrawer and framesUntil draw frames so the drawer's slide advances.
 */
package es.zenmefen.iPlaceCloud.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.connectivity.TimerSSE;
import es.zenmefen.iPlaceCloud.controller.push.MyFirebaseMessagingService;
import es.zenmefen.iPlaceCloud.db.Camera.CameraFragment;
import es.zenmefen.iPlaceCloud.db.CloudNotifications.CloudNotificationFragment;
import es.zenmefen.iPlaceCloud.db.Dashboard.DashboardFragment;
import es.zenmefen.iPlaceCloud.db.Gadget.GadgetFragment;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.Nacexa.NacexaBonusFragment;
import es.zenmefen.iPlaceCloud.db.Task.TasksFragment;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.util.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w411dp-h800dp")
public class MainActivityCloudTest extends IplaceTestBase {

    /**
     * Set by openLoginScreen; a test that calls logInToIplace on it directly must call
     * openLoginScreen first.
     */
    private Activity loginScreen;

    @Test
    public void drawerEntriesOpenTheirScreensAndGoToMenuLeavesTheIplace() {
        logIn(CASA);
        // The station and bonus entries depend on their rows, so the main screen is built only
        // once both exist.
        awaitStationAndBonusRows(CASA);
        MainActivityCloud main = mainScreen().get();

        // Three parallel arrays share an index: drawer entry, expected fragment class, expected
        // toolbar title. nav_home comes last and brings back GadgetFragment, titled with the
        // iPlace's name "Casa".
        int[] entries = {R.id.nav_favorites, R.id.nav_tasks, R.id.nav_videovigilance, R.id.nav_notifications, R.id.nav_dashboard,
                R.id.nav_petrol_station, R.id.nav_nacexa_bonus, R.id.nav_settings, R.id.nav_home};
        Class<?>[] screens = {GadgetFragment.class, TasksFragment.class, CameraFragment.class, CloudNotificationFragment.class,
                DashboardFragment.class, PetrolStationFragment.class, NacexaBonusFragment.class, SettingsFragment.class, GadgetFragment.class};
        String[] titles = {main.getString(R.string.favorites), main.getString(R.string.task), main.getString(R.string.item_cameras),
                main.getString(R.string.notifications), main.getString(R.string.dashboard), main.getString(R.string.service_station),
                main.getString(R.string.nacexa_bonus), main.getString(R.string.action_settings), "Casa"};
        for (int i = 0; i < entries.length; i++) {
            Fragment shown = tapInDrawer(main, entries[i]);
            // The expected title doubles as the failure message, naming the entry that failed.
            assertSame(titles[i], screens[i], shown.getClass());
            assertEquals(titles[i], ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        }

        // Go to menu must end the iPlace session, start the login screen and close CASA's stream.
        tapInDrawer(main, R.id.nav_go_to_menu);
        assertFalse(MySharedPreferences.isIplaceLogged());
        assertLoginScreenStarted();
        await(() -> standIn.sseConnections(CASA) == 0);
    }

    @Test
    public void drawerShowsStationAndBonusOnlyWithTheirDataAndPetitHidesItsEntries() {
        // An installation with tanks but neither price poles nor pumps still has a service station
        standIn.emptyList(CASA, "pricePoles");
        standIn.emptyList(CASA, "pumps");
        logIn(CASA);
        awaitStationAndBonusRows(CASA);
        // Each check builds a new main screen after changing the state, so the menu reflects that
        // state at start.
        Menu menu = drawerMenu(mainScreen().get());
        assertTrue(menu.findItem(R.id.nav_petrol_station).isVisible());
        assertTrue(menu.findItem(R.id.nav_nacexa_bonus).isVisible());

        // The "petit" vertical hides six entries and keeps four: home, favorites, notifications
        // and go to menu.
        MySharedPreferences.saveCloudVertical("petit");
        menu = drawerMenu(mainScreen().get());
        for (int hidden : new int[]{R.id.nav_dashboard, R.id.nav_videovigilance, R.id.nav_tasks, R.id.nav_petrol_station, R.id.nav_nacexa_bonus, R.id.nav_settings})
            assertFalse(menu.findItem(hidden).isVisible());
        for (int shown : new int[]{R.id.nav_home, R.id.nav_favorites, R.id.nav_notifications, R.id.nav_go_to_menu})
            assertTrue(menu.findItem(shown).isVisible());

        MySharedPreferences.saveCloudVertical("iplace");
        // OFICINA has neither station nor bonus data, so both entries are hidden, while under the
        // "iplace" vertical tasks show again.
        logInToIplace(loginScreen, OFICINA);
        menu = drawerMenu(mainScreen().get());
        assertFalse(menu.findItem(R.id.nav_petrol_station).isVisible());
        assertFalse(menu.findItem(R.id.nav_nacexa_bonus).isVisible());
        assertTrue(menu.findItem(R.id.nav_tasks).isVisible());
    }

    @Test
    public void headerShowsTheOtherIplacesAndTheShowMoreDialogSwitchesToOne() {
        logInToCloud();
        openLoginScreen();
        // ESTACION_NORTE is logged in first so its 2 unread notifications are stored before the
        // switch to CASA.
        logInToIplace(loginScreen, ESTACION_NORTE);
        await(() -> unread(ESTACION_NORTE) == 2);
        // Two local iPlaces join the cloud ones, so the three header slots are full and show_more
        // appears; its dialog lists all four iPlaces other than CASA.
        addLocalIplace("Almacén", "e1b2c3d4-0000-4000-8000-000000000001");
        addLocalIplace("Taller", "e1b2c3d4-0000-4000-8000-000000000002");
        logInToIplace(loginScreen, CASA);
        TimerSSE.startTimer();
        await(() -> unread(CASA) == 3 && standIn.sseConnections(CASA) == 1);
        ActivityController<MainActivityCloud> controller = mainScreen();
        View header = ((NavigationView) controller.get().findViewById(R.id.nav_view)).getHeaderView(0);

        // CASA's own 3 unread notifications appear on the drawer's notifications badge, not in a
        // slot.
        assertEquals("3", ((TextView) drawerMenu(controller.get()).findItem(R.id.nav_notifications).getActionView().findViewById(R.id.badge_notification)).getText());
        // A null badge means the badge is GONE; only Oficina's slot shows the disconnected
        // warning.
        assertSlot(header, R.id.server1, R.id.textView1, "Almacén", R.id.badge_notification1, null, R.id.imageViewWarning1, false);
        assertSlot(header, R.id.server2, R.id.textView2, "Estación Norte", R.id.badge_notification2, "2", R.id.imageViewWarning2, false);
        assertSlot(header, R.id.server3, R.id.textView3, "Oficina", R.id.badge_notification3, null, R.id.imageViewWarning3, true);
        assertEquals(View.VISIBLE, header.findViewById(R.id.show_more).getVisibility());

        header.findViewById(R.id.show_more).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView listView = dialog.findViewById(R.id.listView);
        // Four rows: the three slot iPlaces plus Taller.
        assertEquals(4, listView.getAdapter().getCount());
        ((SearchView) dialog.findViewById(R.id.search_view)).setQuery("norte", false);
        // "norte" leaves only Estación Norte.
        await(() -> listView.getAdapter().getCount() == 1);
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);

        // The switch is complete when both the stored UUID and the header's name have changed.
        await(() -> ESTACION_NORTE.equals(MySharedPreferences.getLoggedServerUUID()) && ((TextView) header(controller.get()).findViewById(R.id.tvServerName)).getText().toString().endsWith("Estación Norte"));
        assertFalse(dialog.isShowing());
        // The switch closes CASA's stream and opens one for ESTACION_NORTE.
        await(() -> standIn.sseConnections(ESTACION_NORTE) == 1 && standIn.sseConnections(CASA) == 0);
    }

    @Test
    public void aRowTappedAsTheShowMoreSearchIsClearedOpensTheIplaceItShows() {
        logInToCloud();
        openLoginScreen();
        addLocalIplace("Almacén", "e1b2c3d4-0000-4000-8000-000000000001");
        addLocalIplace("Taller", "e1b2c3d4-0000-4000-8000-000000000002");
        logInToIplace(loginScreen, CASA);
        header(mainScreen().get()).findViewById(R.id.show_more).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView listView = dialog.findViewById(R.id.listView);
        ((SearchView) dialog.findViewById(R.id.search_view)).setQuery("norte", false);
        await(() -> listView.getAdapter().getCount() == 1);
        // Before the search is cleared, the only row is Estación Norte.
        assertEquals("Estación Norte", ((TextView) listView.getChildAt(0).findViewById(R.id.tvServer)).getText().toString());

        // The search is cleared: on a device the filter's thread reads the list, and its answer reaches the
        // screen later (Robolectric's filter does both at once), so the shown row is tapped in between
        ReflectionHelpers.callInstanceMethod(((Filterable) listView.getAdapter()).getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, ""));
        // The tap must open the row on screen, Estación Norte, rather than whatever sits at
        // position 0 of the cleared list.
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        // Waiting for any change away from CASA and then checking the value makes a wrong switch
        // fail here instead of timing out.
        await(() -> !CASA.equals(MySharedPreferences.getLoggedServerUUID()));
        assertEquals(ESTACION_NORTE, MySharedPreferences.getLoggedServerUUID());
    }

    @Test
    public void tappingAHeaderSlotSwitchesToThatIplace() {
        logIn(CASA);
        ActivityController<MainActivityCloud> controller = mainScreen();
        // With no local iPlaces here, the second slot holds Oficina, as the await below confirms.
        header(controller.get()).findViewById(R.id.server2).performClick();

        await(() -> OFICINA.equals(MySharedPreferences.getLoggedServerUUID())
                && ((TextView) header(controller.get()).findViewById(R.id.tvServerName)).getText().toString().endsWith("Oficina"));
        // Oficina is disconnected, so its warning shows in the header after the switch.
        assertEquals(View.VISIBLE, header(controller.get()).findViewById(R.id.imageViewWarning).getVisibility());
        await(() -> standIn.sseConnections(OFICINA) == 1 && standIn.sseConnections(CASA) == 0);
    }

    @Test
    public void disconnectedWarningOpensItsStatusAndThePingResultTintsTheStatusBar() {
        logIn(OFICINA);
        MainActivityCloud main = mainScreen().get();
        // The theme's status bar colour, kept to check that reconnecting restores it.
        int themeColour = main.getWindow().getStatusBarColor();
        View header = header(main);
        assertEquals(View.VISIBLE, header.findViewById(R.id.imageViewWarning).getVisibility());

        header.findViewById(R.id.frame_layout_image_warning).performClick();
        Dialog status = ShadowDialog.getLatestDialog();
        // The status dialog's "updated" text is the stored lastStatusChange formatted by
        // DateUtils.getUpdateDateString.
        Long lastChange = AppDatabase.getInstance(main).iplaceDao().selectByUUID(OFICINA).getLastStatusChange();
        assertEquals(DateUtils.getUpdateDateString(lastChange), ((TextView) status.findViewById(R.id.text_view_updated)).getText().toString());
        status.dismiss();

        // Casa cannot be reached: the ping of the switch fails, the bar turns red and offers to reconnect
        standIn.setOffline(CASA, true);
        // With OFICINA logged in, the first slot is Casa.
        header.findViewById(R.id.server1).performClick();
        await(() -> main.getWindow().getStatusBarColor() == ContextCompat.getColor(main, R.color.colorRed));
        TextView snackbarText = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.connection_unavaliable), snackbarText.getText().toString());

        // The snackbar's action retries, and the bar returns to the theme colour.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        await(() -> main.getWindow().getStatusBarColor() == themeColour);
        // The check above proves something only if the theme colour differs from red.
        assertNotEquals(themeColour, ContextCompat.getColor(main, R.color.colorRed));
    }

    @Test
    public void aConnectedPushClearsTheDisconnectedWarning() {
        logIn(OFICINA);
        MainActivityCloud main = mainScreen().get();
        assertEquals(View.VISIBLE, header(main).findViewById(R.id.imageViewWarning).getVisibility());

        Map<String, String> data = new HashMap<>();
        // A notification for OFICINA with cloudNotificationCode 102 and launchDate set to now, in
        // the JSON form the service reads from the "notification" key.
        data.put("notification", "{\"notificationId\":\"n-102\",\"idiPlace\":\"" + OFICINA + "\",\"title\":\"Conectado\",\"level\":1,"
                + "\"launchDate\":" + System.currentTimeMillis() + ",\"cloudNotificationCode\":102}");
        // The service is created through Robolectric so that onMessageReceived runs on a real
        // service instance.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage("cloud", data));
        // The idle lets the header update posted by the push run before the check.
        idle();

        assertEquals(View.GONE, header(main).findViewById(R.id.imageViewWarning).getVisibility());
    }

    @Test
    public void backThenConfirmLeavesTheIplace() {
        logIn(CASA);
        MainActivityCloud main = mainScreen().get();

        main.onBackPressed();
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.check_exit), shadowOf(confirm).getMessage().toString());
        // The negative button keeps the session, so no login screen is started.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(MySharedPreferences.isIplaceLogged());
        assertNull(nextStarted(LoginActivityCloud.class));

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(MySharedPreferences.isIplaceLogged());
        // Leaving also resets the stored server UUID to an empty string.
        assertEquals("", MySharedPreferences.getLoggedServerUUID());
        assertLoginScreenStarted();
        await(() -> standIn.sseConnections(CASA) == 0);
    }

    @Test
    public void aNewerStoreVersionIsOfferedOnceADay() {
        logIn(CASA);
        ActivityController<MainActivityCloud> controller = mainScreen();
        // The prompt is shown at the screen's start.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(controller.get().getString(R.string.new_update_description),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());

        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        // Skips intents started for other reasons until the ACTION_VIEW one meant for the store.
        while (!Intent.ACTION_VIEW.equals(store.getAction()))
            store = shadowOf(controller.get()).getNextStartedActivity();
        // The store link is the market URI built from the app's package name.
        assertEquals("market://details?id=" + controller.get().getPackageName(), store.getDataString());

        controller.pause().resume();
        // A resume within the same day shows no new dialog: the latest one is still the same
        // instance.
        assertSame(prompt, ShadowDialog.getLatestDialog());

        // A day later, as the app's clock sees it: the last check is more than a day old
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit()
                .putLong("timeVersionChecker", System.currentTimeMillis() - Duration.ofDays(1).plusMinutes(1).toMillis()).commit();
        controller.pause().resume();
        // A new dialog instance appears after the resume and must be showing.
        await(() -> ShadowDialog.getLatestDialog() != prompt);
        assertNotEquals(prompt, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theMainScreenIsUpWhileTheStoreIsSlowToAnswerAndItsAnswerIsOfferedThen() {
        logIn(CASA);
        // As on a device, the lookup runs on the task's own thread
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The store page is held, so the version lookup blocks until released.
        standIn.holdStorePage();
        Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<MainActivityCloud> controller = mainScreen();
        // The screen is set up while the lookup is blocked and no new dialog has appeared, so
        // start-up did not wait for the store.
        assertSame(before, ShadowDialog.getLatestDialog());

        // Once released, the lookup's answer produces the update prompt.
        standIn.releaseStorePage();
        await(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals(controller.get().getString(R.string.new_update_description),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    // ---- helpers ----

    /** The cloud login, then the tap on the iPlace's row as IplaceAdapter runs it (login, then live updates). */
    private void logIn(String iPlaceId) {
        logInToCloud();
        openLoginScreen();
        logInToIplace(loginScreen, iPlaceId);
        TimerSSE.startTimer();
        // The stream is awaited so tests start with CASA's, or the given iPlace's, live updates
        // open.
        await(() -> standIn.sseConnections(iPlaceId) == 1);
    }

    /**
     * The login screen, and what its start asks for: the permissions, and the fresh login screen
     * the app's return to the foreground opens while no iPlace session exists (left as it is).
     */
    private void openLoginScreen() {
        loginScreen = Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    private static ActivityController<MainActivityCloud> mainScreen() {
        ActivityController<MainActivityCloud> controller = Robolectric.buildActivity(MainActivityCloud.class).setup();
        // The idle runs work posted during start-up, so the menu and header reflect it.
        idle();
        return controller;
    }

    /** The petrol data and the bonuses arrive after the login's own answer. */
    private static void awaitStationAndBonusRows(String iPlaceId) {
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // checkIfHasRows returns a Boolean; Boolean.TRUE.equals treats a null answer as "no rows
        // yet".
        await(() -> Boolean.TRUE.equals(db.tankDao().checkIfHasRows(iPlaceId)) && Boolean.TRUE.equals(db.nacexaBonusDao().checkIfHasRows(iPlaceId)));
    }

    private static int unread(String iPlaceId) {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).cloudNotificationDao().getCountNotificationsNotReadByIplaceId(iPlaceId);
    }

    /** A local iPlace kept in background, on Casa's own server. */
    private static void addLocalIplace(String name, String iPlaceId) {
        // Type 0 with CLOUD_CODE_CONNECTED, and CASA's server URL, so logging in to this local row
        // reaches a working server.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).iplaceDao().insert(new Iplace(iPlaceId, "admin", "casa1234",
                standIn.iplaceUrl(CASA), "", name, 0, true, null, null, true, 0, Iplace.CLOUD_CODE_CONNECTED, null));
    }

    private static Menu drawerMenu(MainActivityCloud main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    private static View header(MainActivityCloud main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    /**
     * Checks one header slot: it is visible and shows its name; the badge is GONE when
     * expectedBadge is null and otherwise VISIBLE with that text; the warning is VISIBLE when
     * disconnected and INVISIBLE, not GONE, otherwise.
     */
    private static void assertSlot(View header, int slot, int name, String expectedName, int badge, String expectedBadge, int warning, boolean disconnected) {
        assertEquals(View.VISIBLE, header.findViewById(slot).getVisibility());
        assertEquals(expectedName, ((TextView) header.findViewById(name)).getText().toString());
        TextView badgeView = header.findViewById(badge);
        assertEquals(expectedBadge == null ? View.GONE : View.VISIBLE, badgeView.getVisibility());
        if (expectedBadge != null)
            assertEquals(expectedBadge, badgeView.getText().toString());
        assertEquals(disconnected ? View.VISIBLE : View.INVISIBLE, header.findViewById(warning).getVisibility());
    }

    /** Opens the drawer, taps the entry and lets the drawer close, drawing frames as the screen would. */
    private static Fragment tapInDrawer(MainActivityCloud main, int itemId) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        // The drawer must be fully open before the tap, as on a device.
        framesUntil(main, () -> drawer.isDrawerOpen(Gravity.START));
        assertTrue(drawerMenu(main).findItem(itemId).isVisible());
        // performIdentifierAction runs the item's selection as a tap on it would.
        drawerMenu(main).performIdentifierAction(itemId, 0);
        // Waits until the drawer is not visible at all, not just closing, before reading the
        // fragment it opened.
        framesUntil(main, () -> !drawer.isDrawerVisible(Gravity.START));
        // The shown screen is whatever fragment sits in R.id.container after the tap.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Drawing runs the drawer's slide, as the display's frames do. */
    private static void framesUntil(Activity activity, BooleanSupplier settled) {
        View decor = activity.getWindow().getDecorView();
        // Drawing onto a bitmap the size of the decor view stands in for a display frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 60 frames of 16 ms each, 960 ms of looper time, stopping early once settled.
        for (int frame = 0; frame < 60 && !settled.getAsBoolean(); frame++) {
            decor.draw(canvas);
            idleFor(16);
        }
        // Fails with "drawer settled" if 60 frames were not enough.
        assertTrue("drawer settled", settled.getAsBoolean());
    }

    private static void assertLoginScreenStarted() {
        Intent intent = nextStarted(LoginActivityCloud.class);
        // Masking with both flags and comparing to both requires CLEAR_TOP and NEW_TASK to be set
        // while ignoring any other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
