/*
 * Shows price poles in a RecyclerView, each row holding its own nested list of price options. The
 * fragment hands in the rows and later swaps them through setData. Each bind fills the name,
 * status colour and update time, then reads that pole's options from the database and gives them
 * to a new PriceOptionAdapter. The shared mAdapter field is replaced on every bind, so it holds
 * only the inner adapter of the row bound last.
 */
package es.zenmefen.iPlaceCloud.db.PricePole;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.util.DateUtils;

import java.util.List;

public class PricePoleAdapter extends RecyclerView.Adapter<PricePoleAdapter.ViewHolder> {
    public static final String TAG = "PricePoleAdapter";

    /**
     * Held by reference: setData swaps in the caller's list object itself.
     */
    private List<PricePole> mValues;
    private PriceOptionAdapter mAdapter;
    private Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, updated;
        RecyclerView recyclerView;
        ImageView statusImage;

        PricePole item;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            updated = itemView.findViewById(R.id.updated);
            recyclerView = itemView.findViewById(R.id.recycler_view_price_options);
            statusImage = itemView.findViewById(R.id.status_image);
        }

        public void setData(PricePole item) {
            this.item = item;

            name.setText(item.getName());

            // Green when the pole's status is true, red otherwise.
            statusImage.setColorFilter(ContextCompat.getColor(mContext,
                item.getStatus() ? R.color.colorGreenLight : R.color.colorRedDark
            ));
            updated.setText(DateUtils.getUpdateDateString(item.getUpdated()));

            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Options are looked up by the pole's pricePoleWidgetId, not its pricePoleId, because
            // that is the value option rows store as their pricePoleId. The query runs on the
            // calling thread every time a row is bound.
            mAdapter = new PriceOptionAdapter(
                mContext,
                AppDatabase.getInstance(mContext).pricePoleDao().
                    selectPriceOptionsFromPricePole(item.getPricePoleWidgetId(), item.getIPlaceId())
            );
            recyclerView.setAdapter(mAdapter);
        }
    }

    protected PricePoleAdapter(Context context, List<PricePole> values) {
        mValues = values;
        mContext = context;
    }

    @Override
    public PricePoleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_price_pole, parent, false);

        return new PricePoleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder Vholder, int position) {
        Vholder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so each of them also re-queries its options.
     */
    public void setData(List<PricePole> newData){
        mValues = newData;
        this.notifyDataSetChanged();
    }
}
