/*
 * Robolectric UI tests for the petrol station screen, reached from the navigation drawer after
 * openMainScreen. Its fragment in R.id.container holds three tab fragments, for price poles, pumps
 * and tanks. The helpers find a tab's RecyclerView among that fragment's child fragments, wait for
 * a row's view holder, and read texts, tints and the number the tank gauge draws. Most tests use
 * CASA, and the tab test uses ESTACION_NORTE. The event test sends changes through standIn once
 * the SSE timer has connected, then waits for the bound rows to show them.
 */
package es.zenmefen.iPlaceCloud.controller;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.connectivity.TimerSSE;
import es.zenmefen.iPlaceCloud.db.PricePole.PricePoleFragment;
import es.zenmefen.iPlaceCloud.db.Pump.PumpFragment;
import es.zenmefen.iPlaceCloud.db.Tank.TankFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs on a 411dp by 800dp screen, which sets how much of each list is laid out and so
 * which positions findViewHolderForAdapterPosition can return.
 */
@Config(qualifiers = "w411dp-h800dp")
public class PetrolStationFragmentTest extends IplaceTestBase {

    /**
     * Logs in to the given iPlace's main screen, then picks the petrol station entry of the
     * drawer; the other helpers search the activity this returns.
     */
    private MainActivityCloud openStation(String iPlaceId) {
        MainActivityCloud activity = openMainScreen(iPlaceId);
        openFromDrawer(activity, R.id.nav_petrol_station);
        return activity;
    }

    /** The list of one tab of the service station. */
    private static RecyclerView list(MainActivityCloud activity, Class<? extends Fragment> tab) {
        // The tabs are child fragments of the station fragment, not of the activity, so they are
        // looked up through its getChildFragmentManager.
        Fragment station = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment fragment : station.getChildFragmentManager().getFragments()) {
            // Takes the first child fragment of the requested class and returns its recycler_view;
            // getView is dereferenced, so that fragment's view must already exist.
            if (tab.isInstance(fragment)) return fragment.getView().findViewById(R.id.recycler_view);
        }
        // Getting here means no tab of that class is attached, and the test fails with the tab's
        // class name.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The row once the list shows it: the tabs' lists fill from LiveData read on a database thread. */
    private static View row(RecyclerView list, int position) {
        // A holder exists only once the adapter has the row and the position is laid out, so the
        // lookup is repeated until it is non-null and then made once more for the result.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static PorterDuffColorFilter tint(MainActivityCloud activity, int color) {
        // Builds the expected tint the same way the row's filter is compared: the colour resource
        // resolved for the activity, with SRC_ATOP mode. The assertion then needs both colour and
        // mode to match.
        return new PorterDuffColorFilter(ContextCompat.getColor(activity, color), PorterDuff.Mode.SRC_ATOP);
    }

    /** The number the tank's gauge draws. */
    private static String gauge(View tankRow) {
        // The gauge view is drawn onto a fresh shadowed canvas, and the last text drawn is
        // returned; with no text drawn the index is -1 and the lookup throws.
        Canvas canvas = new Canvas();
        tankRow.findViewById(R.id.seekbar_point).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        return drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text;
    }

