/*
 * Robolectric tests for the screen that lists local iPlaces: reaching it from the login screen,
 * searching, adding through IplaceLocalFormDialog, editing, deleting and tapping a row to log in.
 * Each test seeds rows straight into the Room database with addLocalIplace, builds
 * IplaceLocalActivity, and waits with await until the RecyclerView shows the expected names before
 * it touches a row. Edit and delete are reached through swipeOpen, which drags a SwipeRevealLayout
 * row open first, and the form is driven through type, text and save, all of which find the dialog
 * as the fragment in android.R.id.content. Outcomes are checked on screen (rows, toasts, dialogs)
 * and also in the database, in MySharedPreferences and in standIn's counters.
 */
package es.zenmefen.iPlaceCloud.db.Iplace;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.android.material.navigation.NavigationView;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.controller.LoginActivityCloud;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;
import es.zenmefen.iPlaceCloud.db.Gadget.GadgetFragment;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs on a 411dp by 800dp screen, the same configuration the other screen tests use.
 */
@Config(qualifiers = "w411dp-h800dp")
public class IplaceLocalActivityTest extends IplaceTestBase {

    @Test
    public void theOtherIplacesButtonListsTheLocalIplacesWithTheirSearch() {
        logInToCloud();
        addLocalIplace("Chalet Sierra", "http://192.168.1.20");
        addLocalIplace("Nave Industrial", "http://192.168.1.30");
        addLocalIplace("Chalet Playa", "http://192.168.1.40");

        // The click only records the launch; nextStarted hands back that intent, so the activity
        // is built the way the button started it.
        LoginActivityCloud login = Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
        login.findViewById(R.id.otherIplaces).performClick();
        IplaceLocalActivity activity = Robolectric.buildActivity(IplaceLocalActivity.class, nextStarted(IplaceLocalActivity.class)).setup().get();
        // The rows were inserted as Sierra, Nave, Playa but are expected as Playa, Sierra, Nave,
        // so the list is ordered by name, not by insertion.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The account's cloud iPlaces are not among them
        await(() -> rowNames(list).equals(List.of("Chalet Playa", "Chalet Sierra", "Nave Industrial")));

        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("chalet", false);
        // The query "chalet" matches both names that begin with a capital C, so the filter ignores
        // case and only Nave Industrial is dropped.
        await(() -> rowNames(list).size() == 2 && !rowNames(list).contains("Nave Industrial"));
    }

    @Test
    public void addingALocalIplaceStoresItAndIncompleteDataIsRefused() {
        // No rows are seeded here, so the empty-state view must show before the add button is
        // used.
        IplaceLocalActivity activity = Robolectric.buildActivity(IplaceLocalActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.empty_text_view).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.add).performClick();
        idle();
        IplaceLocalFormDialog form = form(activity);
        // A new entry opens the form with the add title, where the edit test gets the edit title.
        assertEquals(activity.getString(R.string.title_add_place), ((Toolbar) form.getView().findViewById(R.id.toolbar)).getTitle().toString());
        type(form, R.id.name_iplace, "Chalet Sierra");
        type(form, R.id.ip_iplace, "192.168.1.20:8080");
        type(form, R.id.user_iplace, "admin");

        // The password and external address are still blank, so this save is refused with the
        // data_check_place toast and nothing is written.
        save(form);
        assertEquals(activity.getString(R.string.data_check_place), ShadowToast.getTextOfLatestToast());
        assertTrue(AppDatabase.getInstance(activity).iplaceDao().selectAll().isEmpty());

