/*
 * Robolectric tests of the home-screen collection widget. It lists the logged iPlace's favourite
 * gadgets with their values and icons, and says why it is empty when no iPlace is open or none is
 * a favourite. It also refreshes on request, runs gadgets' rules from taps, opens links and
 * follows changes of favourites and logout. WidgetHost places the widget and fills its grid from
 * the app's widget service. Each test logs in through the kept login screen and marks favourites
 * in the database where needed. It then taps rows, or views inside them, found by title. Finally
 * it checks the redrawn rows along with the rules run and element values standIn records.
 */
package es.zenmefen.iPlaceCloud.widget;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.StrictPendingIntent;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.LoginActivityCloud;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fixed screen size gives a known layout; PendingRemoteViewsAdapter makes the system's adapter
 * never report data ready, so WidgetHost fills the grid itself.
 */
@Config(qualifiers = "w411dp-h800dp", shadows = {StrictPendingIntent.class, WidgetHost.PendingRemoteViewsAdapter.class})
public class CollectionWidgetProviderTest extends IplaceTestBase {

    private Application app;
    private LoginActivityCloud login;
    private WidgetHost host;

    /** The widget is on the home screen and the app logged in to the cloud. */
    @Before
    public void placeTheWidget() {
        app = RuntimeEnvironment.getApplication();
        // Built before the widget and kept, because logInToIplace needs this login screen.
        login = Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
        host = new WidgetHost();
        logInToCloud();
    }

    @After
    public void removeTheWidget() throws Exception {
        // host stays null only if the setup failed before creating it, and then there is no
        // factory to destroy.
        if (host != null) host.remove();
    }

    private static String text(View row, int viewId) {
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    private static int image(View row, int viewId) {
        // Robolectric's drawable shadow gives the resource id the drawable was created from, so it
        // compares directly with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    private static boolean shows(View row, int viewId) {
        return row.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /** The files the process holds open, as Linux lists them. */
    private static List<String> openFiles() throws IOException {
        List<String> files = new ArrayList<>();
        // Each entry of /proc/self/fd is a link named by a descriptor number, whose target is the
        // path of the open file.
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                try {
                    files.add(Files.readSymbolicLink(descriptor).toString());
                } catch (IOException closedSinceListed) {
                    // closed meanwhile
                }
            }
        }
        return files;
    }

    /** Marks the gadgets as favourites the way the app's star does, widget update included. */
    private void favourite(String iPlaceId, int... gadgetIds) {
        // Every given id is marked in the iPlace's gadget table; with no ids only the widget
        // update below runs.
        for (int gadgetId : gadgetIds) AppDatabase.getInstance(app).gadgetDao().updateFavorite(true, gadgetId, iPlaceId);
        // The database change alone does not redraw the widget; this call, and the idle after it,
        // deliver the update before the test reads rows.
        MainActivityCloud.updateWidgetFavorites();
        idle();
    }

    @Test
    public void theWidgetShowsTheLoggedIplacesFavouritesWithTheirValues() {
        logInToIplace(login, CASA);
        idle();

        // An exact list, so both the order and the absence of any other gadget are checked.
        assertEquals(List.of("Clima sal\u00f3n", "Luz sal\u00f3n", "Riego jard\u00edn", "Temperatura exterior"), host.titles());
        assertEquals("21.3\u00ba", text(host.row("Clima sal\u00f3n"), R.id.text_value));
        assertEquals("18.4\u00ba", text(host.row("Temperatura exterior"), R.id.text_value));
        assertEquals(R.drawable.light_off, image(host.row("Luz sal\u00f3n"), R.id.image_widget));
        assertEquals(R.drawable.power_slim_off, image(host.row("Riego jard\u00edn"), R.id.image_widget));
        assertEquals("Exterior", text(host.row("Temperatura exterior"), R.id.subtitle));
        assertFalse(host.shows(R.id.empty_view));
        assertTrue(host.shows(R.id.refresh_widget));
        // The time shown is the stored last refresh, in the app's own short date format.
        assertEquals(DateUtils.getShortDateString(MySharedPreferences.getLastDataRefreshed()), host.text(R.id.time_refreshed));
    }

    @Test
    public void theEmptyViewSaysWhetherNoIplaceIsOpenOrItHasNoFavourites() {
        // Only the cloud is logged in here, no iPlace, so the message is the not-logged one and
        // there is no refresh button.
        assertTrue(host.titles().isEmpty());
        assertTrue(host.shows(R.id.empty_view));
        assertEquals(app.getString(R.string.not_logged), host.text(R.id.empty_view));
        assertFalse(host.shows(R.id.refresh_widget));

        // OFICINA has no favourites, so the message changes while the grid stays empty.
        logInToIplace(login, OFICINA);
        idle();

        assertTrue(host.titles().isEmpty());
        assertTrue(host.shows(R.id.empty_view));
        assertEquals(app.getString(R.string.no_favorites_widget), host.text(R.id.empty_view));
        assertFalse(host.shows(R.id.time_refreshed));
    }

