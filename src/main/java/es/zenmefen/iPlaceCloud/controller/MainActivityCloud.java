/*
 * Runs the main screen for the logged server. A drawer menu chooses which fragment fills the
 * container, and the drawer header shows the logged server plus up to three other background
 * servers the user can switch to. onCreate reads the logged Iplace row by the UUID kept in
 * preferences, then builds the toolbar, drawer and header. A menu choice is only stored in
 * preferences; the fragment is swapped when the drawer closes. While the activity is started, a
 * broadcast receiver handles connectivity, fastest-ping and notification broadcasts: it tints the
 * status bar, shows or dismisses a snackbar, restarts the SSE timer and refreshes the header.
 */
package es.zenmefen.iPlaceCloud.controller;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.Api;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.connectivity.TimerSSE;
import es.zenmefen.iPlaceCloud.db.Camera.CameraFragment;
import es.zenmefen.iPlaceCloud.db.CloudNotifications.CloudNotificationFragment;
import es.zenmefen.iPlaceCloud.db.Dashboard.DashboardFragment;
import es.zenmefen.iPlaceCloud.db.Gadget.GadgetFragment;
import es.zenmefen.iPlaceCloud.db.Iplace.AdapterServerKeepbackground;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.Nacexa.NacexaBonusFragment;
import es.zenmefen.iPlaceCloud.db.Section.Section;
import es.zenmefen.iPlaceCloud.db.Task.TasksFragment;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.service.AppearanceService;
import es.zenmefen.iPlaceCloud.service.LoginService;
import es.zenmefen.iPlaceCloud.util.ComparableVersion;
import es.zenmefen.iPlaceCloud.util.Constants;
import es.zenmefen.iPlaceCloud.util.DateUtils;
import es.zenmefen.iPlaceCloud.util.ToastUtil;
import es.zenmefen.iPlaceCloud.util.Util;
import es.zenmefen.iPlaceCloud.util.VersionChecker;
import es.zenmefen.iPlaceCloud.widget.CollectionWidgetProvider;

import java.util.Date;
import java.util.List;

public class MainActivityCloud extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, LifecycleObserver
{

    /**
     * Assigned only when onCreate finds the logged server; onResume reads its menu on every
     * resume.
     */
    NavigationView navigationView;
    /**
     * Negative marker saved as the last selected section when the favourites entry is shown, in
     * place of a real section id.
     */
    public static final int ID_FAVORITES_SECTION = -10;
    /**
     * Bound from the drawer header in onCreate; shown only when more than three other background
     * servers exist.
     */
    @BindView(R.id.show_more)
    ImageView showMore;
    /**
     * Parent view for every snackbar this screen makes.
     */
    CoordinatorLayout containerView;
    TextView mTitleToolbar;
    /**
     * The most recent snackbar. It is kept so that a later broadcast can check isShown and dismiss
     * it; each new snackbar replaces the reference.
     */
    Snackbar mSnackBar;
    /**
     * Lives in a menu item's action view, not in the header, so it is looked up by hand in
     * onCreate instead of being bound.
     */
    TextView badgeNotification;
    /**
     * Re-read from the database on each status refresh, so it follows status changes stored by
     * pings and pushes.
     */
    Iplace iplaceConnected;
    private static final String TAG = MainActivityCloud.class.getSimpleName();
    @BindView(R.id.imageViewWarning1)
    ImageView imageViewWarning1;
    @BindView(R.id.imageViewWarning2)
    ImageView imageViewWarning2;
    @BindView(R.id.imageViewWarning3)
    ImageView imageViewWarning3;
    @BindView(R.id.imageViewWarning)
    ImageView imageViewWarning;

