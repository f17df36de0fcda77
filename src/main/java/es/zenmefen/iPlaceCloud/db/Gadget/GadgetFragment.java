/*
 * Shows the logged-in server's gadgets as a list, loaded from the local database in onCreate and
 * handed to a GadgetAdapter; the list holds either the favourites or the gadgets of the last
 * chosen section. A broadcast receiver is registered on attach and unregistered on detach; it
 * listens for per-element update intents and patches the matching elements in the adapter's rows
 * on the main thread. Swipe-to-refresh calls the API: a reply with sync data recreates the
 * activity, and otherwise each returned element is rebroadcast as an update intent, which the
 * receiver then picks up. Outside favourites, the options menu offers a search filter and a
 * section picker; picking a section saves it and replaces this fragment with a fresh instance.
 */
package es.zenmefen.iPlaceCloud.db.Gadget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.Api;
import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.db.Element.Element;
import es.zenmefen.iPlaceCloud.db.IplaceData;
import es.zenmefen.iPlaceCloud.db.Section.AdapterSections;
import es.zenmefen.iPlaceCloud.db.Section.Section;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class GadgetFragment extends Fragment {
    private static final String TAG = GadgetFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Built once in onCreate, before onCreateView reads its mGadgets; updateElements later mutates
     * the Element objects inside that list in place instead of re-querying.
     */
    private GadgetAdapter mAdapter;
    private SearchView searchView;
    /**
     * Created in onAttach, where its constructor registers it with the attaching context; onDetach
     * unregisters it through the activity.
     */
    private DomoticBroadCastReceiver domoticBroadCastReceiver;
    private TextView emptyGadgetListTextView;
    private ImageView emptyImageView;
    private SwipeRefreshLayout swipeRefreshLayout;

    public GadgetFragment() {
    }

    public static GadgetFragment newInstance() {
        return new GadgetFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two preferences choose the query: favourites ignore both section and grouping, while
        // otherwise the grouping value picks the ordering query within the last selected section.
        List<Gadget> gadgetsByIplace;
        if (MySharedPreferences.isFavoritesSelected()) {
            gadgetsByIplace = AppDatabase.getInstance(getActivity()).gadgetDao().selectAllFavoriteGadgets(MySharedPreferences.getLoggedServerUUID());
        } else {
            switch (MySharedPreferences.getGadgetsGroupedBy()) {
                case "name":
                    gadgetsByIplace = AppDatabase.getInstance(getActivity()).gadgetDao().selectAllGadgetsByIplaceInSectionOrderByName(MySharedPreferences.getLoggedServerUUID(), MySharedPreferences.getIdLastSectionSelected());
                    break;
                case "type":
                    gadgetsByIplace = AppDatabase.getInstance(getActivity()).gadgetDao().selectAllGadgetsByIplaceInSectionOrderByType(MySharedPreferences.getLoggedServerUUID(), MySharedPreferences.getIdLastSectionSelected());
                    break;
                case "widget":
                    gadgetsByIplace = AppDatabase.getInstance(getActivity()).gadgetDao().selectAllGadgetsByIplaceInSectionGroupedByWidget(MySharedPreferences.getLoggedServerUUID(), MySharedPreferences.getIdLastSectionSelected());
                    break;
                // Any grouping value other than the three cases falls back to the name ordering,
                // just like "name".
                default:
                    gadgetsByIplace = AppDatabase.getInstance(getActivity()).gadgetDao().selectAllGadgetsByIplaceInSectionOrderByName(MySharedPreferences.getLoggedServerUUID(), MySharedPreferences.getIdLastSectionSelected());
                    break;
            }
        }
        // The raw rows are enriched by Gadget.getGadgetsWithElementsAndRulesAndWidgets before the
        // adapter gets them, and the query runs only here, so showing another section is done by
        // creating a new fragment.
        mAdapter = new GadgetAdapter(getActivity(), Gadget.getGadgetsWithElementsAndRulesAndWidgets(gadgetsByIplace));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Creating the receiver is what starts listening, because its constructor registers it; it
        // must stay paired with the unregister in onDetach.
        domoticBroadCastReceiver = new DomoticBroadCastReceiver(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // When no activity is available at this point, the unregister call is skipped.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(domoticBroadCastReceiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gadgets, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyGadgetListTextView = view.findViewById(R.id.empty_gadget_list);
        emptyImageView = view.findViewById(R.id.empty_image_view);
        // The empty-state image and text depend on whether favourites are shown, so the empty
        // message matches the list being viewed.
        if (getActivity() != null) {
            if (MySharedPreferences.isFavoritesSelected()) {
                emptyImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_star_black_48dp));
                emptyGadgetListTextView.setText(R.string.empty_favorites);
            } else {
                emptyImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_home_black_48dp));
                emptyGadgetListTextView.setText(R.string.no_gadgets);
            }
            // Row dividers are added only for the name grouping; the type and widget groupings get
            // none.
            if (MySharedPreferences.getGadgetsGroupedBy().equals("name")) {
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            }
        }
        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this::refreshAction);
        //OPTIONS MENU
        setHasOptionsMenu(!MySharedPreferences.isFavoritesSelected());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // With no item animator, the notifyItemChanged calls from updateElements redraw rows
        // without a change animation.
        recyclerView.setItemAnimator(null);
        // Visibility is decided from the full mGadgets size, not from a filtered count, and only
        // when the view is created.
        changeListVisibilityBasedOnNumberOfGadgets(mAdapter.mGadgets.size());
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ((GadgetAdapter) recyclerView.getAdapter()).getFilter().filter(newText);
                return false;
            }
        });
    }

    /**
     * A tap on the navigation item less than 2000 ms after the last accepted one is ignored; for
     * example, a second tap 500 ms later opens no second dialog.
     */
    private static final long MIN_CLICK_INTERVAL = 2000;
    private long lastClickTime = 0;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_navigation) {
            // elapsedRealtime counts from boot and ignores wall-clock changes; with lastClickTime
            // starting at 0, the first tap passes once the device has been up for over 2 s.
            long currentClickTime = SystemClock.elapsedRealtime();
            long elapsedTime = currentClickTime - lastClickTime;
            if (elapsedTime < MIN_CLICK_INTERVAL) {
                // Returning false reports the item as not handled.
                return false;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            showAlertSections();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Metodo que sirve para obtener las secciones ordenadas segun el tipo
     * seleccionado
     */
    private List<Section> getSectionsBySortedType() {
        // By name, the DAO returns the sections that have gadgets. By hierarchy, the tree is
        // flattened depth first from the root, down to three levels below it, with each parent
        // followed by its children.
        final String LOGGED_SERVER_UUID = MySharedPreferences.getLoggedServerUUID();
        if (MySharedPreferences.getSectionsSortedBy() == MySharedPreferences.SECTION_SORTED_BY_NAME) {
            return AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectAllHavingGadgets(MySharedPreferences.getLoggedServerUUID());
        } else {
            List<Section> sectionsOrderedBySections = new ArrayList<>();
            //obtenemos la root section
            Section rootSection = AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectRootSection(LOGGED_SERVER_UUID);
            if (rootSection != null) {
                List<Section> subSections = AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectSectionsByParent(rootSection.getSectionId(), LOGGED_SERVER_UUID);
                //obtenemos las subsecciones de nivel 1
                List<Section> subSectionToAdd = new ArrayList<>();
                // Example: a root R with children A and B, where A has child A1 and A1 has child
                // A1x, gives R, A, A1, A1x, B; sections deeper than level three are not listed.
                for (int i = 0; i < subSections.size(); i++) {
                    subSectionToAdd.add(subSections.get(i));
                    //Obtenemos las subsecciones del nivel dos
                    if (AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectSectionsByParent(subSections.get(i).getSectionId(), LOGGED_SERVER_UUID).isEmpty() == false) {
                        List<Section> subSectionsFromLevelTwo = AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectSectionsByParent(subSections.get(i).getSectionId(), LOGGED_SERVER_UUID);
                        for (int j = 0; j < subSectionsFromLevelTwo.size(); j++) {
                            subSectionToAdd.add(subSectionsFromLevelTwo.get(j));
                            //Obtenemos las subsecciones del nivel 3
                            if (AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectSectionsByParent(subSectionsFromLevelTwo.get(j).getSectionId(), LOGGED_SERVER_UUID).isEmpty() == false) {
                                // Level-three children are added without looking any further down.
                                subSectionToAdd.addAll(AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectSectionsByParent(subSectionsFromLevelTwo.get(j).getSectionId(), LOGGED_SERVER_UUID));
                            }
                        }
                    }
                }
                // The root goes first, ahead of every subsection collected above.
                sectionsOrderedBySections.add(rootSection);
                sectionsOrderedBySections.addAll(subSectionToAdd);
                return sectionsOrderedBySections;
            } else {
                // With no root section for the server, the user is logged out and the method falls
                // through to return an empty list.
                IplaceApplication.logoutSimple(getActivity());
            }
        }
        return new ArrayList<>();
    }

    /**
     * Metodo que sirve para mostrar un alert con todos los secciones a seleccionar
     */
    private void showAlertSections() {
        if(null != getActivity()) {
            // The dialog is created before its content view so that the item-click lambdas below
            // can dismiss it.
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setNegativeButton(R.string.close1_action, (dialog12, which) -> dialog12.dismiss()).create();
            if (alertDialog.getWindow() != null) {
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTopToBottom;
            }

            View contentView = View.inflate(getActivity(), R.layout.dialog_sections, null);

            RecyclerView recyclerView = contentView.findViewById(R.id.listSections);
            ImageButton sortByButton = contentView.findViewById(R.id.sort_by);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // The adapter is built from the currently saved sort order.
            AdapterSections adapterSections = new AdapterSections(getSectionsBySortedType());
            adapterSections.setOnItemClickListener((v, position) -> {
                // Clicks whose position lies outside 0 to count-1, such as -1, are ignored.
                if (position >= 0 && position < adapterSections.getItemCount()) {
                    alertDialog.dismiss();
                    showDetailGadgets(adapterSections.getItem(position));
                }
            });
            recyclerView.setAdapter(adapterSections);

            alertDialog.setView(contentView);
            alertDialog.show();

            // Each press toggles the saved sort order between hierarchy and name, swaps the button
            // icon, and installs a fresh adapter built from the new order, with the same click
            // handling as the first one.
            sortByButton.setOnClickListener(v -> {
                if (MySharedPreferences.getSectionsSortedBy() == MySharedPreferences.SECTION_SORTED_BY_HIERARCHY) {
                    MySharedPreferences.saveSectionsSortedBy(MySharedPreferences.SECTION_SORTED_BY_NAME);
                    sortByButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sort_by_alphabet));
                } else {
                    MySharedPreferences.saveSectionsSortedBy(MySharedPreferences.SECTION_SORTED_BY_HIERARCHY);
                    sortByButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sort_by_hierarchy));
                }
                AdapterSections resortedAdapterSections = new AdapterSections(getSectionsBySortedType());
                resortedAdapterSections.setOnItemClickListener((v1, position) -> {
                    if (position >= 0 && position < resortedAdapterSections.getItemCount()) {
                        alertDialog.dismiss();
                        showDetailGadgets(resortedAdapterSections.getItem(position));
                    }
                });
                recyclerView.setAdapter(resortedAdapterSections);
            });
        }
    }

    private void showDetailGadgets(Section section) {
        if(null != getActivity()) {
            // The new fragment's onCreate reads this saved id, so it must be saved before the
            // replace transaction is committed.
            MySharedPreferences.saveIdLastSectionSelected(section.getSectionId());
            FragmentManager fm = getActivity().getSupportFragmentManager();
            Fragment fragment = GadgetFragment.newInstance();
            // Replacing this fragment with a new instance reruns the database query for the chosen
            // section; the toolbar title is then set directly on the activity's view.
            fm.beginTransaction().setCustomAnimations(R.anim.fade_in,R.anim.fade_out).replace(R.id.container, fragment).commit();
            TextView tv = getActivity().findViewById(R.id.toolbar_title);
            tv.setText(section.getName());
        }
    }

    private void refreshAction() {
        // The flag passed to the API comes from the stored record of the logged-in server.
        Api.getIplaceData(AppDatabase.getInstance(getActivity()).iplaceDao().selectByUUID(MySharedPreferences.getLoggedServerUUID()).isNeedSync(), new ApiCloudService.ApiCloudCallback() {
            @Override
            public void successful(Response response) {
                // The spinner is stopped before the body is inspected, so it stops even when
                // handling the reply throws.
                swipeRefreshLayout.setRefreshing(false);
                try {
                    IplaceData iplaceData = (IplaceData) response.body();
                    if (iplaceData != null) {
                        // A reply with sync data recreates the activity, which rebuilds this
                        // fragment and its query; without sync data, each returned element is
                        // broadcast so the receiver updates its row.
                        if (iplaceData.getSync() != null) {
                            if(null != getActivity()) {
                                getActivity().recreate();
                            }
                        } else {
                            if (iplaceData.getElements() != null) {
                                List<Element> elements = iplaceData.getElements();
                                for (int i = 0; i < elements.size(); i++) {
                                    // One Intent per element, each carrying its own id.
                                    Intent intent = new Intent("es.zenmefen.androidiplace.DOMOTIC_UPDATE");
                                    intent.putExtra("id", elements.get(i).getElementId());
                                    IplaceApplication.getInstance().sendBroadcast(intent);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Appending "" makes a null message log as "null"; after any exception while
                    // handling the reply, the activity is recreated.
                    Log.e(TAG, e.getMessage() + "");
                    if(null != getActivity()) {
                        getActivity().recreate();
                    }
                }
            }

            @Override
            public void fail(Throwable call) {
                // On failure only the spinner stops; the list keeps its current values.
                Log.e(TAG, "error loading data");
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Metodo que sirve para mostrar el mensaje de no gadgets
     * @param numberOfGadgets numero de gadgets
     */
    private void changeListVisibilityBasedOnNumberOfGadgets(int numberOfGadgets) {
        // With 0 gadgets the list is hidden and the empty image and text are shown; any other
        // count does the reverse.
        recyclerView.setVisibility(numberOfGadgets == 0 ? View.GONE : View.VISIBLE);
        emptyGadgetListTextView.setVisibility(numberOfGadgets == 0 ? View.VISIBLE : View.GONE);
        emptyImageView.setVisibility(numberOfGadgets == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-static inner class, so it can call updateElements on the fragment that created it.
     */
    public class DomoticBroadCastReceiver extends BroadcastReceiver {
        private Handler handler;

        public DomoticBroadCastReceiver(Context context) {
            // The no-argument Handler binds to the looper of the constructing thread; since the
            // receiver is built in onAttach, updates are posted to the main thread.
            handler = new Handler();
            // From Android 13 the receiver is marked as not exported: it gets the app's own broadcasts
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                context.registerReceiver(this, new IntentFilter("es.zenmefen.androidiplace.DOMOTIC_UPDATE"), Context.RECEIVER_NOT_EXPORTED);
            else
                context.registerReceiver(this, new IntentFilter("es.zenmefen.androidiplace.DOMOTIC_UPDATE"));
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "id" extra gives null, which no element id equals in updateElements.
            final String elementId = intent.getStringExtra("id");
            Log.i(TAG, "receiving update" + elementId);
            handler.post(() -> updateElements(elementId));
        }
    }

    /**
     * Metodo que sirve para actualizar un elemento
     * @param elementId El id del elemento
     */
    private void updateElements(final String elementId) {

        // Reads the fresh rows for this id from the database and copies value, updatedValue,
        // updatedStatus and status onto each element in mGadgets whose id matches, once per
        // returned row, so with several rows the last one wins; with no rows, nothing changes.
        if(null != getActivity()) {
            final List<Element> updatedElements = AppDatabase.getInstance(getActivity()).elementDao().selectElementsById(MySharedPreferences.getLoggedServerUUID(), elementId);
            final List<Gadget> gadgets = mAdapter.mGadgets;
            for (int i = 0; i < gadgets.size(); i++) {
                for (Element originalElement : gadgets.get(i).getElements()) {
                    for (Element updatedElement : updatedElements) {
                        // The match compares against the broadcast id, not against
                        // updatedElement's id.
                        if (originalElement.getElementId().equals(elementId)) {
                            originalElement.setValue(updatedElement.getValue());
                            originalElement.setUpdatedValue(updatedElement.getUpdatedValue());
                            originalElement.setUpdatedStatus(updatedElement.getUpdatedStatus());
                            originalElement.setStatus(updatedElement.getStatus());
                            // The row is found in the shown list, which a search filter makes
                            // differ from mGadgets.
                            int shownPosition = mAdapter.gadgetsFiltered.indexOf(gadgets.get(i));
                            // Example: with a filter showing 2 of 5 gadgets, the gadget at index 3
                            // of mGadgets may sit at shown position 1; a filtered-out gadget gives
                            // -1 and is not redrawn, though its element values are still updated.
                            if (shownPosition >= 0) {
                                recyclerView.getAdapter().notifyItemChanged(shownPosition);
                            }
                        }
                    }
                }
            }
        }
    }
}
