package es.zenmefen.iPlaceCloud.db.Gadget;

import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.connectivity.TimerSSE;
import es.zenmefen.iPlaceCloud.controller.LoginActivityCloud;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The gadget screen as a user reaches it: cloud login, a tap on the iPlace (LoginService, then
 * TimerSSE as IplaceAdapter starts it) and MainActivityCloud on the home entry, which shows the last
 * selected section.
 */
@Config(qualifiers = "w411dp-h800dp")
public abstract class GadgetScreenTestBase extends IplaceTestBase {

    protected MainActivityCloud activity;

    /** Opens the iPlace's home screen on the section a previous pick left selected, with live updates on. */
    protected MainActivityCloud openSection(String iPlaceId, int sectionId) {
        return openSection(iPlaceId, sectionId, true);
    }

    protected MainActivityCloud openSection(String iPlaceId, int sectionId, boolean liveUpdates) {
        logInToCloud();
        LoginActivityCloud login = Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
        logInToIplace(login, iPlaceId);
        MySharedPreferences.saveIdLastSectionSelected(sectionId);
        if (liveUpdates) TimerSSE.startTimer();
        activity = Robolectric.buildActivity(MainActivityCloud.class).setup().get();
        if (liveUpdates) await(() -> standIn.sseConnections(iPlaceId) == 1);
        idle();
        return activity;
    }

    protected RecyclerView list() {
        return activity.findViewById(R.id.recycler_view);
    }

    /** The names of the rows, in the order shown. */
    protected List<String> rowNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) names.add(text(row(i), R.id.type_name));
        return names;
    }

    /** The row shown at a position, scrolled into view. */
    protected View row(int position) {
        RecyclerView list = list();
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of the gadget with that name, scrolled into view. */
    protected View row(String name) {
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            View row = row(i);
            if (name.equals(text(row, R.id.type_name))) return row;
        }
        throw new AssertionError("no row " + name);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected void click(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    /** Waits until the gadget's row shows this text in the view with that id. */
    protected void awaitRowText(String name, int id, String expected) {
        await(() -> expected.equals(text(row(name), id)));
    }

    /** Types into the search field of the screen's menu. */
    protected void search(String query) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        ((SearchView) item.getActionView()).setQuery(query, false);
    }

    /** The text of the snackbar shown last, or null. */
    protected String snackbarText() {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text, found);
        return found.isEmpty() ? null : found.get(found.size() - 1).getText().toString();
    }

    private static void collect(View view, int id, List<TextView> found) {
        if (view.getId() == id) found.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
    }

    /** A finger's swipe to the left across the view. */
    protected static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 700, 50, 0));
        for (int x = 680; x >= 100; x -= 20) view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 50, 0));
        idleFor(300);
    }
}