    /**
     * Gets a click listener only while the logged server is cloud-disconnected; onDestroy clears
     * it.
     */
    @BindView(R.id.frame_layout_image_warning)
    FrameLayout frameLayoutImageWarning;
    /**
     * image0 shows the logged server, and image1 to image3 show header slots one to three.
     */
    @BindView(R.id.imageView0)
    ImageView image0;
    @BindView(R.id.imageView1)
    ImageView image1;
    @BindView(R.id.imageView2)
    ImageView image2;
    @BindView(R.id.imageView3)
    ImageView image3;
    @BindView(R.id.textView1)
    TextView serverName1;
    @BindView(R.id.textView2)
    TextView serverName2;
    @BindView(R.id.textView3)
    TextView serverName3;
    /**
     * Rows of the three header slots; setUpHeaderDrawerMenu hides all of them and then reveals one
     * per listed server.
     */
    @BindView(R.id.server1)
    LinearLayout server1;
    @BindView(R.id.server2)
    LinearLayout server2;
    @BindView(R.id.server3)
    LinearLayout server3;
    @BindView(R.id.badge_notification1)
    TextView badge1;
    @BindView(R.id.badge_notification2)
    TextView badge2;
    @BindView(R.id.badge_notification3)
    TextView badge3;

    private static final int TYPE_FAVORITES_SECTION = 10000;

