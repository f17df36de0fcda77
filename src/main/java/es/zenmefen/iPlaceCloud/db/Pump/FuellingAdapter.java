/*
 * Shows a list of fuelling options, one row each, with the option's name, today's volume with an
 * "L" suffix, and a status icon tinted green or red. The adapter keeps the list it is given by
 * reference, and setData swaps in a new list and redraws every row. The Context passed to the
 * constructor is used both to inflate rows and to resolve the tint colours, so it must stay valid
 * while the adapter is attached.
 */
package es.zenmefen.iPlaceCloud.db.Pump;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.util.Util;

import java.util.List;

public class FuellingAdapter extends RecyclerView.Adapter<FuellingAdapter.ViewHolder> {
    public static final String TAG = "FuellingAdapter";

    /**
     * Must not be null, because getItemCount calls size() on it directly.
     */
    private List<FuellingOption> mValues;
    private Context mContext;

    @Override
    public FuellingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_fuelling_option, parent, false);
        return new FuellingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FuellingAdapter.ViewHolder Vholder, int position) {
       // Each position indexes straight into mValues, so the list must not shrink without going
       // through setData.
       Vholder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, liters;
        ImageView statusImage;

        FuellingOption item;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            liters = itemView.findViewById(R.id.liters);
            statusImage = itemView.findViewById(R.id.status_image);
        }

        public void setData(FuellingOption item) {
            this.item = item;
            name.setText(  item.getName() );
            // The Double volume is turned into a string by Util.getParsedString, rounded by
            // Util.round2Decimals, and then given the "L" suffix.
            liters.setText(Util.round2Decimals(Util.getParsedString(item.getVolumeToday())).concat("L"));
            // getStatus returns a boxed Boolean, so a null status throws NullPointerException when
            // it is unboxed here; true gives green and false gives red.
            statusImage.setColorFilter(ContextCompat.getColor(mContext, item.getStatus() ? R.color.colorGreenLight:R.color.colorRedDark));
        }
    }

    /**
     * Being protected, it can only be called from this package or from subclasses.
     */
    protected FuellingAdapter(Context context, List<FuellingOption> values) {
        mValues = values;
        mContext = context;
    }

    public void setData(List<FuellingOption> newData) {
        mValues = newData;
        // No diff is computed, so every visible row is rebound against the new list.
        notifyDataSetChanged();
    }
}
