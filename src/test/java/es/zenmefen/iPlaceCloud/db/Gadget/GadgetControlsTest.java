/*
 * Drives each kind of gadget row through its controls and checks both ends: the element value held
 * by standIn, and what the row shows once the live update arrives. Each test opens a section of
 * CASA with openSection from GadgetScreenTestBase and acts on a row found by name. It then waits
 * with awaitLiveValue, which waits for standIn, then for the app's database, then for outstanding
 * calls. Most assertions look the row up again by name after a wait, so they read whichever view
 * shows it after the redraw. Dialogs are reached as the latest AlertDialog through
 * ShadowAlertDialog.
 */
package es.zenmefen.iPlaceCloud.db.Gadget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Element.Element;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each control of the gadget rows reaches the stand-in iPlace, whose live update then changes the row. */
public class GadgetControlsTest extends GadgetScreenTestBase {

    /**
     * Section ids within CASA: most are handed to openSection, and ENERGIA is saved as the last
     * selected section; each test opens the section that holds the gadgets it drives.
     */
    private static final int PLANTA_BAJA = 2, SALON = 3, COCINA = 4, DORMITORIO = 6, EXTERIOR = 7, ENERGIA = 8;

    /**
     * The socket in COCINA confirms before running its rule and the water valve does not; in both
     * cases the checked radio must end up matching the element value in standIn.
     */
    @Test
    public void switchesRunTheirRuleAskingFirstWhenTheGadgetSaysSo() {
        openSection(CASA, COCINA);
        // The socket asks for confirmation: "No" leaves it off
        click(row("Enchufe cocina"), R.id.rb_on);
        // The confirmation is taken as the latest AlertDialog, and its message must be
        // check_action, so any other dialog showing up here fails the test.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.check_action), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle lets the negative handler finish before awaitCallsAnswered; element 3.1 must then
        // still be "0" and rb_off checked, so "No" changed nothing.
        idle();
        awaitCallsAnswered();
        assertEquals("0", standIn.elementValue(CASA, "3.1"));
        assertTrue(radio(row("Enchufe cocina"), R.id.rb_off).isChecked());

        // Second attempt, answered with the positive button: awaitLiveValue waits for 3.1 to reach
        // "1" in standIn and in the database before rb_on is checked.
        click(row("Enchufe cocina"), R.id.rb_on);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitLiveValue("3.1", "1");
        await(() -> radio(row("Enchufe cocina"), R.id.rb_on).isChecked());

        // The valve runs its rule at once
        click(row("Válvula de agua"), R.id.rb_off);
        awaitLiveValue("6.1", "0");
        await(() -> radio(row("Válvula de agua"), R.id.rb_off).isChecked());
    }

    /**
     * Riego jardín shows its value with an "L" suffix, "1520.75L", and rb_on sets 8.1 to "1"; the
     * garage door's image switches from door_closed to door_opened once 9.1 is "1".
     */
    @Test
    public void irrigationAndDoorRunTheirRules() {
        openSection(CASA, EXTERIOR);
        assertEquals("1520.75L", text(row("Riego jardín"), R.id.value));
        click(row("Riego jardín"), R.id.rb_on);
        awaitLiveValue("8.1", "1");
        await(() -> radio(row("Riego jardín"), R.id.rb_on).isChecked());

        assertEquals(R.drawable.door_closed, imageRes(row("Puerta garaje"), R.id.iv_door));
        click(row("Puerta garaje"), R.id.button_open);
        awaitLiveValue("9.1", "1");
        await(() -> imageRes(row("Puerta garaje"), R.id.iv_door) == R.drawable.door_opened);
    }

    @Test
    public void blindGoesDownUpAndStops() {
        // On this blind bajar sets 12.1 to "0" and subir sets it to "100", and the value field
        // follows each change.
        openSection(CASA, SALON);
        click(row("Persiana salón"), R.id.button_bajar);
        awaitLiveValue("12.1", "0");
        awaitRowText("Persiana salón", R.id.value, "0");
        click(row("Persiana salón"), R.id.button_subir);
        awaitLiveValue("12.1", "100");
        awaitRowText("Persiana salón", R.id.value, "100");

        // Stop changes nothing here; the iPlace's answer releases the button
        click(row("Persiana salón"), R.id.button_stop);
        // Waiting for the answer matters here: the stop button must be unchecked again only after
        // the call returns, and no snackbar may be shown.
        awaitCallsAnswered();
        assertFalse(radio(row("Persiana salón"), R.id.button_stop).isChecked());
        assertNull(snackbarText());
    }