    /**
     * Registered in onStart and unregistered in onStop. The three actions are tested
     * independently; an intent carries one action, so at most one branch runs per broadcast.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Broadcasts without an action are ignored, which keeps the log call and the equals
            // checks from receiving null.
            if(intent != null && intent.getAction() != null)
            {
                Log.i(TAG, intent.getAction());

                // Actualización del ping del servidor con menos latencia
                if (intent.getAction().equals("es.zenmefen.androidiplace.FASTEST_PING_UPDATED"))
                    fastestPingChangedAction(MainActivityCloud.this);

                //Actualización de las notificaciones
                if (intent.getAction().equals("es.zenmefen.androidiplace.NOTIFICATION_UPDATE")) {
                    // The header is rebuilt first, then the logged server's warning icon; the
                    // second step re-reads the row, because a notification may have changed its
                    // status.
                    setUpHeaderDrawerMenu();
                    updateVisibilityConnectionCloudStatusInLoggedIplace();
                }
                // Actualización del estado de la conexión mediante wifi o datos
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
                    connectivityChangedAction(MainActivityCloud.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, because views take their styling when they are
        // inflated.
        AppearanceService.setTheme(this);
        MySharedPreferences.printUserSessionValues();

        setContentView(R.layout.activity_main);

        // Created once and reused on every show-more click; each click sets the title, view and
        // buttons again before calling show.
        final AlertDialog.Builder iplaceDialog = new AlertDialog.Builder(this);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mTitleToolbar = toolbar.findViewById(R.id.toolbar_title);

        // The default title is hidden, because titles appear in the toolbar_title TextView that
        // setFragment sets.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        iplaceConnected = AppDatabase.getInstance(this).iplaceDao().selectByUUID(MySharedPreferences.getLoggedServerUUID());

        // When the saved UUID matches no stored server, the activity finishes with a toast and the
        // rest of the setup is skipped.
        if (iplaceConnected == null)
        {
            finish();
            ToastUtil.toast(this, R.string.server_logged_not_found, false);
        }
        else
        {

            containerView = findViewById(R.id.containerView);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // The fragment is replaced only once the drawer has finished closing.
            // onNavigationItemSelected just saves the chosen id and closes the drawer. Any close,
            // even one with no new choice, reapplies the saved id and so puts a fresh fragment
            // instance in the container.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
            {
                @Override
                public void onDrawerClosed(View drawerView)
                {
                    super.onDrawerClosed(drawerView);
                    setFragment(MySharedPreferences.getIdLastFragmentSelected());
                }
            };
            drawer.addDrawerListener(toggle);
            // Matches the toolbar's drawer icon to the drawer's current open or closed state.
            toggle.syncState();

            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            // ButterKnife binds the @BindView fields against the first header view. This must come
            // before updateVisibilityConnectionCloudStatusInLoggedIplace and
            // setUpHeaderDrawerMenu, because both touch those fields.
            View header = navigationView.getHeaderView(0);
            ButterKnife.bind(this, header);
            updateVisibilityConnectionCloudStatusInLoggedIplace();

            TextView serverSelected = header.findViewById(R.id.tvServerName);
            serverSelected.setText(getString(R.string.connected_to).concat(" " + iplaceConnected.getName()));

            TextView usernameTextView = header.findViewById(R.id.tvUsername);
            usernameTextView.setText(getString(R.string.hello).concat(" " + MySharedPreferences.getIplaceUsername()));

            Menu menu = navigationView.getMenu();
            // Takes the badge from the action view of the menu item at index 4, so this depends on
            // the order of the menu resource.
            badgeNotification = menu.getItem(4).getActionView().findViewById(R.id.badge_notification);

            setUpHeaderDrawerMenu();

            // Restores the fragment that was shown last, using the id kept in preferences.
            setFragment(MySharedPreferences.getIdLastFragmentSelected());
            // If the saved id is not in the menu, findItem returns null and setChecked throws; the
            // catch then marks the home entry instead.
            try
            {
                menu.findItem(MySharedPreferences.getIdLastFragmentSelected()).setChecked(true);
            }
            catch (Exception e)
            {
                Log.e(TAG, e.getLocalizedMessage());
                menu.findItem(R.id.nav_home).setChecked(true);
            }

            // Opens a dialog that lists every background server except the logged one, with a
            // search box that filters the list.
            showMore.setOnClickListener(view ->
            {
                View textEntryView = View.inflate(this, R.layout.dialog_list_iplaces, null);
                SearchView searchView = textEntryView.findViewById(R.id.search_view);
                ListView listView = textEntryView.findViewById(R.id.listView);

                // Queried when the button is clicked, so the list reflects the database at that
                // moment.
                List<Iplace> mListIplaces = AppDatabase.getInstance(this).iplaceDao().selectAllWithKeepBackgroundButLogged(iplaceConnected.getIPlaceId());
                AdapterServerKeepbackground mAdapterServerListOn = new AdapterServerKeepbackground(this, mListIplaces);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
                {
                    @Override
                    public boolean onQueryTextSubmit(String query)
                    {
                        // Submitting is not handled; returning false leaves the SearchView's
                        // default action in place.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // The adapter's filter runs on every keystroke; returning false leaves the
                        // SearchView to its default handling.
                        mAdapterServerListOn.getFilter().filter(newText);
                        return false;
                    }

                });

                listView.setAdapter(mAdapterServerListOn);

                iplaceDialog.setTitle("iPlaces");
                iplaceDialog.setView(textEntryView);
                iplaceDialog.setCancelable(true);
                iplaceDialog.setPositiveButton(getResources().getString(R.string.check_ok), (dialog, whichButton) -> dialog.dismiss());

                // show returns the dialog, which is kept so that the item click can dismiss it.
                AlertDialog dialog = iplaceDialog.show();

                listView.setOnItemClickListener((parent, view1, position, id) ->
                {
                    Log.d(TAG, "onItemClick");

                    // Logs into the chosen server and rebuilds the screen only if the login
                    // succeeds. The dialog is dismissed straight after the call, without waiting
                    // for the callback.
                    LoginService.performLoginOnIplace(((Iplace) parent.getAdapter().getItem(position)), MainActivityCloud.this, isPerformed ->
                    {
                        if(isPerformed)
                        {
                            recreateForLoggedServer();
                        }
                    });

                    dialog.dismiss();

                });


            });

        }

    }

    /**
     * Menu visibility is worked out again on each resume, because stored data may have changed
     * while the screen was hidden.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

            Log.d(TAG, "onResume");

            // Navigation view
            navigationView.getMenu().setGroupVisible(R.id.section2, isIpetrolVisible());
            navigationView.getMenu().setGroupVisible(R.id.section3, isNacexaBonusVisible());

            Menu menu = navigationView.getMenu();
            // When the cloud vertical preference is "petit", six entries are hidden and the
            // remaining ones stay as set above. The preference value is dereferenced, so it must
            // not be null.
            if (MySharedPreferences.getCloudVertical().equals("petit"))
            {
                menu.findItem(R.id.nav_dashboard).setVisible(false);
                menu.findItem(R.id.nav_videovigilance).setVisible(false);
                menu.findItem(R.id.nav_tasks).setVisible(false);
                menu.findItem(R.id.nav_petrol_station).setVisible(false);
                menu.findItem(R.id.nav_nacexa_bonus).setVisible(false);
                menu.findItem(R.id.nav_settings).setVisible(false);
            }

            // Runs on every resume, but checkVersionUpdates only contacts the store when its
            // preference check says a check is due.
            checkVersionUpdates();

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // receivers
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("es.zenmefen.androidiplace.FASTEST_PING_UPDATED");
        filter.addAction("es.zenmefen.androidiplace.NOTIFICATION_UPDATE");
        // Registered here and unregistered in onStop, so the header, badges and snackbars update
        // only while the activity is visible. From Android 13 the receiver is marked as not
        // exported: it still gets the system's and the app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Pairs with the registration in onStart, so the receiver is registered only between start
        // and stop.
        unregisterReceiver(receiver);
    }
    /**
     * Clears listeners on views that the activity built, so their lambdas, which capture the
     * activity, are released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (showMore != null) {
            showMore.setOnClickListener(null);
        }

        if (frameLayoutImageWarning != null) {
            frameLayoutImageWarning.setOnClickListener(null);
        }

    }

    /**
     * After switching to another server: live updates follow the newly logged server, and the
     * activity rebuilds around it.
     */
    private void recreateForLoggedServer()
    {
        // The timer is stopped and then started again. recreate() reruns onCreate, which looks up
        // the newly logged server by the UUID now stored in preferences.
        TimerSSE.stopTimer();
        TimerSSE.startTimer();
        recreate();
    }

