/*
 * Lists the logged-in site's pumps in a RecyclerView and switches to an empty-state image and text
 * when there are none. onCreate gets the ViewModel, creates the adapter and starts observing the
 * pump LiveData. onCreateView inflates the layout and attaches that adapter. Each list the
 * LiveData emits is handed to the adapter, and then the visibility of the list and the empty views
 * is set from the adapter's count.
 */
package es.zenmefen.iPlaceCloud.db.Pump;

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

/**
 * A fragment representing a list of pumps.
 */
public class PumpFragment extends Fragment {

    private PumpViewModel mViewModel;
    private PumpAdapter mAdapter;
    private TextView emptyTextView;
    private ImageView emptyImageView;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PumpFragment() {
    }

    public static PumpFragment newInstance() {
        return new PumpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Scoping the ViewModel to this fragment lets it and its LiveData survive configuration
        // changes.
        mViewModel = ViewModelProviders.of(this).get(PumpViewModel.class);
        // The adapter is created here rather than in onCreateView, so a recreated view attaches
        // the same adapter and the data it already holds.
        mAdapter = new PumpAdapter(getActivity(), new ArrayList<Pump>());
        subscribeUiPumps();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.recycler_view, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        emptyImageView = view.findViewById(R.id.empty_image_view);
        emptyTextView = view.findViewById(R.id.empty_text_view);
        if (getActivity() != null) {
            // The empty-state drawable is loaded only while the fragment is attached to an
            // activity.
            emptyImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_petrol_station));
            emptyTextView.setText(R.string.no_pumps);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Set the adapter
        recyclerView.setAdapter(mAdapter);

        return view;
    }

    private void subscribeUiPumps() {
        // LiveData delivers only while this fragment is at least STARTED, which comes after
        // onCreateView, so the views are assigned when the callback runs. A null list is ignored,
        // and the previous display stays.
        mViewModel.pumps.observe(this, pumps -> {
            if (pumps != null) {
                showPumpsInUi(pumps);
                setUpEmptyList(mAdapter.getItemCount());
            }
        });
    }


    private void showPumpsInUi(final List<Pump> pumps) {
        mAdapter.setData(pumps);
    }


    /**
     * A count of 0 hides the list and shows the image and text; any other count does the reverse.
     */
    private void setUpEmptyList(int countItems) {

        recyclerView.setVisibility((countItems == 0) ? View.GONE : View.VISIBLE);
        emptyImageView.setVisibility((countItems == 0) ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility((countItems == 0) ? View.VISIBLE : View.GONE);

    }

    /**
     * Assigned in onCreateView and read by setUpEmptyList whenever new data arrives.
     */
    RecyclerView recyclerView;
}