    /** In Spanish, as the app's users run it: a blind stopped between steps shows a decimal comma. */
    @Test
    @Config(qualifiers = "es-w411dp-h800dp")
    public void adjustableBlindGoesToTheEndsStopsAndToAChosenPercentage() {
        // The blind starts at 50. subir_adjust sends 0 and bajar_adjust sends 100 on 13.1, so on
        // this blind up is 0 and down is 100. Stop writes -1 to 13.2 and leaves the shown
        // percentage at 100.
        openSection(CASA, DORMITORIO);
        assertEquals("50", text(row("Persiana regulable dormitorio"), R.id.tv_percentage_blind));
        click(row("Persiana regulable dormitorio"), R.id.button_subir_adjust);
        awaitLiveValue("13.1", "0");
        awaitRowText("Persiana regulable dormitorio", R.id.tv_percentage_blind, "0");
        click(row("Persiana regulable dormitorio"), R.id.button_bajar_adjust);
        awaitLiveValue("13.1", "100");
        click(row("Persiana regulable dormitorio"), R.id.button_stop_adjust);
        awaitLiveValue("13.2", "-1");
        awaitRowText("Persiana regulable dormitorio", R.id.tv_percentage_blind, "100");

        // A change made only on standIn reaches the row through the live update, and the es locale
        // prints 37.5 as "37,5".
        standIn.changeElement(CASA, "13.1", "37.5");
        awaitRowText("Persiana regulable dormitorio", R.id.tv_percentage_blind, "37,5");
        click(row("Persiana regulable dormitorio"), R.id.tv_percentage_blind);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar percentage = dialog.findViewById(R.id.seekBar);
        assertEquals("Porcentaje: 37,5%", ((TextView) dialog.findViewById(R.id.tvpercentage)).getText().toString());
        // The dialog's seek bar moves in steps of 25 points: progress 3 shows 75%. 37.5 lies
        // between steps 1 and 2 and is placed on 1. Only the positive button sends the chosen 75.
        assertEquals(1, percentage.getProgress());
        percentage.setProgress(3);
        assertEquals("Porcentaje: 75%", ((TextView) dialog.findViewById(R.id.tvpercentage)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitLiveValue("13.1", "75");
        awaitRowText("Persiana regulable dormitorio", R.id.tv_percentage_blind, "75");
    }

    @Test
    public void variatorStepsAndTakesATypedValue() {
        // Subir raises 21.5 by 0.5 to "22.0", and bajar brings it back. A typed "19" confirmed
        // with IME_ACTION_DONE reaches standIn as "19" and comes back in the field as "19.0".
        openSection(CASA, SALON);
        assertEquals("21.5", text(row("Termostato salón"), R.id.etvalue));
        assertEquals("ºC", text(row("Termostato salón"), R.id.unidad));
        click(row("Termostato salón"), R.id.button_subir);
        awaitLiveValue("14.1", "22.0");
        awaitRowText("Termostato salón", R.id.etvalue, "22.0");
        click(row("Termostato salón"), R.id.button_bajar);
        awaitLiveValue("14.1", "21.5");

        EditText typed = row("Termostato salón").findViewById(R.id.etvalue);
        typed.setText("19");
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitLiveValue("14.1", "19");
        awaitRowText("Termostato salón", R.id.etvalue, "19.0");
    }

    /** Held down, the variator's button counts on in its field; let go, the iPlace gets the value the field shows. */
    @Test
    public void holdingTheVariatorsButtonSendsTheValueItShowsWhenLetGo() {
        openSection(CASA, SALON, false);
        View up = row("Termostato salón").findViewById(R.id.button_subir);
        // The down event at (5, 5) lands inside the button, and idling 100 ms past the long-press
        // timeout starts the hold. The field must leave 21.5 before the up event, which is sent
        // with the same down time.
        long t = SystemClock.uptimeMillis();
        up.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        await(() -> !"21.5".equals(text(row("Termostato salón"), R.id.etvalue)));
        up.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // standIn is awaited only after the release. Both sides are parsed as Float, so a field
        // showing "22.0" still matches an element holding "22".
        await(() -> !"21.5".equals(standIn.elementValue(CASA, "14.1")));
        awaitCallsAnswered();
        assertEquals(Float.valueOf(text(row("Termostato salón"), R.id.etvalue)), Float.valueOf(standIn.elementValue(CASA, "14.1")));
    }

    @Test
    public void labelSendsTheTypedText() {
        // The label's field starts as "Bienvenido". IME_ACTION_DONE sends the whole typed text as
        // the value of 15.1, and the live update shows it back in the field.
        openSection(CASA, PLANTA_BAJA);
        EditText typed = row("Mensaje pantalla").findViewById(R.id.etvalue);
        assertEquals("Bienvenido", typed.getText().toString());
        typed.setText("Buenas noches");
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitLiveValue("15.1", "Buenas noches");
        awaitRowText("Mensaje pantalla", R.id.etvalue, "Buenas noches");
    }

    /** The dimmer's literal "10;100;10": its slider runs from 10 to 100 in steps of 10. */
    @Test
    public void dimmerUnlocksAndItsSliderSetsTheLevel() {
        // With (100 − 10) / 10 = 9 steps the max is 9, and the starting level 40 sits at progress
        // (40 − 10) / 10 = 3. The slider stays disabled until the lock button is tapped, which
        // also swaps its image to unlocked.
        openSection(CASA, SALON);
        View dimmer = row("Regulador luz");
        SeekBar slider = dimmer.findViewById(R.id.seekBar);
        assertFalse(slider.isEnabled());
        assertEquals(9, slider.getMax());
        assertEquals(3, slider.getProgress());

        click(dimmer, R.id.image_button_lock_row);
        assertTrue(slider.isEnabled());
        assertEquals(R.drawable.unlocked, shadowOf(((ImageView) dimmer.findViewById(R.id.image_button_lock_row)).getDrawable()).getCreatedFromResId());

        // A drag to the end of the slider
        SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
        // The drag goes through the slider's own listener. The value field already reads 100 for
        // progress 9 (10 + 9 × 10) before onStopTrackingTouch, and 16.1 is awaited only after the
        // drag ends.
        drag.onStartTrackingTouch(slider);
        slider.setProgress(9);
        assertEquals("100", text(dimmer, R.id.value));
        drag.onStopTrackingTouch(slider);
        awaitLiveValue("16.1", "100");
        await(() -> ((SeekBar) row("Regulador luz").findViewById(R.id.seekBar)).getProgress() == 9);

        // Locked again, the slider rests and the row can be swiped once more
        click(row("Regulador luz"), R.id.image_button_lock_row);
        // Relocking disables the slider again, and the swipe that follows must open the row.
        assertFalse(((SeekBar) row("Regulador luz").findViewById(R.id.seekBar)).isEnabled());
        SwipeRevealLayout swipe = row("Regulador luz").findViewById(R.id.swipe_layout);
        swipeLeft(swipe);
        assertTrue(swipe.isOpened());
    }

    @Test
    public void climateSetpointGoesUpAndDownByATenth() {
        // The row shows the measured 21.3, the setpoint 22.0 and a visible status image; subir
        // writes 22.1 to element 20.2 and bajar brings it back to 22.0.
        openSection(CASA, SALON);
        View climate = row("Clima salón");
        assertEquals("21.3", text(climate, R.id.value));
        assertEquals("22.0", text(climate, R.id.desired_value));
        assertEquals(View.VISIBLE, climate.findViewById(R.id.image_status).getVisibility());
        click(climate, R.id.button_subir);
        awaitLiveValue("20.2", "22.1");
        awaitRowText("Clima salón", R.id.desired_value, "22.1");
        click(row("Clima salón"), R.id.button_bajar);
        awaitLiveValue("20.2", "22.0");
        awaitRowText("Clima salón", R.id.desired_value, "22.0");
    }

    @Test
    public void stateAndCustomGadgetsShowTheirStateAndOpenTheirLinkOrRunTheirRule() {
        openSection(CASA, PLANTA_BAJA);
        // The alarm's colour filter is green at first and turns red once standIn sets 17.1 to "0".
        assertEquals(stateColour(R.color.colorGreenDarkState), ((ImageView) row("Estado alarma").findViewById(R.id.iv_state)).getColorFilter());
        standIn.changeElement(CASA, "17.1", "0");
        await(() -> stateColour(R.color.colorRedDarkState).equals(((ImageView) row("Estado alarma").findViewById(R.id.iv_state)).getColorFilter()));

        // Tapping the scene's icon runs its rule: 19.1 becomes "1", while 1.1 ends at "0" and the
        // dimmer's 16.1 at "10" (it starts at 40).
        click(row("Escena noche"), R.id.iv_state);
        awaitLiveValue("19.1", "1");
        assertEquals("0", standIn.elementValue(CASA, "1.1"));
        assertEquals("10", standIn.elementValue(CASA, "16.1"));

        // ENERGIA is saved as the last section and the home fragment is reloaded so that Router is
        // listed; its icon starts an ACTION_VIEW intent for its link with FLAG_ACTIVITY_NEW_TASK
        // set.
        MySharedPreferences.saveIdLastSectionSelected(ENERGIA);
        activity.setFragment(R.id.nav_home);
        idle();
        click(row("Router"), R.id.iv_state);
        Intent link = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://www.example.com/router"), link.getData());
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aRefusedCommandPutsTheRowBackAndSaysSo() {
        openSection(CASA, SALON);
        // While refuseCommands is on, the switch falls back to rb_off and the snackbar shows
        // execution_rule_failed followed by a space and the gadget's name.
        standIn.refuseCommands(CASA, true);
        click(row("Luz salón"), R.id.rb_on);
        awaitCallsAnswered();
        assertTrue(radio(row("Luz salón"), R.id.rb_off).isChecked());
        assertEquals(activity.getString(R.string.execution_rule_failed) + " Luz salón", snackbarText());

        View dimmer = row("Regulador luz");
        SeekBar slider = dimmer.findViewById(R.id.seekBar);
        // The dimmer must be unlocked before the drag. After the refusal the slider is back at
        // progress 3 and the field at "40", matching the unchanged 16.1, and the snackbar reports
        // set_value_failed.
        click(dimmer, R.id.image_button_lock_row);
        shadowOf(slider).getOnSeekBarChangeListener().onStartTrackingTouch(slider);
        slider.setProgress(9);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        awaitCallsAnswered();
        assertEquals("40", text(dimmer, R.id.value));
        assertEquals(3, slider.getProgress());
        assertEquals(activity.getString(R.string.set_value_failed) + " Regulador luz", snackbarText());
        assertEquals("40", standIn.elementValue(CASA, "16.1"));
    }

    /** Waits until the iPlace holds the value and its live update has reached the app's database (the row is redrawn after it). */
    private void awaitLiveValue(String elementId, String value) {
        // The first wait covers the iPlace holding the value, the second the live update writing
        // that value to the database, where an empty result counts as not yet. awaitCallsAnswered
        // last lets outstanding calls finish before the caller reads the row.
        await(() -> value.equals(standIn.elementValue(CASA, elementId)));
        await(() -> {
            List<Element> stored = AppDatabase.getInstance(activity).elementDao().selectElementsById(CASA, elementId);
            return !stored.isEmpty() && value.equals(stored.get(0).getValue());
        });
        awaitCallsAnswered();
    }

    private PorterDuffColorFilter stateColour(int colour) {
        // Builds the filter a state icon is expected to carry: the colour resource resolved
        // against the activity, with SRC_ATOP. assertEquals compares it with the icon's filter.
        return new PorterDuffColorFilter(ContextCompat.getColor(activity, colour), PorterDuff.Mode.SRC_ATOP);
    }

    private static RadioButton radio(View row, int id) {
        return row.findViewById(id);
    }

    private static int imageRes(View row, int id) {
        // Returns the resource id Robolectric recorded when the drawable was created, which lets a
        // test tell door_closed from door_opened.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
