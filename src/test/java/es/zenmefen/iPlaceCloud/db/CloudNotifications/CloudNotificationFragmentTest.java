/*
 * Drives the notification list on the main screen: its level filter, pull-to-refresh, timed
 * marking as read, detail dialog and drawer badges, checking both the views and the rows
 * AppDatabase holds. logIn logs in to each iPlace in turn and waits until its notifications are
 * stored. openNotifications then builds MainActivityCloud on that entry, sets the main and list
 * fields that the row helpers read, and waits for the fragment's LiveData. titles, shaded and tint
 * turn a row's text, background and icon filter into values the tests compare. standIn adds
 * notifications on the server side and records the ones the cloud was told were read.
 */
package es.zenmefen.iPlaceCloud.db.CloudNotifications;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.navigation.NavigationView;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.LoginActivityCloud;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w411dp-h800dp")
public class CloudNotificationFragmentTest extends IplaceTestBase {

    /**
     * Set by openNotifications; the row helpers read both fields, so that method must run first.
     */
    private MainActivityCloud main;
    private RecyclerView list;

    /** Logged in to these iPlaces in turn (the last one stays logged), their notifications stored. */
    private void logIn(String... iPlaceIds) {
        // Built once; each logInToIplace call reuses this login screen.
        LoginActivityCloud login = Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
        logInToCloud();
        for (String iPlaceId : iPlaceIds) {
            logInToIplace(login, iPlaceId);
            // Waits per iPlace, so the next login starts only after this one's rows are stored.
            await(() -> !notifications(iPlaceId).isEmpty());
        }
    }

    /**
     * The main screen reopens on the notifications entry, the last one chosen, once the list's
     * LiveData has given its first value (read on a database thread): it resets the filter, wires the
     * rows' taps and the empty view.
     */
    private void openNotifications() {
        // Saved before the screen is built, so it opens on the notifications entry.
        MySharedPreferences.saveIdLastFragmentSelected(R.id.nav_notifications);
        main = Robolectric.buildActivity(MainActivityCloud.class).setup().get();
        list = main.findViewById(R.id.list_notifications);
        idle();
        // Scoped to the fragment in the container, so it is the same instance that fragment
        // created.
        CloudNotificationViewModel model = ViewModelProviders.of(main.getSupportFragmentManager().findFragmentById(R.id.container)).get(CloudNotificationViewModel.class);
        // getValue stays null until the LiveData has given its first value.
        await(() -> model.notifications.getValue() != null);
    }