    @Test
    public void theTabsListThePricePolesPumpsAndTanksStoredForTheLoggedIplace() {
        MainActivityCloud activity = openStation(ESTACION_NORTE);
        TabLayout tabs = activity.findViewById(R.id.result_tabs);
        String[] titles = {"Postes de precios", "Surtidores", "Tanques"};
        List<Class<? extends Fragment>> lists = Arrays.asList(PricePoleFragment.class, PumpFragment.class, TankFragment.class);
        String[] rows = {"Monolito", "Surtidor 1", "Depósito gasóleo A"};
        // Each pass selects tab i and lets the looper run, then checks the tab's title, a list of
        // exactly one row, and that row's name; titles, classes and names share the index.
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i).select();
            idle();
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            RecyclerView list = list(activity, lists.get(i));
            // ESTACION_NORTE is expected to hold one row of each kind, so a second stored row
            // would fail here.
            await(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(rows[i], text(row(list, 0), R.id.name));
        }
    }

    @Test
    public void aPricePoleShowsItsStateAndPriceOptions() {
        MainActivityCloud activity = openStation(CASA);
        View pole = row(list(activity, PricePoleFragment.class), 0);
        assertEquals("Monolito entrada", text(pole, R.id.name));
        assertEquals(tint(activity, R.color.colorGreenLight), ((ImageView) pole.findViewById(R.id.status_image)).getColorFilter());
        RecyclerView options = pole.findViewById(R.id.recycler_view_price_options);
        // Each pair is the fuel name and the price of the price option at the same index in the
        // pole's nested list.
        String[][] expected = {{"Gasóleo A", "1.459€"}, {"Gasolina 95", "1.579€"}, {"Gasolina 98", "1.729€"}};
        assertEquals(3, options.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], text(row(options, i), R.id.name));
            assertEquals(expected[i][1], text(row(options, i), R.id.price));
        }
    }

    @Test
    public void aPumpShowsItsStateTodaysFiguresAndFuellingOptions() {
        MainActivityCloud activity = openStation(CASA);
        RecyclerView pumps = list(activity, PumpFragment.class);
        View online = row(pumps, 0);
        assertEquals("Surtidor 1", text(online, R.id.name));
        assertEquals("online", text(online, R.id.status));
        assertEquals(ContextCompat.getColor(activity, R.color.colorGreenLight), ((TextView) online.findViewById(R.id.status)).getCurrentTextColor());
        assertEquals("auto", text(online, R.id.mode));
        assertEquals("1250.4L", text(online, R.id.liters_today));
        assertEquals("1830.6€", text(online, R.id.collected));
        // Position 1 is taken from the pump's nested fuelling options list, not from the pump
        // list.
        View option = row(online.findViewById(R.id.recycler_view_fuelling_options), 1);
        assertEquals("Gasolina 95", text(option, R.id.name));
        assertEquals("450.2L", text(option, R.id.liters));
        assertEquals(tint(activity, R.color.colorGreenLight), ((ImageView) option.findViewById(R.id.status_image)).getColorFilter());

        View offline = row(pumps, 1);
        assertEquals("offline", text(offline, R.id.status));
        assertEquals(ContextCompat.getColor(activity, R.color.colorRedDark), ((TextView) offline.findViewById(R.id.status)).getCurrentTextColor());
        // The offline pump's first fuelling option is expected in the same dark red tint as its
        // pump's status text.
        View stopped = row(offline.findViewById(R.id.recycler_view_fuelling_options), 0);
        assertEquals(tint(activity, R.color.colorRedDark), ((ImageView) stopped.findViewById(R.id.status_image)).getColorFilter());
    }

    @Test
    public void aTankShowsItsGaugeVolumeAndCapacityAndATapOpensItsDeliveryLog() {
        MainActivityCloud activity = openStation(CASA);
        View tank = row(list(activity, TankFragment.class), 1);
        assertEquals("Depósito gasóleo A", text(tank, R.id.name));
        // The expected numbers agree with volume over capacity as a whole percent: 18250.5 of
        // 30000.0 is about 60.8, drawn as 61, and after the event below, 24000.0 of 30000.0 gives
        // 80.
        assertEquals("61", gauge(tank));
        assertEquals("18250.5L", text(tank, R.id.vol));
        assertEquals("30000.0L", text(tank, R.id.capacity));

        // The tap opens a dialog; idle lets it be shown before ShadowDialog.getLatestDialog reads
        // it.
        tank.findViewById(R.id.show_deliveries).performClick();
        idle();
        Dialog log = ShadowDialog.getLatestDialog();
        assertEquals("Descargas Depósito gasóleo A", ((TextView) log.findViewById(R.id.title_tank_deliveries)).getText().toString());
        RecyclerView deliveries = log.findViewById(R.id.list_deliveries);
        assertEquals(2, deliveries.getAdapter().getItemCount());
        assertEquals("10000.0L", text(row(deliveries, 0), R.id.diff_vol));
    }

    @Test
    public void aTankRowReboundToATankWithoutATemperatureShowsNoneOfTheFirstTanks() {
        MainActivityCloud activity = openStation(CASA);
        RecyclerView tanks = list(activity, TankFragment.class);
        // Depósito gasolina 95 sends no temperature
        assertEquals("", text(row(tanks, 0), R.id.temperature));
        // Row 1 does have a temperature, so a holder bound to it first carries a non-empty text
        // into the rebinding below.
        assertEquals("15.2º", text(row(tanks, 1), R.id.temperature));

        // a row that showed Depósito gasóleo A, recycled for Depósito gasolina 95
        RecyclerView.ViewHolder recycled = tanks.getAdapter().createViewHolder(tanks, 0);
        // Binding position 1 and then position 0 on one holder reproduces recycling; the empty
        // temperature asserted after it means the bind must clear the text, not leave 15.2º.
        tanks.getAdapter().bindViewHolder(recycled, 1);
        tanks.getAdapter().bindViewHolder(recycled, 0);
        assertEquals("Depósito gasolina 95", text(recycled.itemView, R.id.name));
        assertEquals("", text(recycled.itemView, R.id.temperature));
    }

    @Test
    public void tankDeliveryPumpAndPricePoleEventsChangeTheRowsShown() {
        MainActivityCloud activity = openStation(CASA);
        // The timer is started and the test waits for standIn to report a connection for CASA, so
        // the changes below are sent only once the app has one open.
        TimerSSE.startTimer();
        await(() -> standIn.sseConnections(CASA) > 0);

        standIn.changeTank(CASA, 1, 24000.0);
        RecyclerView tanks = list(activity, TankFragment.class);
        await(() -> text(row(tanks, 1), R.id.vol).equals("24000.0L"));
        assertEquals("80", gauge(row(tanks, 1)));
        assertEquals("15.2º", text(row(tanks, 1), R.id.temperature));
        assertEquals("1420.3cm", text(row(tanks, 1), R.id.level));
        assertEquals("12.4L", text(row(tanks, 1), R.id.water_vol));

        standIn.addTankDelivery(CASA, 2, 1000.0);
        standIn.changePump(CASA, 1, "offline", 1300.5);
        RecyclerView pumps = list(activity, PumpFragment.class);
        // The delivery event sent just before changes no row text that could be awaited, so the
        // log check at the end relies on this wait for the later pump event.
        await(() -> text(row(pumps, 0), R.id.status).equals("offline"));
        assertEquals("1300.5L", text(row(pumps, 0), R.id.liters_today));
        assertEquals("auto", text(row(pumps, 0), R.id.mode));
        assertEquals("800.2L", text(row(row(pumps, 0).findViewById(R.id.recycler_view_fuelling_options), 0), R.id.liters));

        standIn.changePrice(CASA, 1, 2, 1.599);
        RecyclerView poles = list(activity, PricePoleFragment.class);
        // Price option 1 inside pole row 0 is awaited until it shows the price sent by
        // changePrice.
        await(() -> text(row(row(poles, 0).findViewById(R.id.recycler_view_price_options), 1), R.id.price).equals("1.599€"));

        // The delivery sent before the pump event is in the log of "Depósito gasolina 95"
        row(tanks, 0).findViewById(R.id.show_deliveries).performClick();
        idle();
        RecyclerView deliveries = ShadowDialog.getLatestDialog().findViewById(R.id.list_deliveries);
        assertEquals(2, deliveries.getAdapter().getItemCount());
    }

    @Test
    public void leavingTheStationKeepsTheDatabaseTheNextScreenWatches() throws Exception {
        MainActivityCloud activity = openStation(CASA);
        openFromDrawer(activity, R.id.nav_notifications);
        RecyclerView notifications = activity.findViewById(R.id.list_notifications);
        // The notifications arrive on their own after the login; the list takes them from its LiveData
        await(() -> notifications.getAdapter().getItemCount() == 5);

        standIn.addNotification(CASA, 2, "Nivel bajo de depósito");
        // Pull to refresh
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swiperefresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection and calling onRefresh runs the callback a pull gesture would, without
        // simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The count going from 5 to 6 shows that the refresh fetched the notification added
        // through standIn and that the list's LiveData passed it on.
        await(() -> notifications.getAdapter().getItemCount() == 6);
    }
}
