/*
 * Robolectric tests for the tasks screen of a logged-in iPlace. openTasks logs in to the cloud and
 * to CASA, saves nav_tasks as the last entry so MainActivityCloud reopens on it, and keeps the
 * main activity and task list in fields for the helpers. row finds a task by its shown name, on
 * reads its on and off radio buttons, and stored reads the task's activated flag from the
 * database, so each change can be checked on screen, in the database and in standIn.
 */
package es.zenmefen.iPlaceCloud.db.Task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.LoginActivityCloud;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w411dp-h800dp")
public class TasksFragmentTest extends IplaceTestBase {

    private MainActivityCloud main;
    private RecyclerView list;

    /** Logged in to Casa, the main screen reopens on the tasks entry (the last one chosen). */
    private void openTasks() {
        LoginActivityCloud login = Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
        logInToCloud();
        logInToIplace(login, CASA);
        // Without this saved entry the main screen would not open on the tasks list.
        MySharedPreferences.saveIdLastFragmentSelected(R.id.nav_tasks);
        main = Robolectric.buildActivity(MainActivityCloud.class).setup().get();
        list = main.findViewById(R.id.list_tasks);
        idle();
    }

    private View row(String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.itemname)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Also asserts that exactly one of the two radio buttons is checked before returning the on
     * state.
     */
    private static boolean on(View row) {
        assertEquals(((RadioButton) row.findViewById(R.id.rb_on)).isChecked(), !((RadioButton) row.findViewById(R.id.rb_off)).isChecked());
        return ((RadioButton) row.findViewById(R.id.rb_on)).isChecked();
    }

    /**
     * Throws when no task with that id is stored for CASA, rather than returning false.
     */
    private boolean stored(int taskId) {
        for (Task t : AppDatabase.getInstance(main).taskDao().selectAll(CASA)) if (t.getTaskId() == taskId) return t.isActivated();
        throw new AssertionError("no task " + taskId);
    }

    @Test
    public void tasksAreListedWithTheirStateAndOnOffSendsTheStatus() {
        openTasks();
        // CASA has three tasks; the checks below pair Luces al anochecer with task 1 and Riego
        // matinal with task 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(on(row("Luces al anochecer")));
        assertFalse(on(row("Riego matinal")));
        assertTrue(on(row("Alarma nocturna")));

        // The database is awaited first and standIn checked after; idle then lets the row redraw
        // before its buttons are read.
        row("Riego matinal").findViewById(R.id.rb_on).performClick();
        await(() -> stored(2));
        assertTrue(standIn.taskActivated(CASA, 2));
        idle();
        assertTrue(on(row("Riego matinal")));

        row("Luces al anochecer").findViewById(R.id.rb_off).performClick();
        await(() -> !stored(1));
        assertFalse(standIn.taskActivated(CASA, 1));
        idle();
        assertFalse(on(row("Luces al anochecer")));
    }

    @Test
    public void aRefusedOrUnsentChangeKeepsTheTaskAndSaysWhy() {
        openTasks();
        // Alarma nocturna (task 3) is one the stand-in iPlace refuses to change (HTTP 500)
        row("Alarma nocturna").findViewById(R.id.rb_off).performClick();
        await(() -> main.getString(R.string.task_not_executed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(standIn.taskActivated(CASA, 3));
        assertTrue(stored(3));
        assertTrue(on(row("Alarma nocturna")));

        // without a network nothing is sent
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the change is refused at once, so idle is enough here and no
        // await is needed.
        row("Riego matinal").findViewById(R.id.rb_on).performClick();
        idle();
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // The iPlace, the database and the row all still show the task off.
        assertFalse(standIn.taskActivated(CASA, 2));
        assertFalse(stored(2));
        assertFalse(on(row("Riego matinal")));
    }

    @Test
    public void anIplaceWithoutTasksSaysSo() {
        // OFICINA is an iPlace with no tasks.
        LoginActivityCloud login = Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
        logInToCloud();
        logInToIplace(login, OFICINA);
        MySharedPreferences.saveIdLastFragmentSelected(R.id.nav_tasks);
        main = Robolectric.buildActivity(MainActivityCloud.class).setup().get();
        // With no tasks, the list is hidden and the empty text and image are shown instead.
        assertEquals(View.GONE, main.findViewById(R.id.list_tasks).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_tasks_list).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_image_view).getVisibility());
    }
}