    @Test
    public void refreshFetchesTheFavouritesValuesAndRedraws() {
        logInToIplace(login, CASA);
        idle();
        standIn.changeElement(CASA, "25.1", "19.5");
        // WidgetHost has each update drawn afresh, so a different view object after the click
        // means the widget was redrawn.
        View before = host.view();

        host.view().findViewById(R.id.refresh_widget).performClick();

        await(() -> host.view() != before);
        assertEquals("19.5\u00ba", text(host.row("Temperatura exterior"), R.id.text_value));
        // The fetched value also reaches the local database, not only the widget.
        assertEquals("19.5", AppDatabase.getInstance(app).elementDao().selectElementById(CASA, "25.1").getValue());
    }

    @Test
    public void aLightOrASwitchRunsItsRuleAndIsRedrawn() {
        logInToIplace(login, CASA);
        idle();

        // A tap on the row itself is an item click, which fills the grid's PendingIntent template
        // with that row's intent.
        host.tap("Luz sal\u00f3n");
        await(() -> image(host.row("Luz sal\u00f3n"), R.id.image_widget) == R.drawable.light_on);
        host.tap("Riego jard\u00edn");
        await(() -> image(host.row("Riego jard\u00edn"), R.id.image_widget) == R.drawable.power_slim_on);

        // One rule per tap, in tap order: 101 for the light, 108 for the switch.
        assertEquals(List.of(101, 108), standIn.executedRules(CASA));
        assertEquals("1", standIn.elementValue(CASA, "1.1"));
    }

    @Test
    public void aThermostatIsSelectedAndSetByTenthsAndAVariatorBySteps() {
        logInToIplace(login, CASA);
        // Gadget 14 joins the favourites, giving the Termostato salón row tapped below.
        favourite(CASA, 14);

        // Tapping the value selects the climate gadget; the row then shows 22.0º in place of the
        // 21.3º reading, and the arrows step from there.
        host.tap("Clima sal\u00f3n", R.id.text_value);
        idle();
        assertEquals("22.0\u00ba", text(host.row("Clima sal\u00f3n"), R.id.text_value));
        // One up tap adds a tenth: 22.0 becomes 22.1, shown with the degree sign and stored on
        // element 20.2 without it.
        host.tap("Clima sal\u00f3n", R.id.image_up);
        await(() -> "22.1\u00ba".equals(text(host.row("Clima sal\u00f3n"), R.id.text_value)));
        assertEquals("22.1", standIn.elementValue(CASA, "20.2"));

        // Down on this row lowers element 14.1 to 21.0; only the leading 21 of the row's text is
        // checked.
        host.tap("Termostato sal\u00f3n", R.id.image_down);
        await(() -> "21.0".equals(standIn.elementValue(CASA, "14.1")));
        await(() -> text(host.row("Termostato sal\u00f3n"), R.id.text_value).startsWith("21"));
    }

    @Test
    public void blindsGoUpStopAndDown() {
        logInToIplace(login, CASA);
        favourite(CASA, 12, 13);

        // Each tap waits for its rule to be recorded before the next, so the list below keeps tap
        // order.
        host.tap("Persiana sal\u00f3n", R.id.image_down);
        await(() -> standIn.executedRules(CASA).size() == 1);
        host.tap("Persiana sal\u00f3n", R.id.image_stop);
        await(() -> standIn.executedRules(CASA).size() == 2);
        host.tap("Persiana sal\u00f3n", R.id.image_up);
        await(() -> standIn.executedRules(CASA).size() == 3);
        host.tap("Persiana sal\u00f3n");
        await(() -> standIn.executedRules(CASA).size() == 4);
        // the row itself runs the first rule, up
        assertEquals(List.of(114, 113, 112, 112), standIn.executedRules(CASA));
        // After the last up, the blind's element 12.1 stands at 100.
        assertEquals("100", standIn.elementValue(CASA, "12.1"));

        View adjustable = host.row("Persiana regulable dormitorio");
        // Before any move, the up arrow is the blue one and the down arrow the black one.
        assertEquals(R.drawable.ic_keyboard_arrow_up_blue_36dp, image(adjustable, R.id.image_up));
        assertEquals(R.drawable.baseline_keyboard_arrow_down_black_36, image(adjustable, R.id.image_down));
        host.tap("Persiana regulable dormitorio", R.id.image_down);
        // Element 13.2 reaches 100.0 going down and 0.0 going up.
        await(() -> "100.0".equals(standIn.elementValue(CASA, "13.2")));
        // while it moves both arrows stop it; once there they are arrows again
        await(() -> image(host.row("Persiana regulable dormitorio"), R.id.image_up) == R.drawable.ic_keyboard_arrow_up_blue_36dp);
        host.tap("Persiana regulable dormitorio", R.id.image_up);
        await(() -> "0.0".equals(standIn.elementValue(CASA, "13.2")));
    }

