/*
 * Fragment that shows the logged server's tanks in a RecyclerView and switches to an empty-state
 * image and text when there are none. onCreate builds the TankAdapter from an initial database
 * query and subscribes to TankViewModel's LiveData. Each emission replaces the adapter's data and
 * recomputes the empty state. onCreateView binds the views and attaches the adapter, and onResume
 * refreshes the empty state from the adapter's current count.
 */
package es.zenmefen.iPlaceCloud.db.Tank;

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
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.util.List;

public class TankFragment extends Fragment {

    private TankViewModel mViewModel;

    private TankAdapter tankAdapter;

    RecyclerView recyclerView;

    private ImageView emptyImageView;
    private TextView emptyTextView;

    public static TankFragment newInstance() {
        return new TankFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(TankViewModel.class);
        // The seed query here and the view model's LiveData both filter by the UUID stored in
        // MySharedPreferences when they are created.
        tankAdapter = new TankAdapter(getActivity(),
                AppDatabase.getInstance(getActivity()).tankDao()
                        .selectTanksFromIplace(MySharedPreferences.getLoggedServerUUID()));
        // Subscribing before the views exist works because LiveData delivers to a fragment-owned
        // observer only once the fragment is started. By then onCreateView has set recyclerView
        // and the empty-state views that setUpEmptyList touches.
        subscribeUiTanks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view,container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyImageView = view.findViewById(R.id.empty_image_view);
        emptyTextView = view.findViewById(R.id.empty_text_view);
        if(getActivity()!=null) {
            emptyImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tank));
            emptyTextView.setText(R.string.no_tanks);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(tankAdapter);

        return view;
    }

    private void subscribeUiTanks() {
        mViewModel.tanks.observe(this, tanks -> {
            // A null emission is ignored, leaving the previous rows and empty state as they were.
            if (tanks != null) {
                showTanksInUi(tanks);
                setUpEmptyList(tankAdapter.getItemCount());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpEmptyList(tankAdapter.getItemCount());
    }

    //trigger new data, replacing the old one
    private void showTanksInUi(final List<Tank> tanks) {
        tankAdapter.setData(tanks);
    }

    private void setUpEmptyList(int itemCount){
        recyclerView.setVisibility(itemCount==0?View.GONE:View.VISIBLE);
        emptyImageView.setVisibility(itemCount==0?View.VISIBLE:View.GONE);
        emptyTextView.setVisibility(itemCount==0?View.VISIBLE:View.GONE);
    }
}
