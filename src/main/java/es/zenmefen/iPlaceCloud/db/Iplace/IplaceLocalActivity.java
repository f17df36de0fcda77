package es.zenmefen.iPlaceCloud.db.Iplace;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.service.AppearanceService;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the iPlaces added by hand (not from the cloud account). A tap logs in to one, a swipe
 * edits or deletes it, and the add button opens an empty form.
 */
public class IplaceLocalActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private SearchView searchView;
    private TextView emptyTextView;
    private ImageView emptyImageView;
    private IplaceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before the layout is inflated so the views pick it up.
        AppearanceService.setTheme(this);
        setContentView(R.layout.activity_local_iplaces);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.local_iplaces);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener((View v) -> onBackPressed());

        findViewById(R.id.add).setOnClickListener((View v) -> showDialogAdd());

        recyclerView = findViewById(R.id.recycler_view);
        searchView = findViewById(R.id.search_view);
        emptyTextView = findViewById(R.id.empty_text_view);
        emptyImageView = findViewById(R.id.empty_image_view);

        // Edit mode unlocks the swipe that shows the edit and delete actions of each row.
        mAdapter = new IplaceAdapter(this, new ArrayList<>(), true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        initializeSearch();
        subscribeUiIplaces();
    }

    private void initializeSearch() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mAdapter.getFilter().filter(newText);
                return false;
            }
        });

        searchView.setOnClickListener((View v) ->
                searchView.setIconified(false));
    }

    private void subscribeUiIplaces() {
        // Emits again whenever the Iplace table changes, so an added, edited or deleted iPlace
        // shows at once.
        AppDatabase.getInstance(this).iplaceDao().selectAllLocalType().observe(this, iplaces -> {
            if (iplaces != null) {
                showIplacesInUi(iplaces);
            }
        });
    }

    private void showIplacesInUi(final List<Iplace> iplaces) {
        mAdapter.setData(iplaces);
        // setData shows the whole list, so a search still typed is applied again.
        if (searchView.getQuery().length() > 0) {
            mAdapter.getFilter().filter(searchView.getQuery());
        }
        emptyTextView.setVisibility(iplaces.isEmpty() ? View.VISIBLE : View.GONE);
        emptyImageView.setVisibility(iplaces.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(iplaces.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the form with no iPlace, the same way IplaceAdapter opens it to edit one.
     */
    private void showDialogAdd() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        IplaceLocalFormDialog newFragment = IplaceLocalFormDialog.newInstance(null);
        if (getResources().getBoolean(R.bool.large_layout))
            newFragment.show(fragmentManager, "dialog");
        else {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.add(android.R.id.content, newFragment).addToBackStack(null).commit();
        }
    }
}
