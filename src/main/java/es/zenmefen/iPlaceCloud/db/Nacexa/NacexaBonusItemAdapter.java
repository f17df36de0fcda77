package es.zenmefen.iPlaceCloud.db.Nacexa;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;

import java.util.List;

/**
 * Nested list inside a bonus row: each row shows an item's name, percentage, bar and consumed
 * minutes.
 */
public class NacexaBonusItemAdapter extends RecyclerView.Adapter<NacexaBonusItemAdapter.NacexaBonusItemViewHolder> {

    private List<NacexaBonusItem> items;
    private Context mContext;

    /**
     * Class for a visual element of a bonus item
     */
    public class NacexaBonusItemViewHolder extends RecyclerView.ViewHolder {

        private TextView textName;
        private TextView textPercentage;
        private TextView textDataConsumed;
        private ProgressBar progressBarDataConsumed;



        public NacexaBonusItemViewHolder(View view) {
            super(view);

            textName = view.findViewById(R.id.text_name);
            textPercentage = view.findViewById(R.id.text_percetage);
            textDataConsumed = view.findViewById(R.id.text_data_consumed);
            progressBarDataConsumed = view.findViewById(R.id.progress_bar_data_consumed);

        }

        /**
         * Associates a bonus item object with a layout position
         * @param item  bonus item object
         */
        public void bindItem(NacexaBonusItem item) {

            // Any failure is logged and swallowed. A null count throws after the name is set, and
            // the other three views are cleared.
            try {
                // Percentage below: 45 of 60 gives 75; 1 of 3 gives 33.3, rounded to 33. A zero
                // maximum gives NaN or Infinity rather than an exception.
                textName.setText(item.getName());
                // .floatValue() porque parsea sino a float/float y devuelve 0
                int percentage = Math.round((item.getActualConsumption().floatValue() / item.getMaxConsumption().floatValue()) * 100);
                // ProgressBar clamps values past its maximum, while the text still shows the full
                // figure.
                progressBarDataConsumed.setProgress(percentage);
                textPercentage.setText(String.valueOf(percentage).concat("%"));
                // Text reads, for example, "45MIN de 60MIN".
                textDataConsumed.setText(String.valueOf(item.getActualConsumption()).concat("MIN de ").concat(String.valueOf(item.getMaxConsumption()).concat("MIN")));
            }catch (Exception e){
                // Concatenation turns a null message into "null", so Log.e always gets a string.
                Log.e("NacexaBonusItemViewHold", "" + e.getMessage());
                progressBarDataConsumed.setProgress(0);
                textPercentage.setText("");
                textDataConsumed.setText("");
            }

        }
    }

    /**
     * @param context context of the adapter
     * @param items   list of bonus item objects
     */
    public NacexaBonusItemAdapter(Context context, List<NacexaBonusItem> items) {
        this.items = items;
        mContext = context;
    }

    /**
     * Updates layout data
     *
     * @param items list of objects to show
     */
    public void setData(List<NacexaBonusItem> items) {
        // Keeps the given reference and redraws all rows. It is called on every rebind of the
        // parent bonus row.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public NacexaBonusItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_nacexa_bonus_item_child, parent, false);
        return new NacexaBonusItemAdapter.NacexaBonusItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NacexaBonusItemViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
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
    public NacexaBonusItem getItem(int position) {
        return items.get(position);
    }

}
