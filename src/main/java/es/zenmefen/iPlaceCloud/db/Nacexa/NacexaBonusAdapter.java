package es.zenmefen.iPlaceCloud.db.Nacexa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer list of bonuses. Each row holds its own nested list of bonus items.
 */
public class NacexaBonusAdapter extends RecyclerView.Adapter<NacexaBonusAdapter.NacexaBonusViewHolder> {

    private List<NacexaBonus> items;
    private Context mContext;

    /**
     * Class for a visual element of a bonus
     */
    public class NacexaBonusViewHolder extends RecyclerView.ViewHolder {

        private TextView name;

        private RecyclerView recyclerView;

        private NacexaBonusItemAdapter mAdapter;


        public NacexaBonusViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.text_name);

            recyclerView = view.findViewById(R.id.recycler_view_nacexa_bonus_item);
            // Reads the enclosing adapter's context, which the constructor has already set before
            // any holder is built.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            // One nested adapter per holder, created once and refilled through setData each time
            // the holder is rebound, so recycling builds no new adapters.
            mAdapter = new NacexaBonusItemAdapter(mContext, new ArrayList<NacexaBonusItem>());
            recyclerView.setAdapter(mAdapter);

        }

        /**
         * Associates a bonus object with a layout position
         * @param item  bonus object
         */
        public void bindItem(NacexaBonus item) {
            name.setText(item.getName());
            // A null item list shows no rows, because the nested adapter counts null as empty.
            mAdapter.setData(item.getNacexaBonusItemList());
        }
    }

    /**
     * @param context context used by the nested item lists
     * @param items   list of bonus objects
     */
    public NacexaBonusAdapter(Context context, List<NacexaBonus> items) {
        this.items = items;
        mContext = context;
    }

    /**
     * Updates layout data
     *
     * @param items list of objects to show
     */
    public void setData(List<NacexaBonus> items) {
        // Keeps the given list reference and redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public NacexaBonusViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_nacexa_bonus, parent, false);
        return new NacexaBonusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NacexaBonusViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Get a specific bonus item
     *
     * @param position position in list
     * @return bonus item
     */
    public NacexaBonus getItem(int position) {
        return items.get(position);
    }

}
