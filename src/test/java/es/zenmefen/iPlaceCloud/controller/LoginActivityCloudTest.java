/*
 * Drives LoginActivityCloud through its own widgets. logIn fills the name and password fields and
 * clicks the login button. Tests then await the results from the account: the list of its three
 * iPlaces and the registered device token, toasts on refusal, a search that appears past five
 * rows, the logout confirmation, the vertical's launcher alias and logo, forwarding to
 * MainActivityCloud when an iPlace session exists, and idle pooled connections. The w411dp-h800dp
 * qualifier fixes the screen size for every test. addCloudIplaces writes rows straight into the
 * iplace table, and the tests await the list's adapter count to see them picked up.
 */
package es.zenmefen.iPlaceCloud.controller;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.Api;
import es.zenmefen.iPlaceCloud.api.CustomOkHttpClient;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import okhttp3.ConnectionPool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w411dp-h800dp")
public class LoginActivityCloudTest extends IplaceTestBase {

    /**
     * Base of the launcher alias component names checked in the vertical test.
     */
    private static final String PACKAGE = "es.zenmefen.iPlaceCloud";

    /**
     * Sets up a fresh screen; the second overload lets a test keep its own ActivityController and
     * still log in through it.
     */
    private static LoginActivityCloud logIn(String user, String password) {
        return logIn(Robolectric.buildActivity(LoginActivityCloud.class).setup().get(), user, password);
    }

