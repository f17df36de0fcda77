package es.zenmefen.iPlaceCloud.db.Nacexa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.util.List;

/**
 * Lists the logged-in server's bonuses with their items, read once per view creation. Database
 * changes appear only when the view is rebuilt.
 */
public class NacexaBonusFragment extends Fragment {

    private RecyclerView recyclerView;

    private NacexaBonusAdapter mAdapter;

    private TextView emptyListTextView;

    private ImageView emptyImageView;

    public static NacexaBonusFragment newInstance() {
        return new NacexaBonusFragment();
    }

    /**
     * Called when the fragment is created.
     *
     * @param savedInstanceState if the fragment has been recreated with the state
     *                           saved at the app has been destroyed at some point
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    /**
     * Called when the fragment needs to create the view.
     *
     * @param inflater           LayoutInflater that can be used to inflate any views
     *                           in the fragment
     * @param container          the parent view that the fragment's UI should be
     *                           attached to. The fragment should not add the view
     *                           itself, but rather should only return the
     *                           inflated view
     * @param savedInstanceState if the fragment has been recreated with the state
     *                           saved at the app has been destroyed at some
     *                           point
     * @return the view for the fragment's UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View returnView = inflater.inflate(
                R.layout.recycler_view_standard, container, false);

        // Without an activity the bare layout is returned: no adapter is set and the empty-state
        // views keep their layout visibility.
        if (getActivity() != null) {

            recyclerView = returnView.findViewById(R.id.recycler_view);
            emptyListTextView = returnView.findViewById(R.id.empty_text);
            emptyImageView = returnView.findViewById(R.id.empty_image);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);

            // Both reads run synchronously while the view is built: one query for the bonuses,
            // then one more per bonus for its items.
            List<NacexaBonus> tempList = AppDatabase.getInstance(getActivity()).nacexaBonusDao().select(MySharedPreferences.getLoggedServerUUID());
            // Items are attached before the adapter exists, because rows read the item list only
            // when bound and nothing notifies them later.
            for(NacexaBonus nacexaBonus: tempList){
                NacexaBonus.getWithItems(nacexaBonus);
            }

            mAdapter = new NacexaBonusAdapter(getActivity(), tempList);
            recyclerView.setAdapter(mAdapter);
            setupListEmptyViewVisibility(mAdapter.getItemCount());
        }

        return returnView;
    }

    /**
     * Shows the empty text and image only when there are no bonuses; any other count hides both.
     */
    private void setupListEmptyViewVisibility(int itemCount) {

        if (itemCount == 0) {
            emptyListTextView.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.VISIBLE);
        } else {
            emptyListTextView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.GONE);
        }
    }

}
