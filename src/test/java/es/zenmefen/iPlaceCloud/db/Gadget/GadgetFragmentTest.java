/*
 * Checks the gadget list screen of MainActivityCloud as a whole: which rows a section shows and
 * how they are grouped, the sections dialog, search ranking, refresh and full sync, favourites
 * synced with standIn and the widget, history charts, and row recycling. Tests open a section
 * through GadgetScreenTestBase and change standIn or the app's database. They then reload with
 * setFragment and idle, or wait with await. A full sync destroys the activity, so those tests
 * fetch the resumed MainActivityCloud again before reading views. Private helpers walk dialogs'
 * RecyclerViews and view trees, and take chart points from the URL a WebView loads.
 */
package es.zenmefen.iPlaceCloud.db.Gadget;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;
import es.zenmefen.iPlaceCloud.db.Element.Element;
import es.zenmefen.iPlaceCloud.db.Section.GadgetSectionJoin;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.db.Widget.GadgetWidgetJoin;
import es.zenmefen.iPlaceCloud.widget.CollectionWidgetProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GadgetFragmentTest extends GadgetScreenTestBase {

    /**
     * Section ids within CASA: SALON lists eight rows ungrouped, and PLANTA_BAJA holds the alarm,
     * scene, label and error cases.
     */
    private static final int SALON = 3, PLANTA_BAJA = 2;

    @Test
    public void aSectionShowsItsGadgetsGroupedAsThePreferenceSays() {
        // With no grouping saved, rows come in name order; the humidity sensor shows 45.3 with "%"
        // and the ic_sensor icon.
        openSection(CASA, SALON);
        assertEquals(Arrays.asList("Aire acondicionado", "Chimenea", "Clima salón", "Humedad salón", "Luz salón",
                "Persiana salón", "Regulador luz", "Termostato salón"), rowNames());
        View humidity = row("Humedad salón");
        assertEquals("45.3", text(humidity, R.id.value));
        assertEquals("%", text(humidity, R.id.unidad));
        assertEquals(R.drawable.ic_sensor, shadowOf(((ImageView) humidity.findViewById(R.id.icon_type)).getDrawable()).getCreatedFromResId());

        // Grouped by type: a header with the type's name over each type, in the order of the names
        MySharedPreferences.saveGadgetsGroupedBy("type");
        activity.setFragment(R.id.nav_home);
        idle();
        assertEquals(Arrays.asList("Aire acondicionado", "Clima salón", "Chimenea", "Luz salón", "Persiana salón",
                "Regulador luz", "Humedad salón", "Termostato salón"), rowNames());
        View light = row("Luz salón");
        // Luz salón's row carries a visible header that reads its type's name, "Luz".
        assertEquals(View.VISIBLE, light.findViewById(R.id.header).getVisibility());
        assertEquals("Luz", text(light, R.id.name));

        // Grouped by widget: only gadgets on a widget, one header per widget
        MySharedPreferences.saveGadgetsGroupedBy("widget");
        activity.setFragment(R.id.nav_home);
        idle();
        // Five of the eight rows sit on widgets. Headers at positions 0 and 2 put Clima salón and
        // Termostato salón under one widget, and Luz salón, Regulador luz and Persiana salón under
        // the one named "Iluminación".
        assertEquals(Arrays.asList("Clima salón", "Termostato salón", "Luz salón", "Regulador luz", "Persiana salón"), rowNames());
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE), headerVisibilities());
        assertEquals("Iluminación", text(row("Luz salón"), R.id.name));
        // A search keeps the header over the first row it shows
        search("luz");
        await(() -> list().getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), headerVisibilities());
        assertEquals("Iluminación", text(row(0), R.id.name));
    }

    @Test
    public void theSectionsDialogPicksASectionInTheKeptOrder() {
        openSection(CASA, 1);
        idleFor(2000);
        Dialog dialog = openSectionsDialog();
        // Before sorting, the dialog lists eight sections in the kept order. sort_by switches to
        // name order, where the list has seven entries and Planta alta is not among them.
        assertEquals(Arrays.asList("Casa", "Energía", "Exterior", "Planta alta", "Dormitorio", "Planta baja", "Cocina", "Salón"), sectionNames(dialog));

        dialog.findViewById(R.id.sort_by).performClick();
        idle();
        assertEquals(Arrays.asList("Casa", "Cocina", "Dormitorio", "Energía", "Exterior", "Planta baja", "Salón"), sectionNames(dialog));
        // Picking Salón loads its gadgets and puts its name in the toolbar. Reopening the dialog
        // later still shows name order, so the chosen sort persists.
        sectionRow(dialog, "Salón").performClick();
        idle();
        assertTrue(rowNames().contains("Termostato salón"));
        assertEquals("Salón", text(activity.findViewById(R.id.toolbar), R.id.toolbar_title));

        idleFor(2000);
        assertEquals(Arrays.asList("Casa", "Cocina", "Dormitorio", "Energía", "Exterior", "Planta baja", "Salón"), sectionNames(openSectionsDialog()));
    }

    @Test
    public void searchFiltersAndRanksTheRows() {
        openSection(CASA, SALON);
        search("luz");
        await(() -> list().getAdapter().getItemCount() == 2);
        // "luz" matches two rows, and the ranking puts Regulador luz above Luz salón.
        assertEquals(Arrays.asList("Regulador luz", "Luz salón"), rowNames());

        // Name and section both count: Luz salón matches three times
        search("salón luz");
        await(() -> list().getAdapter().getItemCount() == 8);
        assertEquals("Luz salón", rowNames().get(0));

        // An empty search restores the full list, with Aire acondicionado first again.
        search("");
        await(() -> "Aire acondicionado".equals(rowNames().get(0)));
    }

    @Test
    public void pullToRefreshBringsNewValuesAndAFullSyncRecreatesTheScreen() throws Exception {
        openSection(CASA, SALON, false);
        // Both changes are made only on standIn; the pull must bring 24.1 into the humidity row
        // and 14.1 into the thermostat's field.
        standIn.changeElement(CASA, "24.1", "50.5");
        standIn.changeElement(CASA, "14.1", "23.0");
        pullToRefresh();
        awaitRowText("Humedad salón", R.id.value, "50.5");
        awaitRowText("Termostato salón", R.id.etvalue, "23.0");

        standIn.changeElement(CASA, "24.1", "52.5");
        // With needSync set for CASA, the same pull runs a full sync that destroys this activity.
        // The test waits for that, then takes the new resumed activity, which must be another
        // object and must show 52.5.
        AppDatabase.getInstance(activity).iplaceDao().updateNeedSync(true, CASA);
        MainActivityCloud before = activity;
        pullToRefresh();
        await(before::isDestroyed);
        activity = resumedMainActivity();
        assertNotSame(before, activity);
        awaitRowText("Humedad salón", R.id.value, "52.5");
    }

    @Test
    public void aLiveUpdateRedrawsTheGadgetsRow() {
        openSection(CASA, SALON);
        // The screen opened again as Android 14 treats an app targeting 34: its receivers must
        // say whether they are exported
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            activity.setFragment(R.id.nav_home);
            idle();
        } finally {
            // Clearing the property in finally turns the check off for later tests even if the
            // reload throws; the live update after it must still reach the row on the screen
            // opened with the check on.
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        standIn.changeElement(CASA, "24.1", "61.2");
        awaitRowText("Humedad salón", R.id.value, "61.2");
    }

    @Test
    public void aTypeGroupHiddenStaysHiddenUntilShownAgain() {
        MySharedPreferences.saveGadgetsGroupedBy("type");
        openSection(CASA, SALON);
        // Tapping the header of Luz salón's type group hides that group's container while Humedad
        // salón stays visible. The hidden state survives a fragment reload, and a second tap shows
        // the group again.
        click(row("Luz salón"), R.id.header);
        assertEquals(View.GONE, row("Luz salón").findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, row("Humedad salón").findViewById(R.id.container).getVisibility());

        activity.setFragment(R.id.nav_home);
        idle();
        assertEquals(View.GONE, row("Luz salón").findViewById(R.id.container).getVisibility());
        click(row("Luz salón"), R.id.header);
        assertEquals(View.VISIBLE, row("Luz salón").findViewById(R.id.container).getVisibility());
    }

    @Test
    public void aGadgetInErrorShowsItsIndicatorAndATapTellsSince() {
        openSection(CASA, PLANTA_BAJA);
        // General planta baja is in error and Estado alarma is not. The snackbar is checked only
        // by its prefix, because what follows "desde " depends on when the error began.
        View general = row("General planta baja");
        assertEquals(View.VISIBLE, general.findViewById(R.id.image_erroneous).getVisibility());
        assertEquals(View.GONE, row("Estado alarma").findViewById(R.id.image_erroneous).getVisibility());

        click(row("General planta baja"), R.id.image_erroneous);
        String message = snackbarText();
        assertTrue(message, message.startsWith("Estado erróneo en General planta baja desde "));
    }

    @Test
    public void theStarAddsAndRemovesFavouritesInTheCloudAndTellsTheWidget() throws Exception {
        openSection(CASA, SALON);
        // Broadcasts are cleared before each star tap so that widgetUpdated sees only what that
        // tap sent.
        shadowOf(activity.getApplication()).clearBroadcastIntents();
        View humidity = row("Humedad salón");
        // The star sits behind the row: a swipe to the left shows it
        SwipeRevealLayout swipe = humidity.findViewById(R.id.swipe_layout);
        swipeLeft(swipe);
        assertTrue(swipe.isOpened());
        click(humidity, R.id.iv_fav);
        // The add is checked in several places: standIn's favourites gain 24, the database marks
        // gadget 24, the star becomes ic_star_black_48dp, and the snackbar names the gadget.
        await(() -> standIn.favorites(CASA).contains(24));
        awaitCallsAnswered();
        assertTrue(AppDatabase.getInstance(activity).gadgetDao().select(24, CASA).getFavorite());
        assertEquals(R.drawable.ic_star_black_48dp, shadowOf(((ImageView) row("Humedad salón").findViewById(R.id.iv_fav)).getDrawable()).getCreatedFromResId());
        assertEquals("Humedad salón " + activity.getString(R.string.favorites_added), snackbarText());
        assertTrue(widgetUpdated());

        activity.setFragment(R.id.nav_favorites);
        idle();
        // The favourites screen lists the four favourites standIn started with plus Humedad salón.
        // Removing Luz salón (gadget 1) drops it from standIn, from this list and from the
        // database.
        assertEquals(Arrays.asList("Clima salón", "Humedad salón", "Luz salón", "Riego jardín", "Temperatura exterior"), rowNames());
        shadowOf(activity.getApplication()).clearBroadcastIntents();
        click(row("Luz salón"), R.id.iv_fav);
        await(() -> !standIn.favorites(CASA).contains(1));
        awaitCallsAnswered();
        assertEquals(Arrays.asList("Clima salón", "Humedad salón", "Riego jardín", "Temperatura exterior"), rowNames());
        assertFalse(AppDatabase.getInstance(activity).gadgetDao().select(1, CASA).getFavorite());
        assertTrue(widgetUpdated());

        // A full sync keeps the removed favourite removed and the added one
        AppDatabase.getInstance(activity).iplaceDao().updateNeedSync(true, CASA);
        MainActivityCloud before = activity;
        pullToRefresh();
        await(before::isDestroyed);
        activity = resumedMainActivity();
        awaitCallsAnswered();
        // Once the full sync has produced a new activity, gadget 24 must still be a favourite and
        // gadget 1 still not.
        assertTrue(AppDatabase.getInstance(activity).gadgetDao().select(24, CASA).getFavorite());
        assertFalse(AppDatabase.getInstance(activity).gadgetDao().select(1, CASA).getFavorite());
    }

    @Test
    public void aThirteenthFavouriteIsRefused() {
        openSection(CASA, SALON);
        // These eight updates touch only the app's database. The refusal with favorites_limit
        // leaves standIn's favourites at four and gadget 24 unmarked.
        for (int gadgetId : new int[]{2, 3, 4, 5, 6, 7, 9, 10}) AppDatabase.getInstance(activity).gadgetDao().updateFavorite(true, gadgetId, CASA);
        click(row("Humedad salón"), R.id.iv_fav);
        assertEquals(activity.getString(R.string.favorites_limit), snackbarText());
        assertFalse(AppDatabase.getInstance(activity).gadgetDao().select(24, CASA).getFavorite());
        assertEquals(4, standIn.favorites(CASA).size());
    }

    @Test
    public void theChartDialogPlotsTheHistoryTheIplaceSends() {
        openSection(CASA, SALON);
        // The data file's points, then the values the element took since
        standIn.changeElement(CASA, "24.1", "44.8");
        click(row("Humedad salón"), R.id.iv_chart);
        String url = awaitChartPage(latestWebView());
        assertTrue(url, url.startsWith("file:///android_asset/plot_continuous.html?data="));
        // The four points from the data file, 48.2, 47.5, 46.1 and 45.3, come first, followed by
        // the 44.8 set just before.
        assertEquals(Arrays.asList(48.2, 47.5, 46.1, 45.3, 44.8), values(url));

        // A climate gadget offers its series: the setpoint the app raised, and the heating as an on/off chart
        ShadowDialog.getLatestDialog().dismiss();
        click(row("Clima salón"), R.id.button_subir);
        await(() -> "22.1".equals(standIn.elementValue(CASA, "20.2")));
        click(row("Clima salón"), R.id.iv_chart);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView chart = latestWebView();
        assertTrue(awaitChartPage(chart).startsWith("file:///android_asset/plot_continuous.html?data="));
        awaitCallsAnswered();
        Spinner series = findFirst(dialog.getWindow().getDecorView(), Spinner.class);
        series.setSelection(1);
        // Spinner index 1 plots the setpoint history 21.5, 22.0 and 22.1, the last being the raise
        // made above. Index 2 moves the page to plot_binary with the points 0, 1, 0, 1.
        await(() -> values(shadowOf(chart).getLastLoadedUrl()).equals(Arrays.asList(21.5, 22.0, 22.1)));
        series.setSelection(2);
        idle();
        await(() -> shadowOf(chart).getLastLoadedUrl().startsWith("file:///android_asset/plot_binary.html"));
        url = shadowOf(chart).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/plot_binary.html?data="));
        assertEquals(Arrays.asList(0.0, 1.0, 0.0, 1.0), values(url));

        // An element with no history gives the empty chart
        ShadowDialog.getLatestDialog().dismiss();
        click(row("Chimenea"), R.id.iv_chart);
        url = awaitChartPage(latestWebView());
        assertTrue(url, url.startsWith("file:///android_asset/plot_binary.html?data="));
        // Chimenea has no history, so its page is plot_binary with an empty data array.
        assertEquals(0, pointsOf(url).size());
    }

    @Test
    public void aLiveUpdateRedrawsItsRowWhileASearchIsShown() {
        openSection(CASA, SALON);
        search("humedad");
        await(() -> list().getAdapter().getItemCount() == 1);
        standIn.changeElement(CASA, "24.1", "70.4");
        // A row shown by a search must still take live updates for its gadget.
        awaitRowText("Humedad salón", R.id.value, "70.4");
    }

    @Test
    public void aRecycledRowKeepsNoOtherGadgetsControls() {
        openSection(CASA, PLANTA_BAJA);
        // Escena noche's icon runs a rule. Once the search shows Estado alarma in the list's
        // single row instead, its iv_state must carry no click listener.
        search("escena");
        await(() -> list().getAdapter().getItemCount() == 1);
        search("alarma");
        await(() -> "Estado alarma".equals(rowNames().get(0)));
        assertFalse(row("Estado alarma").findViewById(R.id.iv_state).hasOnClickListeners());

        activity.setFragment(R.id.nav_home);
        idle();
        MySharedPreferences.saveIdLastSectionSelected(SALON);
        activity.setFragment(R.id.nav_home);
        idle();
        // The same check for a variator: Termostato salón's field and buttons must not carry over
        // to Chimenea, whose field stays empty and whose subir button has no listener.
        search("termostato");
        await(() -> list().getAdapter().getItemCount() == 1);
        search("chimenea");
        await(() -> "Chimenea".equals(rowNames().get(0)));
        View fireplace = row("Chimenea");
        assertEquals("", text(fireplace, R.id.etvalue));
        assertFalse(fireplace.findViewById(R.id.button_subir).hasOnClickListeners());
    }

    @Test
    public void aSwitchWithoutRulesKeepsNoRuleOfTheRowItTakesOver() {
        openSection(CASA, SALON);
        // A second light in the room, like the first but with no rule to switch it
        Gadget hall = AppDatabase.getInstance(activity).gadgetDao().select(1, CASA);
        // Gadget 1 and element 1.1 are copied under id 90 and joined to SALON, and the fragment is
        // reloaded so that Luz pasillo is listed.
        hall.setGadgetId(90);
        hall.setName("Luz pasillo");
        Element hallLight = AppDatabase.getInstance(activity).elementDao().selectElementsById(CASA, "1.1").get(0);
        hallLight.setElementId("90.1");
        hallLight.setGadgetId(90);
        GadgetSectionJoin inRoom = new GadgetSectionJoin();
        inRoom.setSectionId(SALON);
        inRoom.setGadgetId(90);
        inRoom.setIPlaceId(CASA);
        AppDatabase.getInstance(activity).gadgetDao().insert(hall);
        AppDatabase.getInstance(activity).elementDao().insert(hallLight);
        AppDatabase.getInstance(activity).gadgetSectionDao().insertAll(Collections.singletonList(inRoom));
        activity.setFragment(R.id.nav_home);
        idle();

        // Aire acondicionado fills the single row first; when Luz pasillo takes that row over, its
        // rb_on must have no listener.
        search("aire");
        await(() -> list().getAdapter().getItemCount() == 1);
        search("pasillo");
        await(() -> "Luz pasillo".equals(rowNames().get(0)));
        assertFalse(row("Luz pasillo").findViewById(R.id.rb_on).hasOnClickListeners());
    }

    @Test
    public void aWidgetsGadgetTakingOverTheRowOfOneOnNoWidgetStaysShown() {
        MySharedPreferences.saveGadgetsGroupedBy("widget");
        openSection(CASA, SALON);
        // Aire acondicionado joins the lights' widget; it and Calefacción dormitorio, on no widget, become favourites
        GadgetWidgetJoin join = new GadgetWidgetJoin();
        // Gadget 4 joins widget 1 at position 3 with element 4.1, and gadgets 2 and 4 are marked
        // favourite in the database alone before the favourites screen loads.
        join.setWidgetId(1);
        join.setPosition(3);
        join.setIPlaceId(CASA);
        join.setGadgetId(4);
        join.setElementId("4.1");
        AppDatabase.getInstance(activity).widgetDao().insertAllGadgetsWidgets(Collections.singletonList(join));
        for (int gadgetId : new int[]{2, 4}) AppDatabase.getInstance(activity).gadgetDao().updateFavorite(true, gadgetId, CASA);
        activity.setFragment(R.id.nav_favorites);
        idle();
        assertEquals(View.VISIBLE, row("Luz salón").findViewById(R.id.container_layout).getVisibility());

        // Removing Aire acondicionado leaves five rows. Calefacción dormitorio, on no widget,
        // stays hidden, and Luz salón stays shown.
        click(row("Aire acondicionado"), R.id.iv_fav);
        await(() -> list().getAdapter().getItemCount() == 5);
        awaitCallsAnswered();
        assertEquals(View.GONE, row("Calefacción dormitorio").findViewById(R.id.container_layout).getVisibility());
        assertEquals(View.VISIBLE, row("Luz salón").findViewById(R.id.container_layout).getVisibility());
    }

    private Dialog openSectionsDialog() {
        // Opens the dialog through the navigation menu item and returns it as the latest dialog.
        shadowOf(activity).clickMenuItem(R.id.action_navigation);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private List<String> sectionNames(Dialog dialog) {
        RecyclerView sections = dialog.findViewById(R.id.listSections);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sections.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out before findViewHolderForAdapterPosition,
            // which returns null for positions with no bound view; the name comes from each row's
            // type_name.
            sections.scrollToPosition(i);
            idle();
            names.add(text(sections.findViewHolderForAdapterPosition(i).itemView, R.id.type_name));
        }
        return names;
    }

    private View sectionRow(Dialog dialog, String name) {
        RecyclerView sections = dialog.findViewById(R.id.listSections);
        // The same walk, returning the first row whose type_name equals the name, or failing with
        // an AssertionError if no row matches.
        for (int i = 0; i < sections.getAdapter().getItemCount(); i++) {
            sections.scrollToPosition(i);
            idle();
            View row = sections.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(text(row, R.id.type_name))) return row;
        }
        throw new AssertionError("no section " + name);
    }

    private List<Integer> headerVisibilities() {
        List<Integer> visibilities = new ArrayList<>();
        // Collects one header visibility per adapter position of the gadget list, in list order.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) visibilities.add(row(i).findViewById(R.id.header).getVisibility());
        return visibilities;
    }

    /** A pull down on the list ends by calling the layout's refresh listener (its spinner animation does not run here). */
    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(R.id.swiperefresh);
        // mListener is SwipeRefreshLayout's private field holding the refresh listener, read by
        // reflection so it can be called directly. setRefreshing(true) comes first so the wait
        // ends only when the screen's refresh turns the spinner off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        await(() -> !layout.isRefreshing());
    }

    private boolean widgetUpdated() {
        // Returns true when any broadcast since the last clear is an APPWIDGET_UPDATE aimed at
        // CollectionWidgetProvider.
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents())
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
                    && CollectionWidgetProvider.class.getName().equals(intent.getComponent().getClassName())) return true;
        return false;
    }

    private WebView latestWebView() {
        // Returns the first WebView in the latest dialog's view tree.
        return findFirst(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
    }

    /** The chart page the dialog's web view shows once the history has arrived. */
    private static String awaitChartPage(WebView webView) {
        await(() -> shadowOf(webView).getLastLoadedUrl() != null && shadowOf(webView).getLastLoadedUrl().startsWith("file:///android_asset/plot_"));
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static JsonArray pointsOf(String url) {
        // Takes the query after the first '?', then the text between "data=" and "&lang=". It
        // expects the query to start with data= and to contain &lang= after it, and parses that
        // text as a JSON array.
        String query = url.substring(url.indexOf('?') + 1);
        return JsonParser.parseString(query.substring("data=".length(), query.indexOf("&lang="))).getAsJsonArray();
    }

    /** The y of each point of a chart page, or none while the page is not a chart. */
    private static List<Double> values(String url) {
        List<Double> values = new ArrayList<>();
        // Returning an empty list for null or non-chart URLs lets await call it before the chart
        // has loaded without throwing.
        if (url != null && url.startsWith("file:///android_asset/plot_"))
            for (JsonElement point : pointsOf(url)) values.add(point.getAsJsonObject().get("y").getAsDouble());
        return values;
    }

    private static <T extends View> T findFirst(View view, Class<T> type) {
        // Searches depth-first with a parent checked before its children, so the first match wins;
        // returns null when no view of the type exists.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private static MainActivityCloud resumedMainActivity() {
        // Searches the lifecycle registry for a resumed MainActivityCloud, which the tests need
        // after a full sync replaces the activity; fails if none is found.
        Collection<Activity> resumed = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED);
        for (Activity a : resumed) if (a instanceof MainActivityCloud) return (MainActivityCloud) a;
        throw new AssertionError("no resumed main screen");
    }
}
