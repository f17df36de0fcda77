/*
 * Screen that lists the price poles of the logged server. onCreate gets the ViewModel, builds the
 * adapter with an empty list and subscribes to the pole LiveData. onCreateView inflates the list
 * layout and attaches that adapter. Each emitted list replaces the adapter data, then either the
 * list or the empty-state image and text is shown, depending on the row count.
 */
package es.zenmefen.iPlaceCloud.db.PricePole;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;

import java.util.ArrayList;
import java.util.List;

public class PricePoleFragment extends Fragment {

    private PricePoleViewModel mViewModel;

    // views
    private TextView emptyTextView;
    private ImageView emptyImageView;
    private RecyclerView recyclerView;

    public PricePoleFragment() {
        // Required empty public constructor
    }

    public static PricePoleFragment newInstance() {
        return new PricePoleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(PricePoleViewModel.class);
        // Created here rather than in onCreateView, so the adapter and its data outlive a view
        // that is destroyed and rebuilt while the fragment stays.
        mAdapter = new PricePoleAdapter(getActivity(), new ArrayList<>());
        subscribeUiPricePoles();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.recycler_view, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);

        emptyImageView = rootView.findViewById(R.id.empty_image_view);
        emptyTextView = rootView.findViewById(R.id.empty_text_view);

        // getActivity is null when the fragment is detached; the empty-state image and text are
        // then left unset.
        if (getActivity() != null){
            emptyImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_price_pole));
            emptyTextView.setText(R.string.no_price_poles);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        return rootView;
    }

    private void subscribeUiPricePoles() {
        // Observed with the fragment itself as owner, so updates arrive only while it is at least
        // STARTED. That comes after onCreateView has set the views used by setUpEmptyList.
        mViewModel.pricePoles.observe(PricePoleFragment.this, pricePoles -> {
            // A null list leaves the previous rows and visibility as they were.
            if (pricePoles != null) {
                showPricePolesInUi(pricePoles);
                // The count is read from the adapter after setData, so it matches the list just
                // shown.
                setUpEmptyList(mAdapter.getItemCount());
            }
        });
    }

    private PricePoleAdapter mAdapter;
    private void showPricePolesInUi(final List<PricePole> pricePoles) {
        mAdapter.setData(pricePoles);
    }

    /**
     * Zero rows hides the list and shows the image and text; any other count does the reverse.
     */
    private void setUpEmptyList(int count){
        recyclerView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        emptyImageView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }
}