    private static LoginActivityCloud logIn(LoginActivityCloud activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.inputname)).setText(user);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        // The click only starts the login; callers await its outcome.
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void cloudLoginListsTheAccountsIplaces() {
        LoginActivityCloud activity = logIn(CLOUD_USER, CLOUD_PASSWORD);

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The account holds three iPlaces, so the list is complete once the adapter counts three.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(MySharedPreferences.isCloudLogged());
        await(() -> standIn.deviceTokens().contains(IplaceApplication.FCM_TOKEN));
        // Exactly one token is registered, so the login does not register the device twice.
        assertEquals(1, standIn.deviceTokens().size());
    }

    @Test
    public void cloudLoginRefusesAWrongPasswordAndAnEmptyField() {
        LoginActivityCloud activity = logIn(CLOUD_USER, "otra");
        await(() -> activity.getString(R.string.incorrect_credentials).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MySharedPreferences.isCloudLogged());
        // The button is enabled again after the refusal, so the user can retry.
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());

        // The password field was cleared by the failed attempt: the form's own check answers
        ShadowToast.reset();
        activity.findViewById(R.id.btn_login).performClick();
        idle();
        // The empty-field toast comes from the form's own check, and with no request sent, no
        // device token was ever registered.
        assertEquals(activity.getString(R.string.empty_credentials), ShadowToast.getTextOfLatestToast());
        assertTrue(standIn.deviceTokens().isEmpty());
    }

    @Test
    public void searchFiltersAndRanksTheIplacesWhenThereAreMoreThanFive() {
        ActivityController<LoginActivityCloud> controller = Robolectric.buildActivity(LoginActivityCloud.class).setup();
        LoginActivityCloud activity = logIn(controller.get(), CLOUD_USER, CLOUD_PASSWORD);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        SearchView search = activity.findViewById(R.id.search_view);
        await(() -> list.getAdapter().getItemCount() == 3);
        // With three rows, at most five, the search stays hidden.
        assertEquals(View.GONE, search.getVisibility());

        // Three more rows bring the count to six, more than five.
        addCloudIplaces("Casa Playa", "Nave Norte", "Casa Campo Norte");
        await(() -> list.getAdapter().getItemCount() == 6);
        // Back on the screen, the search shows
        controller.pause().resume();
        assertEquals(View.VISIBLE, search.getVisibility());

        // Rows with more of the words come first; Oficina has none of them
        search.setQuery("casa norte", false);
        // "casa norte": Casa Campo Norte holds both words and ranks first; 6 rows minus Oficina,
        // which holds neither word, leaves 5.
        await(() -> rowNames(list).size() == 5 && rowNames(list).get(0).equals("Casa Campo Norte"));

        // The list changing under the typed search keeps it applied
        addCloudIplaces("Casa Norte Vieja");
        // Casa Norte Vieja also holds both words: 7 rows filter to 6, and the two rows with both
        // words fill the first two places in either order.
        await(() -> rowNames(list).size() == 6 && rowNames(list).subList(0, 2).containsAll(Arrays.asList("Casa Campo Norte", "Casa Norte Vieja")));
        assertFalse(rowNames(list).contains("Oficina"));
    }

    @Test
    public void cloudLogoutAfterItsConfirmationBringsBackTheLoginForm() {
        LoginActivityCloud activity = logIn(CLOUD_USER, CLOUD_PASSWORD);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 3);
        await(() -> standIn.deviceTokens().size() == 1);
        // A local row of type TYPE_IPLACE is inserted so the logout can be shown to leave it in
        // place.
        AppDatabase.getInstance(activity).iplaceDao().insert(new Iplace("local-1", "admin", "clave",
                "http://192.168.1.20", "", "Chalet", 0, true, null, null, true, Iplace.TYPE_IPLACE, 0, null));

        activity.findViewById(R.id.btn_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.close_cloud_session), shadowOf(confirm).getMessage().toString());
        // Only the positive button of the confirmation goes on to log out.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The list empties once the account's rows are gone.
        await(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(MySharedPreferences.isCloudLogged());
        assertTrue(AppDatabase.getInstance(activity).iplaceDao().selectAllCloud().isEmpty());
        // Local iPlaces are not the account's: they stay
        assertEquals(1, AppDatabase.getInstance(activity).iplaceDao().selectAll().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inputLayout_name).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_logout).getVisibility());
        // The device token is unregistered on logout, asynchronously, hence the await.
        await(() -> standIn.deviceTokens().isEmpty());
    }

    @Test
    public void theAccountsVerticalSwitchesTheLauncherAliasAndLogo() {
        // The vertical is set before login, so the login answer carries it.
        standIn.setVertical("nacexa");
        LoginActivityCloud activity = logIn(CLOUD_USER, CLOUD_PASSWORD);
        PackageManager packageManager = activity.getPackageManager();
        ComponentName nacexa = new ComponentName(PACKAGE, PACKAGE + ".controller.LoginActivityCloudNacexa");
        // The alias is enabled only after the login answer arrives, so the state is awaited.
        await(() -> packageManager.getComponentEnabledSetting(nacexa) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        // Every other listed alias must be disabled; its name serves as the assertion message.
        for (String other : new String[]{"Iplace", "GrupoOn", "Petit", "Respira", "FreeEnergia", "KontrolWat"}) {
            assertEquals(other, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    packageManager.getComponentEnabledSetting(new ComponentName(PACKAGE, PACKAGE + ".controller.LoginActivityCloud" + other)));
        }
        assertEquals(R.drawable.ic_logo_nacexa, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.ic_logo)).getDrawable()).getCreatedFromResId());

        // The launcher now starts the app through the vertical's alias
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
        // A MAIN/LAUNCHER lookup limited to the package resolves to the one enabled alias.
        assertEquals(nacexa.getClassName(), packageManager.resolveActivity(launcher, 0).activityInfo.name);
    }

    @Test
    public void withAnIplaceSessionStoredTheStartForwardsToTheMainScreen() {
        logInToCloud();
        LoginActivityCloud first = Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
        logInToIplace(first, CASA);

        // Drops what the first screen started, so the check below can be satisfied only by the
        // second screen's start.
        shadowOf(first).clearNextStartedActivities();

        // Only the start matters: setup runs the screen through create, start and resume, and the
        // forwarding happens there.
        LoginActivityCloud activity = Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
        assertNotNull(nextStarted(MainActivityCloud.class));
    }

    @Test
    public void tappingAnIplaceLeavesNoConnectionHeld() {
        logInToCloud();
        logInToIplace(Robolectric.buildActivity(LoginActivityCloud.class).setup().get(), CASA);

        // Each answer read, its connection waits in the pool for the next call, the ping's too
        ConnectionPool pool = CustomOkHttpClient.getCustomOkHttpClient(Api.TIME_OUT_PING_HTTP).connectionPool();
        // Idle equal to total means no connection is still in use.
        await(() -> pool.idleConnectionCount() == pool.connectionCount());
    }

    /** More cloud iPlaces of the account, stored as getUserCloudInfo stores them. */
    private static void addCloudIplaces(String... names) {
        // Each name serves as both the row's id and its shown name, in rows of type TYPE_CLOUD
        // like the account's own.
        for (String name : names) {
            AppDatabase.getInstance(IplaceApplication.getInstance()).iplaceDao().insert(new Iplace(name, "admin", "clave",
                    "http://127.0.0.1:1", "", name, 0, true, null, null, true, Iplace.TYPE_CLOUD, 102, null));
        }
    }
}