    /**
     * Shows the logged server's warning icon while the server is cloud-disconnected. Tapping it
     * opens a dialog stating when the status last changed.
     */
    private void updateVisibilityConnectionCloudStatusInLoggedIplace()
    {
        // The row is read again, as pings and pushes change its status code in the database
        iplaceConnected = AppDatabase.getInstance(this).iplaceDao().selectByUUID(MySharedPreferences.getLoggedServerUUID());

        // Status
        if (iplaceConnected != null && iplaceConnected.isCloudDisconnected())
        {

            imageViewWarning.setVisibility(View.VISIBLE);

            // The listener reads iplaceConnected when it is clicked, so it shows the row from the
            // most recent refresh.
            frameLayoutImageWarning.setOnClickListener(view -> {

                View textEntryView = View.inflate(this, R.layout.dialog_status_connectivity, null);
                AlertDialog.Builder statusDialog = new AlertDialog.Builder(this);
                statusDialog.setTitle(R.string.status_connectivity);
                statusDialog.setView(textEntryView);
                statusDialog.setCancelable(true);
                statusDialog.setPositiveButton(getResources().getString(R.string.check_ok), (dialog, whichButton) ->
                        dialog.dismiss());

                TextView updatedTextView = textEntryView.findViewById(R.id.text_view_updated);
                // The dialog's date text is left as laid out when no status change time is stored.
                if(iplaceConnected.getLastStatusChange() != null) {
                    updatedTextView.setText(DateUtils.getUpdateDateString(iplaceConnected.getLastStatusChange()));
                }
                statusDialog.show();
            });

        }
        else
        {
            imageViewWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Fills up to three header slots, in query order, with servers that keep running in the
     * background, excluding the logged one. A fourth server reveals the show-more button, which
     * lists them all. This runs again on every NOTIFICATION_UPDATE, and hides the slots no server
     * fills any more.
     */
    private void setUpHeaderDrawerMenu()
    {
        // iplaceConnected must be non-null here, since its id is read for the query below.
        Util.setUpImagePlace(this, iplaceConnected, image0);
        Util.setUpBadge(badgeNotification, iplaceConnected);

        List<Iplace> iplaceList = AppDatabase.getInstance(this).iplaceDao().selectAllWithKeepBackgroundButLogged(iplaceConnected.getIPlaceId());

        ProgressDialog loadingProgressDialog = new ProgressDialog(this);
        loadingProgressDialog.setMessage(getResources().getString(R.string.load));
        loadingProgressDialog.setCancelable(false);

        // Every slot and the show-more button are hidden first, so slots filled on an earlier run
        // disappear when fewer servers remain.
        server1.setVisibility(View.GONE);
        server2.setVisibility(View.GONE);
        server3.setVisibility(View.GONE);
        showMore.setVisibility(View.GONE);

        if (iplaceList != null)
        {

            if (iplaceList.size() > 0)
            {
                Util.setUpImagePlace(this, iplaceList.get(0), image1);
                server1.setVisibility(View.VISIBLE);
                serverName1.setText(iplaceList.get(0).getName());
                Util.setUpBadge(badge1, iplaceList.get(0));
                // INVISIBLE rather than GONE keeps the icon's space in the row when the server is
                // connected.
                imageViewWarning1.setVisibility(iplaceList.get(0).isCloudDisconnected() ? View.VISIBLE: View.INVISIBLE);
                // Each listener captures this run's list; tapping the slot logs into that server,
                // and recreates the screen on success.
                server1.setOnClickListener(v -> {
                    LoginService.performLoginOnIplace(iplaceList.get(0), MainActivityCloud.this, isPerformed ->
                    {
                        if(isPerformed)
                        {
                            recreateForLoggedServer();
                        }
                    });
                });
            }

            if (iplaceList.size() > 1)
            {

                Util.setUpImagePlace(this, iplaceList.get(1), image2);
                server2.setVisibility(View.VISIBLE);
                serverName2.setText(iplaceList.get(1).getName());
                Util.setUpBadge(badge2, iplaceList.get(1));
                imageViewWarning2.setVisibility(iplaceList.get(1).isCloudDisconnected() ? View.VISIBLE: View.INVISIBLE);
                server2.setOnClickListener(v ->
                        LoginService.performLoginOnIplace(iplaceList.get(1), MainActivityCloud.this, isPerformed ->
                        {
                            if(isPerformed)
                            {
                                recreateForLoggedServer();
                            }
                        }));
            }

            if (iplaceList.size() > 2)
            {
                Util.setUpImagePlace(this, iplaceList.get(2), image3);
                server3.setVisibility(View.VISIBLE);
                serverName3.setText(iplaceList.get(2).getName());
                Util.setUpBadge(badge3, iplaceList.get(2));
                imageViewWarning3.setVisibility(iplaceList.get(2).isCloudDisconnected() ? View.VISIBLE: View.INVISIBLE);
                server3.setOnClickListener(v ->
                        LoginService.performLoginOnIplace(iplaceList.get(2), MainActivityCloud.this, isPerformed ->
                        {
                            if(isPerformed)
                            {
                                recreateForLoggedServer();
                            }
                        }));
            }

            // With five other servers, for example, slots one to three are filled and show-more
            // appears; with exactly three, the slots fill and the button stays hidden.
            if (iplaceList.size() > 3)
            {
                showMore.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Back first closes an open drawer; with the drawer closed, it logs out through the
     * application instead of leaving normally.
     */
    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }

        else
        {
            IplaceApplication.actionLogout(this);
        }
    }

    /**
     * Up navigation behaves exactly like back.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

    //Navigation view selected
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        //Update menu
        final int idLastSelection = item.getItemId();
        // Choosing the entry that is already saved does nothing: the drawer stays open and no
        // fragment is replaced. A new choice is saved and the drawer closes, and onDrawerClosed
        // then calls setFragment.
        if (idLastSelection != MySharedPreferences.getIdLastFragmentSelected())
        {
            MySharedPreferences.saveIdLastFragmentSelected(idLastSelection);
            drawer.closeDrawer(GravityCompat.START);
        }

        // Returning true shows the item as selected.
        return true;

    }

    /**
     * Sets the selected fragment according to idFragment
     */
    public void setFragment(int idFragment)
    {
        // Each case sets the toolbar title and replaces the container with a new fragment. An id
        // that matches no case changes nothing.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        switch (idFragment)
        {
            case R.id.nav_favorites:

                // Stores the favourites marker as the last section before GadgetFragment is shown.
                MySharedPreferences.saveIdLastSectionSelected(ID_FAVORITES_SECTION);
                mTitleToolbar.setText(getString(R.string.favorites));
                transaction.replace(R.id.container, GadgetFragment.newInstance()).commit();
                break;

            case R.id.nav_home:

                // Gets the last selected section, or the root section if there is none
                Section firstSectionFromLastServerConnected =
                        AppDatabase.getInstance(this).sectionDao().selectByIplaceId(MySharedPreferences.getIdLastSectionSelected(), iplaceConnected.getIPlaceId());
                if (firstSectionFromLastServerConnected == null)
                    firstSectionFromLastServerConnected = AppDatabase.getInstance(this).sectionDao().selectRootSection(iplaceConnected.getIPlaceId());

                if(firstSectionFromLastServerConnected != null)
                {
                    MySharedPreferences.saveIdLastSectionSelected(firstSectionFromLastServerConnected.getSectionId());
                    mTitleToolbar.setText(firstSectionFromLastServerConnected.getName());
                    transaction.replace(R.id.container, GadgetFragment.newInstance()).commit();
                }
                else
                {
                    // With no section at all for this server, the user is logged out instead of
                    // being shown an empty screen.
                    IplaceApplication.logoutSimple(this);
                }


                break;

            case R.id.nav_tasks:

                mTitleToolbar.setText(getString(R.string.task));
                transaction.replace(R.id.container, TasksFragment.newInstance()).commit();

                break;

            case R.id.nav_videovigilance:

                mTitleToolbar.setText(getString(R.string.item_cameras));
                transaction.replace(R.id.container, CameraFragment.newInstance()).commit();

                break;

            case R.id.nav_notifications:

                mTitleToolbar.setText(getString(R.string.notifications));
                transaction.replace(R.id.container, CloudNotificationFragment.newInstance()).commit();

                break;

            case R.id.nav_dashboard:

                mTitleToolbar.setText(getString(R.string.dashboard));
                transaction.replace(R.id.container, new DashboardFragment()).commit();

                break;

            case R.id.nav_petrol_station:

                mTitleToolbar.setText(getString(R.string.service_station));
                transaction.replace(R.id.container, PetrolStationFragment.newInstance()).commit();

                break;

            case R.id.nav_nacexa_bonus:
                mTitleToolbar.setText(getString(R.string.nacexa_bonus));
                transaction.replace(R.id.container, NacexaBonusFragment.newInstance()).commit();

                break;

            case R.id.nav_settings:

                mTitleToolbar.setText(getString(R.string.action_settings));
                transaction.replace(R.id.container, SettingsFragment.newInstance()).commit();

                break;

            // Logs out from the server and forgets the saved fragment, so no fragment is committed
            // in this case.
            case R.id.nav_go_to_menu:

                IplaceApplication.logoutFromIplace();
                MySharedPreferences.removeIdLastFragmentSelected();
                break;
        }
    }

    /**
     * With a network available, the status bar is tinted for a good connection and any snackbar is
     * dismissed. SSE restarts only if the last fastest ping was above zero. Without a network, the
     * status bar is tinted for zero and an indefinite snackbar asks the user to turn off airplane
     * mode or to turn on a connection.
     */
    private void connectivityChangedAction(Context mContext) {

        Log.d(TAG, "connectivity changed");

        if (Util.isNetworkAvailable(this)) {

            // Dismiss the Snackbar while the connectivity is back
            Util.tintStatusBarDependingOnMs(mContext, Constants.GOOD_CONNECTION_MINIMUM_MS);
            if (MySharedPreferences.getMillisecondsFastestServerURL() > 0)
                TimerSSE.startTimer();
            if (mSnackBar != null && mSnackBar.isShown()) {
                mSnackBar.dismiss();
            }

        } else {

            // Show Snackbar when there's no internet connectivity
            Util.tintStatusBarDependingOnMs(mContext, 0);
            // The global AIRPLANE_MODE_ON setting reads 1 when airplane mode is on; 0 is used when
            // the setting is missing.
            int mode = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
            if (mode == 1)
                mSnackBar = Snackbar.make(containerView, getString(R.string.remove_airplane_mode), Snackbar.LENGTH_INDEFINITE);
            else
                mSnackBar = Snackbar.make(containerView, getString(R.string.activate_the_connection), Snackbar.LENGTH_INDEFINITE);

            // The snackbar action opens the system settings screen.
            mSnackBar.setAction(R.string.action_settings, view -> startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0));
            mSnackBar.show();

        }

    }

    /**
     * Tints the status bar by the fastest ping time. If the fastest URL reaches the cloud while
     * the stored row says disconnected, the row is marked connected and the icon is refreshed. A
     * ping of 0 ms while a network is up shows a red reconnect snackbar; any other result
     * dismisses a shown snackbar and restarts SSE.
     */
    private void fastestPingChangedAction(Context mContext) {

        // Any exception is logged, and the remaining steps for this broadcast are skipped.
        try {

            Util.tintStatusBarDependingOnMs(this, MySharedPreferences.getMillisecondsFastestServerURL());

            if (MySharedPreferences.isFastestServerURLConnectedToCloud() && iplaceConnected != null && iplaceConnected.isCloudDisconnected()) {

                // Marcar el iPlace como conectado
                AppDatabase.getInstance(this).iplaceDao().updateCodeNotification(Iplace.CLOUD_CODE_CONNECTED, new Date().getTime(), iplaceConnected.getIPlaceId());
                updateVisibilityConnectionCloudStatusInLoggedIplace();

            }

            if (MySharedPreferences.getMillisecondsFastestServerURL() == 0 && Util.isNetworkAvailable(this)) {

                mSnackBar = Snackbar.make(containerView, getString(R.string.connection_unavaliable), Snackbar.LENGTH_INDEFINITE);
                mSnackBar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.colorRed));
                // Reconnect pings both of the logged server's addresses. SSE restarts only if the
                // new fastest time is above zero; a failed ping shows a toast.
                mSnackBar.setAction(R.string.reconnect, view -> Api.getMsFromIplace(new String[]{iplaceConnected.getIp1(), iplaceConnected.getIp2()}, true, new Api.PingCallback() {
                    @Override
                    public void onSuccess(long[] milliseconds) {
                        if (MySharedPreferences.getMillisecondsFastestServerURL() > 0) {
                            TimerSSE.stopTimer();
                            TimerSSE.startTimer();
                        }
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.toast(mContext, R.string.error3, true);
                    }
                }));
                mSnackBar.show();

            } else if (mSnackBar != null && mSnackBar.isShown()) { // Close the SnackBar because can access to the server

                mSnackBar.dismiss();

                // Restart the SSE connection
                TimerSSE.stopTimer();
                TimerSSE.startTimer();

            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }

    }

    /**
     * Runs only when a check is due and a network is available.
     */
    private void checkVersionUpdates() {

        if (MySharedPreferences.needUpdateLastVersionChecker() && Util.isNetworkAvailable(this)) {
            final String minimumVersion = "1.33.0";
            // The check time is saved before the lookup, so a lookup that fails still counts until
            // the next check is due.
            MySharedPreferences.saveLastUpdateVersionChecker();
            // The store lookup runs on the task's worker thread, so the main thread does not wait
            // for it; its answer is handled on the main thread in onPostExecute. By then the
            // screen may be gone (recreated for another server, say), and then nothing is shown.
            VersionChecker versionChecker = new VersionChecker() {
                @Override
                protected void onPostExecute(String lastVersionStore) {
                    // Compares the store's version with the fixed minimum, not with the installed
                    // one. For example, "1.34.0" against "1.33.0" compares greater than zero, so
                    // the dialog is shown; "1.33.0" gives 0, so it is not. A null answer or a
                    // destroyed activity shows nothing.
                    if (!isDestroyed() && (lastVersionStore != null) && (new ComparableVersion(lastVersionStore).compareTo(new ComparableVersion(minimumVersion)) > 0)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityCloud.this);
                        builder.setMessage(R.string.new_update_description).setTitle(R.string.new_update_title);
                        builder.setPositiveButton(R.string.update, (dialog, id) -> {
                            final String appPackageName = getPackageName();
                            try {
                                // Tries the store app first; when no activity handles that scheme,
                                // the store's web page opens instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                            dialog.dismiss();
                        });
                        builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            };
            versionChecker.execute();
        }

    }

    /**
     * Static, and uses the application instance, so it works without this activity. It broadcasts
     * an APPWIDGET_UPDATE carrying every current CollectionWidgetProvider widget id, so that each
     * widget is asked to refresh.
     */
    public static void updateWidgetFavorites() {
        Intent intentUpdate = new Intent(IplaceApplication.getInstance(), CollectionWidgetProvider.class);
        intentUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] idArray = AppWidgetManager.getInstance(IplaceApplication.getInstance()).getAppWidgetIds(new ComponentName(IplaceApplication.getInstance(), CollectionWidgetProvider.class));
        intentUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idArray);
        IplaceApplication.getInstance().sendBroadcast(intentUpdate);
    }

    /*
    Some fragments might be invisible if there are no data from db
     */
    private boolean isIpetrolVisible() {

        // Starts visible; it is hidden only when all three tables are empty or a lookup throws.
        boolean result = true;

        try {
            // The service-station entry shows if any of the price pole, pump or tank tables has
            // rows for this server. A database error hides it.
            // checkIfHasRows answers null, not false, for a table with no rows.
            if (!Boolean.TRUE.equals(AppDatabase.getInstance(IplaceApplication.getInstance()).pricePoleDao().checkIfHasRows(iplaceConnected.getIPlaceId())) && !Boolean.TRUE.equals(AppDatabase.getInstance(IplaceApplication.getInstance()).pumpDao().checkIfHasRows(iplaceConnected.getIPlaceId())) && !Boolean.TRUE.equals(AppDatabase.getInstance(IplaceApplication.getInstance()).tankDao().checkIfHasRows(iplaceConnected.getIPlaceId()))) {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }

        return result;

    }


    /**
     * Shows the bonus entry only when its table has rows for the logged server; any exception from
     * the lookup hides it.
     */
    private boolean isNacexaBonusVisible() {

        boolean result = true;

        try {
            // The result is negated directly, so it is expected to be true or false; a throw here
            // falls through to the catch.
            if (!AppDatabase.getInstance(IplaceApplication.getInstance()).nacexaBonusDao().checkIfHasRows(iplaceConnected.getIPlaceId())) {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }


}
