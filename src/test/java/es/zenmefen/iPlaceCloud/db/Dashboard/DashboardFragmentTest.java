/*
 * Drives the dashboard screen of the main activity: its summary cards, each card's dialog of
 * gadgets, and the actions taken from those rows against the element values that standIn keeps.
 * openMainScreen and openFromDrawer, from IplaceTestBase, open an iPlace and switch to the
 * dashboard; card finds a laid-out card by its title, and openCard taps it and returns the
 * ListView of the latest dialog. Tests set element values through standIn before the screen opens,
 * then use await on both the server's value and the dialog's row count, since the action completes
 * off the main thread.
 */
package es.zenmefen.iPlaceCloud.db.Dashboard;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;
import es.zenmefen.iPlaceCloud.db.Element.Element;
import es.zenmefen.iPlaceCloud.db.Gadget.Gadget;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@Config(qualifiers = "w411dp-h800dp")
public class DashboardFragmentTest extends IplaceTestBase {

    /**
     * Opens CASA's dashboard, the setup most tests share.
     */
    private MainActivityCloud openDashboard() {
        MainActivityCloud activity = openMainScreen(CASA);
        openFromDrawer(activity, R.id.nav_dashboard);
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Looks only at cards currently laid out, and throws an AssertionError naming the title when
     * none matches.
     */
    private static View card(MainActivityCloud activity, String title) {
        RecyclerView cards = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (text(cards.getChildAt(i), R.id.textView).equals(title)) return cards.getChildAt(i);
        }
        throw new AssertionError("no card " + title);
    }

    /** Taps the card with that title and returns the list of its dialog. */
    private static ListView openCard(MainActivityCloud activity, String title) {
        card(activity, title).performClick();
        idle();
        // Takes the most recent dialog, which must be the one this tap opened.
        return ShadowDialog.getLatestDialog().findViewById(R.id.lvLineListDialog);
    }