        type(form, R.id.pass_iplace, "clave");
        type(form, R.id.ip_externa, "https://chalet.example.es");
        save(form);
        // Once the save succeeds, the dialog fragment is gone from android.R.id.content.
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> rowNames(list).equals(List.of("Chalet Sierra")));
        Iplace stored = AppDatabase.getInstance(activity).iplaceDao().selectAll().get(0);
        assertEquals(Iplace.TYPE_IPLACE, stored.getType());
        assertEquals("http://192.168.1.20:8080", stored.getIp1());
        assertEquals("https://chalet.example.es", stored.getIp2());
        assertEquals("admin", stored.getUsername());
        assertEquals("clave", stored.getPassword());
    }

    @Test
    public void editingALocalIplaceOpensTheFormFilledInAndSavesTheChange() {
        // The two-argument helper stores admin and clave, which the filled-in form is expected to
        // show below.
        String id = addLocalIplace("Chalet Sierra", "http://192.168.1.20");
        IplaceLocalActivity activity = Robolectric.buildActivity(IplaceLocalActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> rowNames(list).size() == 1);

        // The edit button is only reachable after the row has been swiped open.
        swipeOpen(list, 0).findViewById(R.id.edit).performClick();
        idle();
        IplaceLocalFormDialog form = form(activity);
        assertEquals(activity.getString(R.string.title_edit_place), ((Toolbar) form.getView().findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Chalet Sierra", text(form, R.id.name_iplace));
        assertEquals("http://192.168.1.20", text(form, R.id.ip_iplace));
        assertEquals("admin", text(form, R.id.user_iplace));
        assertEquals("clave", text(form, R.id.pass_iplace));

        type(form, R.id.name_iplace, "Chalet de la Sierra");
        type(form, R.id.ip_iplace, "192.168.1.21");
        save(form);
        await(() -> rowNames(list).equals(List.of("Chalet de la Sierra")));
        // The row is looked up by its original UUID and the count stays at 1, so an edit updates
        // the entry in place.
        Iplace stored = AppDatabase.getInstance(activity).iplaceDao().selectByUUID(id);
        assertEquals("http://192.168.1.21", stored.getIp1());
        assertEquals(1, AppDatabase.getInstance(activity).iplaceDao().selectAll().size());
    }

    @Test
    public void deletingALocalIplaceTellsItsServerAndDropsTheRowAndItsData() {
        // These are the credentials the iPlace at standIn.iplaceUrl(CASA) accepts; the
        // wrong-password test uses "otra" instead.
        String id = addLocalIplace("Casa de campo", standIn.iplaceUrl(CASA), "admin", "casa1234");
        IplaceLocalActivity activity = Robolectric.buildActivity(IplaceLocalActivity.class).setup().get();
        // Used once: its data is stored under its own id
        logInToIplace(activity, id);
        // The session values are cleared so the delete runs with no iPlace logged in, while the
        // sections stored under the id remain, as the next line checks.
        MySharedPreferences.removeIplaceSessionValues();
        assertFalse(AppDatabase.getInstance(activity).sectionDao().selectAllByIplaceId(id).isEmpty());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> rowNames(list).size() == 1);

        // Delete does not act at once: it opens an AlertDialog with the check_delete message.
        swipeOpen(list, 0).findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.check_delete), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await(() -> rowNames(list).isEmpty() && activity.findViewById(R.id.empty_text_view).getVisibility() == View.VISIBLE);
        // Confirming sends exactly one delete to the CASA iPlace, and both the iPlace row and its
        // sections leave the database.
        assertEquals(1, standIn.smartphonesDeleted(CASA));
        assertNull(AppDatabase.getInstance(activity).iplaceDao().selectByUUID(id));
        assertTrue(AppDatabase.getInstance(activity).sectionDao().selectAllByIplaceId(id).isEmpty());
    }

    @Test
    public void aLocalIplaceThatDoesNotAnswerIsDeletedAllTheSame() {
        // An address where no iPlace answers, so the server call on delete fails.
        addLocalIplace("Chalet apagado", "http://127.0.0.1:1");
        IplaceLocalActivity activity = Robolectric.buildActivity(IplaceLocalActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> rowNames(list).size() == 1);

        swipeOpen(list, 0).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row still goes, and the could_not_connect_server toast arrives afterwards, so a
        // failed server call does not block the local delete.
        await(() -> rowNames(list).isEmpty());
        await(() -> activity.getString(R.string.could_not_connect_server).equals(ShadowToast.getTextOfLatestToast()));
        // The last dialog shown has been closed once the attempt ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tappingALocalIplacePingsItLogsInAndOpensTheMainScreen() {
        String id = addLocalIplace("Casa de campo", standIn.iplaceUrl(CASA), "admin", "casa1234");
        IplaceLocalActivity activity = Robolectric.buildActivity(IplaceLocalActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> rowNames(list).size() == 1);

        // A tap on the row's front layout, not a swipe, starts the ping and login.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.front_layout).performClick();
        AtomicReference<Intent> main = new AtomicReference<>();
        // The main screen is started only after the iPlace answers, so the check polls nextStarted
        // and updateAndGet keeps the first intent found, so a later poll returning null cannot
        // overwrite it.
        await(() -> main.updateAndGet(found -> found != null ? found : nextStarted(MainActivityCloud.class)) != null);
        MainActivityCloud mainScreen = Robolectric.buildActivity(MainActivityCloud.class, main.get()).setup().get();
        idle();
        assertFalse(mainScreen.isFinishing());
        // Only the end of the text is checked, as the server name may follow other text in that
        // view.
        assertTrue(((TextView) mainScreen.findViewById(R.id.tvServerName)).getText().toString().endsWith("Casa de campo"));
        // A successful login stores the iPlace's UUID and the URL that answered as the session's
        // server.
        assertEquals(id, MySharedPreferences.getLoggedServerUUID());
        assertEquals(standIn.iplaceUrl(CASA), MySharedPreferences.getLoggedFastestServerURL());
        // Sections are downloaded and stored under the local iPlace's own id.
        assertFalse(AppDatabase.getInstance(activity).sectionDao().selectAllByIplaceId(id).isEmpty());
        // It opens on the gadgets, and live updates start
        assertTrue(mainScreen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GadgetFragment);
        assertTrue(((NavigationView) mainScreen.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_home).isChecked());
        // Exactly one live-update connection is open to CASA once the main screen is up.
        await(() -> standIn.sseConnections(CASA) == 1);
    }

    @Test
    public void aLocalIplaceWithAWrongPasswordOrNoAnswerIsNotEntered() {
        // Same address as the working case but password "otra", which CASA refuses.
        addLocalIplace("Casa de campo", standIn.iplaceUrl(CASA), "admin", "otra");
        addLocalIplace("Chalet apagado", "http://127.0.0.1:1");
        IplaceLocalActivity activity = Robolectric.buildActivity(IplaceLocalActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> rowNames(list).size() == 2);

        // Position 0 is Casa de campo, because "Ca" sorts before "Ch"; position 1 is Chalet
        // apagado.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.front_layout).performClick();
        await(() -> activity.getString(R.string.incorrect_credentials).equals(ShadowToast.getTextOfLatestToast()));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.front_layout).performClick();
        await(() -> activity.getString(R.string.could_not_connect_server).equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure starts the main screen or leaves an iPlace session stored.
        assertNull(nextStarted(MainActivityCloud.class));
        assertFalse(MySharedPreferences.isIplaceLogged());
    }

    /** A local iPlace as IplaceLocalFormDialog stores it. */
    private static String addLocalIplace(String name, String ip1, String user, String password) {
        // A fresh random UUID per call gives each seeded row its own id, returned for later
        // lookups by selectByUUID.
        String id = UUID.randomUUID().toString();
        AppDatabase.getInstance(IplaceApplication.getInstance()).iplaceDao().insert(new Iplace(id, user, password, ip1, "",
                name, 0, true, null, null, true, Iplace.TYPE_IPLACE, 0, null));
        return id;
    }

    /**
     * Default credentials admin and clave, which the edit test expects to see in the form.
     */
    private static String addLocalIplace(String name, String ip1) {
        return addLocalIplace(name, ip1, "admin", "clave");
    }

    /**
     * Returns the form only while it is the fragment held in android.R.id.content; once a save
     * succeeds that slot is empty.
     */
    private static IplaceLocalFormDialog form(IplaceLocalActivity activity) {
        return (IplaceLocalFormDialog) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Sets the text directly, with no key events, which is enough for the form to read it on save.
     */
    private static void type(IplaceLocalFormDialog form, int id, String text) {
        ((EditText) form.getView().findViewById(id)).setText(text);
    }

    private static String text(IplaceLocalFormDialog form, int id) {
        return ((EditText) form.getView().findViewById(id)).getText().toString();
    }

    /**
     * Fires the toolbar's save item as a tap would; idle lets the save and any toast finish before
     * the caller checks.
     */
    private static void save(IplaceLocalFormDialog form) {
        ((Toolbar) form.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.save, 0);
        idle();
    }

    /** Drags the row sideways as a finger does, uncovering its edit and delete actions. */
    private static View swipeOpen(RecyclerView list, int position) {
        // The item view of each row must be a SwipeRevealLayout, or this cast fails.
        SwipeRevealLayout row = (SwipeRevealLayout) list.findViewHolderForAdapterPosition(position).itemView;
        long now = SystemClock.uptimeMillis();
        // All touches are at the row's vertical middle so only the horizontal drag counts.
        float y = row.getHeight() / 2f;
        // Down at x=20, moves to 120 and 400, up at 400: a 380 px rightward drag over 60 ms, wide
        // and quick enough to open the row.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 120, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 400, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 400, y, 0));
        // idleFor(300) lets the row's settle movement end before isOpened is read.
        idleFor(300);
        // Fails here, not later at findViewById, when the drag did not open the row.
        assertTrue(row.isOpened());
        return row;
    }
}
