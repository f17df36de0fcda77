/*
 * Shows the notifications stored for the logged-in server in a list that can be filtered by level,
 * opens a detail dialog on tap, and marks unread entries read after a delay. The adapter is seeded
 * from the database in onCreate. Each LiveData emission from the ViewModel then resets the filter
 * to All, and the radio listener reloads the list from the database and wires item clicks. Each
 * emission also schedules a mark-as-read pass on the shared handler. Pull-to-refresh asks the
 * server for notifications and only stops the spinner itself.
 */
package es.zenmefen.iPlaceCloud.db.CloudNotifications;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.util.Constants;
import es.zenmefen.iPlaceCloud.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CloudNotificationFragment extends Fragment {

    private static final String TAG = "CloudNotificationFragment";
    private CloudNotificationViewModel mViewModel;
    private CloudNotificationAdapter mAdapter;
    private RecyclerView recyclerView;
    private TextView emptyNotificationsListTextView;
    private ImageView emptyNotificationsImageView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RadioGroup filterRadioGroup;
    // Uses the looper of the thread that creates the fragment, the main thread. Its delayed
    // mark-as-read passes are dropped when the fragment is destroyed.
    private final Handler handler = new Handler();

    public static CloudNotificationFragment newInstance() {
        return new CloudNotificationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so its LiveData is
        // kept across configuration changes.
        mViewModel = ViewModelProviders.of(this).get(CloudNotificationViewModel.class);
        // The adapter starts with a synchronous query of every notification for the logged-in
        // server, so the list has data before the LiveData first delivers.
        mAdapter = new CloudNotificationAdapter(getActivity(),
                AppDatabase.getInstance(getActivity()).cloudNotificationDao().selectAllNotificationsByIplace(MySharedPreferences.getLoggedServerUUID()));
        setHasOptionsMenu(true);
        // LiveData only delivers once the fragment is started, which is after onCreateView has
        // found the radio group the callback uses.
        subscribeUiUpdates();
        // Schedules a first mark-as-read pass even if the LiveData never emits.
        markAllAsRead();
    }

    private void subscribeUiUpdates() {
        // Update the list when the data changes
        mViewModel.notifications.observe(this, notificationsList -> {
            if (notificationsList != null) {
                // Runs before the empty check because resetting the filter replaces the adapter
                // data again through the radio listener.
                showNotificationsInUi(notificationsList);
                // Re-run on every change so rows that arrive unread while the screen is open are
                // also marked after the delay.
                markAllAsRead();
                setupListEmptyViewVisibility(mAdapter.getItemCount());
            }
        });
    }

    private void showNotificationsInUi(final List<CloudNotification> notificationsList) {

        mAdapter.setData(notificationsList);


        // Resetting to All reloads the list through the radio listener, so the data just set is
        // replaced by that query's result.
        checkRadioButtonAll();


    }

    /**
     * Adds the detail fragment over the activity content and puts it on the back stack, so Back
     * removes it; does nothing while the fragment is detached.
     */
    public void showDetailNotification(CloudNotification cloudNotification) {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

            CloudNotificationDetailDialogFragment notificationDialogFragment = CloudNotificationDetailDialogFragment.newInstance(cloudNotification);

            // Add the fragment.  Start a fragment transaction
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            // Add the fragment on top of the activity content
            transaction.add(android.R.id.content, notificationDialogFragment).addToBackStack(null)
                    // Execute the changes specified
                    .commit();
        }
    }

    /**
     * RadioGroup.check does not notify when the id is already checked, so clearCheck first fires
     * the listener with -1, which falls to the default branch; without it a repeated reset would
     * not reload the list.
     */
    private void checkRadioButtonAll() {
        filterRadioGroup.clearCheck();
        filterRadioGroup.check(R.id.all);
    }

    /**
     * Captures the unread rows and their ids now. After 4000 ms, if any were found, it flips their
     * in-memory flag, resets the filter, marks every notification of the server read in the
     * database, sends the captured ids to the server and broadcasts an update. The database call
     * covers all rows for the server, not only the captured ones, and the server callback ignores
     * both outcomes. With nothing unread at call time the posted task does nothing.
     */
    private void markAllAsRead() {
        final List<CloudNotification> notificationsNoReadList = AppDatabase.getInstance(getActivity()).cloudNotificationDao().selectAllNotReadByIplace(MySharedPreferences.getLoggedServerUUID());

        final List<String> notificationIdList = new ArrayList<>();
        for (CloudNotification cloudNotification : notificationsNoReadList) {
            notificationIdList.add(cloudNotification.getNotificationId());
        }
        handler.postDelayed(() -> {
            if (!notificationsNoReadList.isEmpty()) {
                for (CloudNotification cloudNotification : notificationsNoReadList) {
                    cloudNotification.setRead(true);
                }
                checkRadioButtonAll();
                AppDatabase.getInstance(getActivity()).cloudNotificationDao().markAllAsReadByIplaceId(MySharedPreferences.getLoggedServerUUID());
                ApiCloudService.insertNotificationAsRead(new ApiCloudService.ApiCloudCallback() {
                    @Override
                    public void successful(Response response) {
                    }

                    @Override
                    public void fail(Throwable t) {
                    }
                }, notificationIdList);
                Intent intent = new Intent(Constants.notificationUpdateBroadcast);
                IplaceApplication.getInstance().sendBroadcast(intent);
            }
        }, 4000);
    }

    @Override
    public void onDestroy() {
        // Drops pending mark-as-read tasks so none runs after the fragment is gone, when
        // getActivity would return null.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_notifications_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            // The filter menu item toggles the radio group between shown and hidden.
            filterRadioGroup.setVisibility(filterRadioGroup.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        if (getActivity() != null) {
            getActivity().setTitle(R.string.notifications);
        }

        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this::refreshAction);
        recyclerView = view.findViewById(R.id.list_notifications);

        // use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // specify an adapter
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        // Add a ItemDecoration between the list items
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));

        emptyNotificationsListTextView = view.findViewById(R.id.empty_notification_list);
        emptyNotificationsImageView = view.findViewById(R.id.empty_notification_image);

        filterRadioGroup = view.findViewById(R.id.filter_radio_group);
        // Each checked id picks a level query, 1 for info up to 4 for fatal. Any other id,
        // including the -1 sent by clearCheck and the All button, loads every notification for the
        // server.
        filterRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            List<CloudNotification> list;
            switch (checkedId){
                case R.id.info:
                    list = AppDatabase.getInstance(getActivity()).cloudNotificationDao().selectAllNotificationsByIplaceAndLevel(MySharedPreferences.getLoggedServerUUID(), 1);
                    break;
                case R.id.warning:
                    list = AppDatabase.getInstance(getActivity()).cloudNotificationDao().selectAllNotificationsByIplaceAndLevel(MySharedPreferences.getLoggedServerUUID(), 2);
                    break;
                case R.id.error:
                    list = AppDatabase.getInstance(getActivity()).cloudNotificationDao().selectAllNotificationsByIplaceAndLevel(MySharedPreferences.getLoggedServerUUID(), 3);
                    break;
                case R.id.fatal:
                    list = AppDatabase.getInstance(getActivity()).cloudNotificationDao().selectAllNotificationsByIplaceAndLevel(MySharedPreferences.getLoggedServerUUID(), 4);
                    break;
                default:
                    list = AppDatabase.getInstance(getActivity()).cloudNotificationDao().selectAllNotificationsByIplace(MySharedPreferences.getLoggedServerUUID());
                    break;
            }
            mAdapter.setData(list);
            // Item clicks are wired only here, and each LiveData emission reaches this listener
            // through checkRadioButtonAll.
            mAdapter.setOnItemClickListener((v, position) -> showDetailNotification(mAdapter.getItem(position)));
            setupListEmptyViewVisibility(mAdapter.getItemCount());
        });

        return view;
    }

    /**
     * With zero items the swipe layout and the list inside it are hidden and the empty text and
     * image shown; any positive count reverses this.
     */
    private void setupListEmptyViewVisibility(int itemCount) {
        if (itemCount == 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
            emptyNotificationsListTextView.setVisibility(View.VISIBLE);
            emptyNotificationsImageView.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            emptyNotificationsListTextView.setVisibility(View.GONE);
            emptyNotificationsImageView.setVisibility(View.GONE);
        }
    }


    /**
     * Success only stops the spinner; the list changes only through the LiveData observer or the
     * filter listener. On failure a toast reports the connection problem before the spinner stops.
     */
    private void refreshAction() {
        ApiCloudService.getCloudNotifications(new ApiCloudService.ApiCloudCallback() {
            @Override
            public void successful(Response response) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void fail(Throwable t) {
                ToastUtil.toast(getContext(), R.string.could_not_connect_server, true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

}