    @Test
    public void aLightAsksForASecondTapAndAGadgetWithAUrlOpensIt() throws Exception {
        logInToIplace(login, ESTACION_NORTE);
        favourite(ESTACION_NORTE, 3, 4, 5, 6);

        // Start of the wait for the widget's confirm timer, measured from the first tap.
        long firstTap = System.currentTimeMillis();
        host.tap("Luces tienda");
        idle();
        // The first tap only asks for confirmation; no rule runs yet.
        assertTrue(shows(host.row("Luces tienda"), R.id.image_confirm));
        host.tap("Luces tienda");
        await(() -> image(host.row("Luces tienda"), R.id.image_widget) == R.drawable.light_on);
        assertEquals(List.of(203), standIn.executedRules(ESTACION_NORTE));
        // The widget's own timer ends the request to confirm after 1.5 s
        Thread.sleep(Math.max(0, firstTap + 2500 - System.currentTimeMillis()));
        idle();
        assertFalse(shows(host.row("Luces tienda"), R.id.image_confirm));
        // Any other gadget that asks for confirmation, as a light does
        host.tap("Puerta almac\u00e9n");
        idle();
        assertTrue(shows(host.row("Puerta almac\u00e9n"), R.id.image_confirm));
        host.tap("Puerta almac\u00e9n");
        await(() -> standIn.executedRules(ESTACION_NORTE).size() == 2);
        assertEquals(List.of(203, 202), standIn.executedRules(ESTACION_NORTE));
        // Lets the 1.5 s confirm timer run out before waiting for the redraw.
        Thread.sleep(2000);
        // Redrawn once the rule's answer and the favourites' values have come back
        await(() -> !shows(host.row("Puerta almac\u00e9n"), R.id.image_confirm));

        host.tap("Web de precios");
        idle();
        // A link gadget starts a view activity on its URL instead of running a rule.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.com/precios", web.getDataString());

        // A climate gadget without a setpoint element
        host.tap("Clima tienda", R.id.text_value);
        // Selecting it still brings up the arrows, though it has no setpoint element.
        idle();
        assertTrue(shows(host.row("Clima tienda"), R.id.image_up));
    }

    @Test
    public void aLinkShowsItsIconAndLeavesTheIconsFileClosed() throws IOException {
        logInToIplace(login, ESTACION_NORTE);
        // The login downloads the gadgets' icons
        File icon = new File(app.getExternalFilesDir(null), "web_on.png");
        // The icons arrive after the login, so the test waits for the file before favouriting the
        // link.
        await(icon::exists);
        favourite(ESTACION_NORTE, 5);

        assertTrue(shows(host.row("Web de precios"), R.id.image_widget));
        // Compared by canonical path, since the /proc links give resolved paths; once drawn, the
        // icon file must not be held open.
        assertFalse(openFiles().contains(icon.getCanonicalPath()));
    }

    @Test
    public void changingFavouritesAndLoggingOutUpdateTheWidget() {
        logInToIplace(login, CASA);
        MainActivityCloud main = Robolectric.buildActivity(MainActivityCloud.class).setup().get();
        idle();
        RecyclerView gadgets = main.findViewById(R.id.recycler_view);
        // Walks the main screen's gadget list and taps the star only on the item showing the text
        // General planta baja.
        for (int i = 0; i < gadgets.getAdapter().getItemCount(); i++) {
            View item = gadgets.findViewHolderForAdapterPosition(i).itemView;
            ArrayList<View> named = new ArrayList<>();
            item.findViewsWithText(named, "General planta baja", View.FIND_VIEWS_WITH_TEXT);
            if (!named.isEmpty()) item.findViewById(R.id.iv_fav).performClick();
        }
        // The widget lists the new favourite, and standIn records gadget 5 as a favourite of CASA.
        await(() -> host.titles().contains("General planta baja"));
        assertTrue(standIn.favorites(CASA).contains(5));

        // Back asks for confirmation in a dialog; its positive button is the one pressed.
        main.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // After logging out, the grid is empty and the widget shows the not-logged message again.
        assertTrue(host.titles().isEmpty());
        assertEquals(app.getString(R.string.not_logged), host.text(R.id.empty_view));
    }
}
