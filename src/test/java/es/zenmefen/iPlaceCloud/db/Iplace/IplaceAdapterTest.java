package es.zenmefen.iPlaceCloud.db.Iplace;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.LoginActivityCloud;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;
import es.zenmefen.iPlaceCloud.db.Gadget.GadgetFragment;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w411dp-h800dp")
public class IplaceAdapterTest extends IplaceTestBase {

    /** As Android 14 does for an app targeting it: a receiver must say whether it is exported. */
    @Before
    public void receiversSayIfExported() {
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
    }

    @After
    public void receiversUnchecked() {
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    @Test
    public void tappingAnIplaceLogsInAndOpensTheMainScreen() {
        logInToCloud();
        LoginActivityCloud list = Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
        tapIplace(list, "Casa");

        Intent main = awaitMainScreenStarted(list);
        assertEquals(CASA, MySharedPreferences.getLoggedServerUUID());
        assertTrue(MySharedPreferences.isIplaceLogged());
        assertNotNull(AppDatabase.getInstance(list).sectionDao().selectRootSection(CASA));
        await(() -> standIn.sseConnections(CASA) == 1);

        MainActivityCloud activity = Robolectric.buildActivity(MainActivityCloud.class, main).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GadgetFragment);
        assertEquals("Casa", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_home).isChecked());
    }

    @Test
    public void aWrongIplacePasswordShowsTheFailureAndStaysOnTheList() {
        logInToCloud();
        IplaceDao iplaceDao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).iplaceDao();
        Iplace casa = iplaceDao.selectByUUID(CASA);
        casa.setPassword("casa4321");
        iplaceDao.insert(casa);
        LoginActivityCloud list = Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
        tapIplace(list, "Casa");

        await(() -> list.getString(R.string.incorrect_credentials).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextMainScreen(list));
        assertFalse(MySharedPreferences.isIplaceLogged());
    }

    private static void tapIplace(LoginActivityCloud activity, String name) {
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        await(() -> recyclerView.getAdapter().getItemCount() == 3);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            View row = recyclerView.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.server_name)).getText().toString().equals(name)) {
                row.findViewById(R.id.front_layout).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static Intent awaitMainScreenStarted(LoginActivityCloud activity) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextMainScreen(activity)) != null);
        return started[0];
    }

    /** The next MainActivityCloud start, passing over the permission requests of the login screen. */
    private static Intent nextMainScreen(LoginActivityCloud activity) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(MainActivityCloud.class.getName()))
                return intent;
        }
        return null;
    }
}