    private List<CloudNotification> notifications(String iPlaceId) {
        // Reads the database directly, so it shows what is stored whatever the list shows.
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication())
                .cloudNotificationDao().selectAllNotificationsByIplace(iPlaceId);
    }

    private View row(int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private List<String> titles() {
        // Idles first, so the rows read match the adapter's latest list.
        idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            titles.add(((TextView) row(i).findViewById(R.id.description)).getText().toString());
        return titles;
    }

    private boolean shaded(int i) {
        // The row background must be a ColorDrawable, or the cast throws.
        int color = ((ColorDrawable) row(i).getBackground()).getColor();
        // White means read; any other colour must be the translucent primary or the assertion
        // fails, so a third colour cannot pass as unread.
        if (color == ContextCompat.getColor(main, R.color.colorWhite)) return false;
        assertEquals(ContextCompat.getColor(main, R.color.colorPrimaryLightTranslucent), color);
        return true;
    }

    private PorterDuffColorFilter tint(int colorRes) {
        // assertEquals on two of these relies on their equality comparing colour and mode, here
        // SRC_ATOP.
        return new PorterDuffColorFilter(ContextCompat.getColor(main, colorRes), PorterDuff.Mode.SRC_ATOP);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theIplacesNotificationsAreListedNewestFirstColouredByLevelAndShadedWhileUnread() {
        logIn(CASA);
        openNotifications();
        // Newest first, as the stored CASA notifications are ordered.
        assertEquals(Arrays.asList("iPlace desconectado", "Alarma de intrusión", "Puerta garaje abierta", "Consumo elevado",
                "Informe diario"), titles());
        // One colour per row in the order above: warning orange, fatal red, error dark red,
        // warning orange, info green, matching the filter test below.
        int[] levelColors = {R.color.colorOrange, R.color.colorRed, R.color.colorRedDark, R.color.colorOrange, R.color.colorGreen};
        // Rows 1 to 3 are the unread ones, the same three later marked read.
        boolean[] unread = {false, true, true, true, false};
        for (int i = 0; i < 5; i++) {
            assertEquals(tint(levelColors[i]), ((ImageView) row(i).findViewById(R.id.icon)).getColorFilter());
            assertEquals(unread[i], shaded(i));
        }
        assertEquals("Planta baja", text(row(1), R.id.group));
        assertEquals("Movimiento detectado con la alarma activada.", text(row(1), R.id.body));
        // Formatted here with the default locale and time zone, the form the row is expected to
        // use.
        assertEquals(new SimpleDateFormat("dd MMM HH:mm").format(new Date(1717484400000L)), text(row(1), R.id.date));
        // Only a notification with screenshots shows the screenshot icon.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.imageScreenShots).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.imageScreenShots).getVisibility());
    }

    @Test
    public void theMenuFiltersTheListByLevel() {
        logIn(CASA);
        openNotifications();
        View filter = main.findViewById(R.id.filter_radio_group);
        // The level filter stays hidden until the filter menu item is tapped.
        assertEquals(View.GONE, filter.getVisibility());
        // clickMenuItem returns true only if the item was found and handled.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_filter));
        assertEquals(View.VISIBLE, filter.getVisibility());

        // Each radio button leaves the rows of one level; all brings back the five.
        main.findViewById(R.id.info).performClick();
        assertEquals(Arrays.asList("Informe diario"), titles());
        main.findViewById(R.id.warning).performClick();
        assertEquals(Arrays.asList("iPlace desconectado", "Consumo elevado"), titles());
        main.findViewById(R.id.error).performClick();
        assertEquals(Arrays.asList("Puerta garaje abierta"), titles());
        main.findViewById(R.id.fatal).performClick();
        assertEquals(Arrays.asList("Alarma de intrusión"), titles());
        main.findViewById(R.id.all).performClick();
        assertEquals(5, titles().size());
    }

    @Test
    public void pullingToRefreshStoresAndShowsTheNewNotifications() {
        logIn(CASA);
        openNotifications();
        // Added on the server for CASA with level 3, the level shown dark red below; the database
        // still holds five rows.
        standIn.addNotification(CASA, 3, "Fuga de agua");
        SwipeRefreshLayout swipe = main.findViewById(R.id.swiperefresh);
        // Only the gesture starts the refresh; no refresh method is called.
        pull(swipe);
        // The new notification must come out first, being the newest.
        await(() -> !titles().isEmpty() && titles().get(0).equals("Fuga de agua"));
        // Six stored rows show that the refresh wrote the new one to the database.
        assertEquals(6, notifications(CASA).size());
        assertTrue(shaded(0));
        assertEquals(tint(R.color.colorRedDark), ((ImageView) row(0).findViewById(R.id.icon)).getColorFilter());
        // The spinner must stop once the refresh ends.
        await(() -> !swipe.isRefreshing());
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pull(SwipeRefreshLayout swipe) {
        // One start time, so every event belongs to the same gesture.
        long t = SystemClock.uptimeMillis();
        // Pulls down the middle of the layout, starting 10 px from its top.
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Ten moves of 60 px, from y 60 to 600.
        for (int y = 60; y <= 600; y += 60)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        // Let go 700 ms after the press, at the last y.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        // A pull this long must have started the spinner.
        assertTrue(swipe.isRefreshing());
        // The spinner settles with a view animation and starts the refresh from the view's
        // onAnimationEnd, which Robolectric's animation runner never calls: call it as a device does.
        idleFor(300);
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(swipe, "mCircleView"), "onAnimationEnd");
    }

    @Test
    public void unreadNotificationsShownForFourSecondsBecomeReadHereAndOnTheCloud() {
        logIn(CASA);
        openNotifications();
        // At 3.9 s the rows are still unread and the cloud has been told nothing.
        idleFor(3900);
        assertTrue(shaded(1));
        assertTrue(standIn.ackedNotifications(CASA).isEmpty());
        // 200 ms more takes the rows past 4 s on screen.
        idleFor(200);
        // The rows turn white once the LiveData, read again on a database thread, gives the change
        await(() -> !(shaded(1) || shaded(2) || shaded(3)));
        // Every stored CASA notification is read afterwards, the two read before included.
        for (CloudNotification n : notifications(CASA)) assertTrue(n.getRead());
        await(() -> standIn.ackedNotifications(CASA).size() == 3);
        // Only the three that were unread are acknowledged, by their cloud ids.
        assertEquals(new HashSet<>(Arrays.asList("casa-n2", "casa-n3", "casa-n4")), standIn.ackedNotifications(CASA));
    }

    @Test
    public void aTapOpensTheDetailWithItsScreenshotsAndAScreenshotOpensFullScreen() {
        logIn(CASA);
        openNotifications();
        // Row 1 is Alarma de intrusión, which has screenshots.
        row(1).performClick();
        idle();
        CloudNotificationDetailDialogFragment detail = null;
        // Scans every fragment; if more than one matched, the last would be kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof CloudNotificationDetailDialogFragment) detail = (CloudNotificationDetailDialogFragment) f;
        assertNotNull(detail);
        View view = detail.getView();
        assertEquals(main.getString(R.string.detail_notification), text(view, R.id.toolbar_title));
        assertEquals("Alarma de intrusión", text(view, R.id.description));
        assertEquals("Planta baja", text(view, R.id.group));
        assertEquals("Movimiento detectado con la alarma activada.", text(view, R.id.body));
        // The detail shows the full date with seconds, unlike the short form in the row.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1717484400000L)), text(view, R.id.date));
        assertEquals(tint(R.color.colorRed), ((ImageView) view.findViewById(R.id.imageBell)).getColorFilter());

        RecyclerView shots = view.findViewById(R.id.screen_shots_reycler_view);
        // Alarma de intrusión carries two screenshots.
        assertEquals(2, shots.getAdapter().getItemCount());
        ImageView first = shots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
        // Thumbnails load asynchronously, so the wait comes before the tap.
        await(() -> first.getDrawable() != null);

        PhotoView full = view.findViewById(R.id.imageFullScreen);
        // The full-screen view has no image until a screenshot is tapped.
        assertNull(full.getDrawable());
        first.performClick();
        assertEquals(View.VISIBLE, full.getVisibility());
        await(() -> full.getDrawable() != null);
        // Tapping the full-screen image hides it again.
        full.performClick();
        assertEquals(View.GONE, full.getVisibility());

        // Closing removes the dialog from the fragment manager, not only from view.
        view.findViewById(R.id.close).performClick();
        idle();
        assertFalse(main.getSupportFragmentManager().getFragments().contains(detail));
    }

    @Test
    public void theUnreadCountShowsOnTheDrawerBadgeAndTheHeaderSlots() {
        // CASA is logged in last, so it is the open iPlace and Estación Norte is kept in the
        // background.
        logIn(ESTACION_NORTE, CASA);
        // as Android 14 does for an app that targets it: a receiver says whether others may reach it
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // The flag is cleared in finally, so it does not reach later tests even if opening fails.
        try {
            openNotifications();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Item 4 of the drawer menu carries the notifications badge.
        TextView badge = drawer.getMenu().getItem(4).getActionView().findViewById(R.id.badge_notification);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Three unread notifications in CASA.
        assertEquals("3", badge.getText().toString());
        // the other iPlaces kept in the background, by name
        View header = drawer.getHeaderView(0);
        assertEquals("Estación Norte", text(header, R.id.textView1));
        assertEquals(View.VISIBLE, header.findViewById(R.id.badge_notification1).getVisibility());
        // Estación Norte shows its own unread count, 2.
        assertEquals("2", text(header, R.id.badge_notification1));
        assertEquals("Oficina", text(header, R.id.textView2));
        // The Oficina slot has its badge hidden.
        assertEquals(View.GONE, header.findViewById(R.id.badge_notification2).getVisibility());

        // read on this screen, the count goes
        idleFor(4100);
        // Past the 4 s read delay the badge is hidden instead of showing 0.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void anIplaceWithoutNotificationsSaysSo() {
        LoginActivityCloud login = Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
        logInToCloud();
        // OFICINA has no notifications, so nothing is awaited before opening the list.
        logInToIplace(login, OFICINA);
        openNotifications();
        // An empty adapter, with the empty view and its image shown.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_notification_list).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_notification_image).getVisibility());
    }
}