    @Test
    public void theDashboardShowsOneCardForEachChosenSectionWithWhatTheDatabaseHolds() {
        MainActivityCloud activity = openMainScreen(CASA);
        // As the settings' dashboard dialog leaves it
        activity.getSharedPreferences(CASA, Context.MODE_PRIVATE).edit().putBoolean("weatherDashboardVisible", false).commit();
        openFromDrawer(activity, R.id.nav_dashboard);

        RecyclerView cards = activity.findViewById(R.id.recycler_view);
        List<String> shown = new ArrayList<>();
        // Uses getChildCount as the number of positions, so every card must fit on the 800dp
        // screen.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            // Each line joins title, count and first summary, e.g. Luces 0/1: 0 luces encendidas;
            // textView4 and textView5 are added only when visible.
            String line = text(card, R.id.textView) + " " + text(card, R.id.textView2) + ": " + text(card, R.id.textView3);
            if (card.findViewById(R.id.textView4).getVisibility() == View.VISIBLE) line += ", " + text(card, R.id.textView4);
            if (card.findViewById(R.id.textView5).getVisibility() == View.VISIBLE) line += ", " + text(card, R.id.textView5);
            shown.add(line);
        }
        assertEquals(Arrays.asList(
                "Luces 0/1: 0 luces encendidas",
                "Enchufes 0/1: 0 enchufes encendidos",
                "Persianas 1/1: 1 persiana abierta",
                "Climatización 2/2: 1 climatizador encendido, 1 calefacción encendida",
                "Seguridad 1/3: 0 puertas abiertas, 1 ventana abierta, 0 sensores de movimiento activos",
                "Estados 0/1: Todo correcto",
                "Red 1/3: 1 Dispositivo desconectado",
                "Erróneos 1: 1 gadget en estado erróneo"), shown);
    }

    @Test
    public void turningOffALightFromItsCardReachesTheServerAndTheRowGoes() {
        // Light 1.1 is turned on at the server first, so the Luces dialog has a row.
        standIn.changeElement(CASA, "1.1", "1");
        MainActivityCloud activity = openDashboard();
        ListView lights = openCard(activity, "Luces");
        View row = lights.getChildAt(0);
        assertEquals("Luz salón", text(row, R.id.tvGadgetDialog));
        assertEquals("Salón", text(row, R.id.tvSectionDialog));

        row.findViewById(R.id.tvClose).performClick();
        // Waits for both the server's 0 and an empty dialog.
        await(() -> "0".equals(standIn.elementValue(CASA, "1.1")) && lights.getAdapter().getCount() == 0);
    }

    @Test
    public void aGadgetThatAsksForConfirmationIsSwitchedOffOnlyAfterYes() throws Exception {
        // Turns on the Estación Norte light that asks for confirmation.
        standIn.changeElement(ESTACION_NORTE, "4.1", "1");
        MainActivityCloud activity = openMainScreen(ESTACION_NORTE);
        openFromDrawer(activity, R.id.nav_dashboard);
        ListView lights = openCard(activity, "Luces");
        // Row 1 is the gadget that asks for confirmation; row 0 is switched off directly.
        assertEquals("Luces tienda", text(lights.getChildAt(1), R.id.tvGadgetDialog));

        lights.getChildAt(1).findViewById(R.id.tvClose).performClick();
        // Answering no leaves the value at 1 and both rows in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("1", standIn.elementValue(ESTACION_NORTE, "4.1"));
        assertEquals(2, lights.getAdapter().getCount());

        // Yes on the second row while the first row's answer waits for the main thread
        lights.getChildAt(0).findViewById(R.id.tvClose).performClick();
        // Polls in real time, up to 15 s, for light 1.1 to reach 0 at the server, without idling
        // the main looper.
        for (long end = System.currentTimeMillis() + 15000; !"0".equals(standIn.elementValue(ESTACION_NORTE, "1.1")) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // 300 ms more of real time before the second tap.
        Thread.sleep(300);
        lights.getChildAt(1).findViewById(R.id.tvClose).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both switched off: 4.1 reaches 0 and the dialog empties.
        await(() -> "0".equals(standIn.elementValue(ESTACION_NORTE, "4.1")) && lights.getAdapter().getCount() == 0);
    }

    @Test
    public void loweringABlindCanBeTriedAgainAfterItFailed() {
        MainActivityCloud activity = openDashboard();
        ListView blinds = openCard(activity, "Persianas");
        // On a blind row the tvClose button lowers it.
        TextView lower = blinds.getChildAt(0).findViewById(R.id.tvClose);
        assertEquals("Persiana regulable dormitorio", text(blinds.getChildAt(0), R.id.tvGadgetDialog));

        // The iPlace cannot be reached
        String address = MySharedPreferences.getLoggedFastestServerURL();
        // Port 1 on the loopback address, where the request is expected to fail.
        MySharedPreferences.saveLoggedFastestServerURL("http://127.0.0.1:1");
        lower.performClick();
        // While the request runs, the button shows the in-progress text.
        assertEquals(activity.getString(R.string.down_buttom_status), lower.getText().toString());
        // After the failure the button is enabled again and shows its first text, so it can be
        // tapped again.
        await(lower::isEnabled);
        assertEquals(activity.getString(R.string.down_buttom), lower.getText().toString());

        MySharedPreferences.saveLoggedFastestServerURL(address);
        lower.performClick();
        // With the real address restored, 13.2 reaches 100 at the server and the row leaves the
        // dialog.
        await(() -> "100".equals(standIn.elementValue(CASA, "13.2")) && blinds.getAdapter().getCount() == 0);
    }

    @Test
    public void aLightWithoutRulesKeepsNoActionOfTheRowItTakesOver() {
        standIn.changeElement(CASA, "1.1", "1");
        MainActivityCloud activity = openMainScreen(CASA);
        // A second light on, with no rule to switch it off
        Gadget hall = new Gadget();
        // Type 4 with no confirmation, a light the Luces card is expected to list.
        hall.setGadgetId(90);
        hall.setIPlaceId(CASA);
        hall.setName("Luz pasillo");
        hall.setType(4);
        hall.setConfirm(false);
        Element hallLight = new Element();
        hallLight.setElementId("90.1");
        hallLight.setIPlaceId(CASA);
        hallLight.setGadgetId(90);
        hallLight.setValue("1");
        hallLight.setStatus(1);
        // Inserted into the database only, not on the server.
        AppDatabase.getInstance(activity).gadgetDao().insert(hall);
        AppDatabase.getInstance(activity).elementDao().insert(hallLight);
        openFromDrawer(activity, R.id.nav_dashboard);

        ListView lights = openCard(activity, "Luces");
        // Switching off row 0, Luz salón, leaves one row, which the list fills with Luz pasillo.
        lights.getChildAt(0).findViewById(R.id.tvClose).performClick();
        await(() -> lights.getAdapter().getCount() == 1);
        idle();
        View row = lights.getChildAt(0);
        assertEquals("Luz pasillo", text(row, R.id.tvGadgetDialog));
        // No click listener: the row keeps none of the action of the light it replaced.
        assertFalse(row.findViewById(R.id.tvClose).hasOnClickListeners());
    }

    @Test
    public void aCardsDialogShowsBlindsInWholePercentsAndTemperaturesWithOneDecimalAtMost() {
        // A blind value with a decimal and a temperature of zero, checked below.
        standIn.changeElement(CASA, "13.1", "33.3");
        standIn.changeElement(CASA, "25.1", "0");
        MainActivityCloud activity = openDashboard();
        // The weather card: what the weather server answers for Casa's coordinates, in ºC
        await(() -> "Valencia".equals(text(card(activity, "Tiempo"), R.id.textView3)));
        // The weather card shows the temperature with no decimal.
        assertEquals("22º", text(card(activity, "Tiempo"), R.id.textView2));
        assertEquals("Humedad: 64%", text(card(activity, "Tiempo"), R.id.textView4));
        assertEquals("Viento: 3.1 m/s", text(card(activity, "Tiempo"), R.id.textView5));
        // 33.3 shows as 33%, the decimal dropped.
        assertEquals("33%", text(openCard(activity, "Persianas").getChildAt(0), R.id.tvValue));
        // Dismissed so that the next latest dialog is the one the weather card opens.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // A zero temperature shows as 0º, with no decimal.
        assertEquals("0º", text(openCard(activity, "Tiempo").getChildAt(0), R.id.tvValue));
    }
}
