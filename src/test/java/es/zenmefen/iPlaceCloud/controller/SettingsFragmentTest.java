/*
 * Robolectric tests for the settings screen, opened from the drawer. They cover the grouping
 * choice and how the gadgets list follows it, and the push switch when the cloud accepts a change,
 * refuses it or answers with no body. They also cover dashboard sections stored per iPlace,
 * refresh-all, the info labels and the notification sound item. Stored effects are read through
 * MySharedPreferences, per-iPlace SharedPreferences files and the Iplace row in AppDatabase, and
 * the cloud side through standIn.
 */
package es.zenmefen.iPlaceCloud.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w411dp-h800dp")
public class SettingsFragmentTest extends IplaceTestBase {

    /**
     * Logs in to the given iPlace's main screen and opens the settings entry of the drawer.
     */
    private MainActivityCloud openSettings(String iPlaceId) {
        MainActivityCloud activity = openMainScreen(iPlaceId);
        openFromDrawer(activity, R.id.nav_settings);
        return activity;
    }

    private static String text(MainActivityCloud activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void groupingByTypeIsStoredAndTheGadgetsScreenFollowsIt() {
        MainActivityCloud activity = openSettings(CASA);
        activity.findViewById(R.id.rb_type).performClick();
        // The stored value is read right after the click, with no idle, so the choice is expected
        // to be saved during the click itself.
        assertEquals("type", MySharedPreferences.getGadgetsGroupedBy());

        // The root section "Casa" holds "Estado alarma" (type 48) and "General planta baja" (type 25):
        // each row gets the header of its type
        openFromDrawer(activity, R.id.nav_home);
        // With grouping by type, each of the first two rows of the home list shows a visible
        // header holding its type's name, in the order of types.
        RecyclerView gadgets = activity.findViewById(R.id.recycler_view);
        String[] types = {"Estado", "General"};
        for (int i = 0; i < types.length; i++) {
            View row = gadgets.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(View.VISIBLE, row.findViewById(R.id.header).getVisibility());
            assertEquals(types[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
        }
    }

    @Test
    public void thePushSwitchShowsTheCloudsStatusAndATapSendsTheChange() {
        MainActivityCloud activity = openSettings(CASA);
        Switch push = activity.findViewById(R.id.switchNotifAlways);
        // The checked state is read only after the switch is enabled; CASA starts with push on.
        await(push::isEnabled);
        assertTrue(push.isChecked());

        push.performClick();
        // Both conditions are awaited: standIn must hold false for this app's FCM token, and the
        // switch must be enabled again, before its new state and the stored keepBackground flag
        // are checked.
        await(() -> Boolean.FALSE.equals(standIn.pushStatus(CASA, IplaceApplication.FCM_TOKEN)) && push.isEnabled());
        assertFalse(push.isChecked());
        assertFalse(AppDatabase.getInstance(activity).iplaceDao().selectByUUID(CASA).getKeepBackground());
    }

    @Test
    public void thePushSwitchComesBackWhenTheCloudRefusesTheChange() {
        MainActivityCloud activity = openSettings(CASA);
        Switch push = activity.findViewById(R.id.switchNotifAlways);
        await(push::isEnabled);

        // The sessions expire before the tap, so the push change request itself is the call that
        // gets refused.
        standIn.expireSessions();
        push.performClick();
        // The refused change is undone: the switch is usable again and shows what the cloud holds
        await(() -> push.isEnabled() && push.isChecked());
        // standIn records no push status for the token, and the stored keepBackground flag stays
        // true.
        assertEquals(null, standIn.pushStatus(CASA, IplaceApplication.FCM_TOKEN));
        assertTrue(AppDatabase.getInstance(activity).iplaceDao().selectByUUID(CASA).getKeepBackground());
    }

    @Test
    public void thePushSwitchComesBackWhenTheCloudAnswersTheChangeWithNoBody() {
        MainActivityCloud activity = openSettings(CASA);
        Switch push = activity.findViewById(R.id.switchNotifAlways);
        await(push::isEnabled);

        // From here on, standIn answers the push change with no content.
        standIn.answerPushChangeWithNoContent(true);
        push.performClick();
        // No state came back: the switch is usable again and shows what was stored
        await(() -> push.isEnabled() && push.isChecked());
        assertTrue(AppDatabase.getInstance(activity).iplaceDao().selectByUUID(CASA).getKeepBackground());
    }

    @Test
    public void theChosenDashboardSectionsAreStoredForTheLoggedIplace() {
        MainActivityCloud activity = openSettings(CASA);
        activity.findViewById(R.id.item_dashboard).performClick();
        // The latest AlertDialog is the dashboard chooser; lights and weather are unticked, and
        // the positive button saves.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBoxLights)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.checkBoxWeather)).setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        SharedPreferences casa = activity.getSharedPreferences(CASA, Context.MODE_PRIVATE);
        // Each default is the opposite of the expected value, so a key that was never written
        // fails instead of passing on its default.
        assertFalse(casa.getBoolean("lightsDashboardVisible", true));
        assertFalse(casa.getBoolean("weatherDashboardVisible", true));
        // Every other section key is its name plus "DashboardVisible" and is expected to be stored
        // as true; the name doubles as the assertion message.
        for (String section : new String[]{"switchs", "erroneous", "network", "security", "blinds", "clima", "states"}) {
            assertTrue(section, casa.getBoolean(section + "DashboardVisible", false));
        }
        // Files are named after the iPlace id, and ESTACION_NORTE's stays empty because the choice
        // belongs to the logged iPlace only.
        assertTrue(activity.getSharedPreferences(ESTACION_NORTE, Context.MODE_PRIVATE).getAll().isEmpty());

        // Reopening the dialog reads the stored values back: lights stays unticked and plugs stays
        // ticked.
        activity.findViewById(R.id.item_dashboard).performClick();
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(((CheckBox) again.findViewById(R.id.checkBoxLights)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.checkBoxPlugs)).isChecked());
    }

    @Test
    public void refreshAllRunsAFullSyncOfTheIplaceAgain() {
        MainActivityCloud activity = openSettings(CASA);
        // syncAt from before the refresh; the value after it must be strictly greater.
        long lastSync = AppDatabase.getInstance(activity).iplaceDao().selectByUUID(CASA).getSyncAt();

        // Clearing earlier toasts makes sure the awaited toast is one raised by this tap.
        ShadowToast.reset();
        activity.findViewById(R.id.item_refresh_all_name).performClick();
        await(() -> activity.getString(R.string.success_synchronized).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppDatabase.getInstance(activity).iplaceDao().selectByUUID(CASA).getSyncAt() > lastSync);
    }

    @Test
    public void refreshAllWithNoStoredRowForTheLoggedIplaceSaysSo() {
        MainActivityCloud activity = openMainScreen(CASA);
        // The iPlace's row is gone, as when the account no longer lists it, while its session is kept
        awaitCallsAnswered();
        AppDatabase.getInstance(activity).iplaceDao().delete(CASA);
        openFromDrawer(activity, R.id.nav_settings);

        ShadowToast.reset();
        activity.findViewById(R.id.item_refresh_all_name).performClick();
        idle();
        assertEquals(activity.getString(R.string.server_logged_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInfoLabelsShowTheIplaceTheAppVersionAndItsAddress() {
        MainActivityCloud activity = openSettings(CASA);
        assertEquals("Casa", text(activity, R.id.label_iplace_detail));
        assertEquals("1.33.0", text(activity, R.id.label_iplace_version_detail));
        assertEquals(standIn.iplaceUrl(CASA).substring("http://".length()), text(activity, R.id.label_iplace_ip_detail));
    }

    @Test
    public void anIplaceReachedThroughTheCloudRelayShowsItIsConnectedThroughTheCloud() {
        MainActivityCloud activity = openMainScreen(CASA);
        Iplace casa = AppDatabase.getInstance(activity).iplaceDao().selectByUUID(CASA);
        // As the ping leaves it when the relay answers first
        MySharedPreferences.saveLoggedFastestServerURL(casa.getIp2());
        // With the saved fastest URL equal to the iPlace's ip2, the address label shows the
        // cloud_connected text in place of an address.
        openFromDrawer(activity, R.id.nav_settings);
        assertEquals(activity.getString(R.string.cloud_connected), text(activity, R.id.label_iplace_ip_detail));
    }

    @Test
    public void theNotificationSoundItemOpensTheSystemSettingsPageOfThisApp() {
        MainActivityCloud activity = openSettings(CASA);
        activity.findViewById(R.id.item_sound_notification).performClick();
        // The tap starts an activity whose intent asks for the application details settings page,
        // with a package URI naming this app's own package.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:es.zenmefen.iPlaceCloud", started.getDataString());
    }
}
