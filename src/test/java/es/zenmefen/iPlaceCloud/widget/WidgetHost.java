package es.zenmefen.iPlaceCloud.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.TextView;

import com.android.internal.widget.IRemoteViewsFactory;

import es.zenmefen.iPlaceCloud.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen of the widget tests. It places the widget as a launcher does (Robolectric's
 * AppWidgetManager binds it and calls the provider), shows the RemoteViews the provider sends, and
 * fills the grid the way the system's RemoteViewsAdapter does: it binds the app's
 * RemoteViewsService and asks its factory for the rows after each update. Taps go through the
 * views, so the provider gets the PendingIntent template filled in with the row's intent.
 */
class WidgetHost {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final int widgetId;
    private Intent serviceIntent;
    private IRemoteViewsFactory factory;

    WidgetHost() {
        // Each update drawn afresh inside an AppWidgetHostView, the only parent a remote adapter binds in
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        widgetId = widgets.createWidget(CollectionWidgetProvider.class, R.layout.widget_layout);
    }

    View view() {
        return widgets.getViewFor(widgetId);
    }

    String text(int viewId) {
        return ((TextView) view().findViewById(viewId)).getText().toString();
    }

    boolean shows(int viewId) {
        return view().findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /**
     * The grid as it shows now. A widget drawn anew connects its RemoteViewsAdapter to the app's
     * RemoteViewsService, which reloads the factory's data; then every row is drawn.
     */
    GridView grid() {
        GridView grid = view().findViewById(R.id.grid_view);
        if (!(grid.getAdapter() instanceof Rows)) {
            RemoteViewsAdapter adapter = ReflectionHelpers.getField(grid, "mRemoteAdapter");
            Intent intent = adapter.getRemoteViewsServiceIntent();
            try {
                boolean loaded = false;
                if (factory == null || !new Intent.FilterComparison(intent).equals(new Intent.FilterComparison(serviceIntent))) {
                    serviceIntent = intent;
                    factory = IRemoteViewsFactory.Stub.asInterface(Robolectric.buildService(CollectionWidgetService.class, intent).create().get().onBind(intent));
                    // A factory made now loaded its data in onCreate
                    loaded = !factory.isCreated();
                }
                if (!loaded) {
                    factory.onDataSetChanged();
                }
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
            grid.setAdapter(new Rows());
        }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2400);
        return grid;
    }

    /** The row of the gadget with this name. */
    View row(String title) {
        GridView grid = grid();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    List<String> titles() {
        GridView grid = grid();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        return titles;
    }

    void tap(String title) {
        GridView grid = grid();
        View row = row(title);
        int position = grid.getPositionForView(row);
        grid.performItemClick(row, position, grid.getItemIdAtPosition(position));
    }

    void tap(String title, int viewId) {
        row(title).findViewById(viewId).performClick();
    }

    /** Removes the widget's factory from the service, as the system does when the widget goes. */
    void remove() throws RemoteException {
        if (factory != null) factory.onDestroy(serviceIntent);
    }

    /**
     * The system's RemoteViewsAdapter while its service connection is pending: no data yet. The
     * host above makes the connection (Robolectric's own adapter would start the service from
     * inside the provider's update). Tests that place a widget use it with @Config(shadows).
     */
    @Implements(RemoteViewsAdapter.class)
    public static class PendingRemoteViewsAdapter {

        @Implementation
        protected boolean isDataReady() {
            return false;
        }
    }

    /** The rows as the system's adapter gives them: the factory's RemoteViews, applied in the grid. */
    private class Rows extends BaseAdapter {

        @Override
        public int getCount() {
            try {
                return factory.getCount();
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            try {
                return factory.getItemId(position);
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                RemoteViews row = factory.getViewAt(position);
                return row.apply(parent.getContext(), parent);
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
        }
    }
}
