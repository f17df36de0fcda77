package es.zenmefen.iPlaceCloud.db.PricePole;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.util.Util;

import java.util.List;

/**
 * Row adapter for the price options of one price pole. The list must not be null, since
 * getItemCount calls size() on it directly.
 */
public class PriceOptionAdapter extends RecyclerView.Adapter<PriceOptionAdapter.ViewHolder> {
    public static final String TAG = "PriceOptionAdapter";

    private List<PriceOption> mValues;
    private Context mContext;

    @Override
    public PriceOptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_price_option, parent, false);
        return new PriceOptionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PriceOptionAdapter.ViewHolder Vholder, int position) {
        Vholder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, price;

        PriceOption item;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
        }

        public void setData(PriceOption item) {
            this.item = item;
            name.setText(item.getName());
            // The price is shown as sent, fuel prices having three decimals, followed by the
            // currency sign.
            price.setText(Util.getParsedString(item.getPrice()).concat("€"));
        }
    }

    /**
     * Protected, so only this package or subclasses can build it; PricePoleAdapter creates one per
     * bound row.
     */
    protected PriceOptionAdapter(Context context, List<PriceOption> values) {
        mValues = values;
        mContext = context;
    }
}
