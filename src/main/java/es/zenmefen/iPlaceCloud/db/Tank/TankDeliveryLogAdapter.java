/*
 * RecyclerView adapter that lists tank delivery logs, one row per TankDeliveryLog, inflating
 * adapter_tank_delivery_log for each holder. ViewHolder.setData fills each row with the start
 * date, the duration, the end temperature, and the volume and temperature changes derived by
 * TankDeliveryLog. setData swaps the whole list at once and redraws every row.
 */
package es.zenmefen.iPlaceCloud.db.Tank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.util.DateUtils;
import es.zenmefen.iPlaceCloud.util.Util;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TankDeliveryLogAdapter extends RecyclerView.Adapter<TankDeliveryLogAdapter.ViewHolder> {

    public static final String TAG = "TankAdapter";
    private List<TankDeliveryLog> mValues;
    private Context mContext;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_tank_delivery_log, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder Vholder, int position) {
        Vholder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * The list is kept by reference and getItemCount calls size() on it, so it must not be null.
     */
    protected TankDeliveryLogAdapter(Context context, List<TankDeliveryLog> items) {
        mValues = items;
        mContext = context;
    }

    //trigger new data, replacing the old one
    public void setData(List<TankDeliveryLog> newData) {
        mValues = newData;
        // No per-item diff is computed, so every visible row is rebound.
        this.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TankDeliveryLog item;
        TextView startDate,diffDate,endTemp,diffVol,diffTemp;

        public ViewHolder(View itemView) {
            super(itemView);
            startDate = itemView.findViewById(R.id.start_date);
            diffDate =  itemView.findViewById(R.id.diff_date);
            endTemp = itemView.findViewById(R.id.end_temp);
            diffVol = itemView.findViewById(R.id.diff_vol);
            diffTemp = itemView.findViewById(R.id.diff_temp);
        }

        public void setData(TankDeliveryLog deliveryLog) {
            this.item = deliveryLog;
            startDate.setText(DateUtils.getShortDateString(item.getStartDate()));
            long time = item.getDifferenceDate();
            // toMinutes truncates, so a 90000 ms difference shows as 1min, and a negative
            // difference shows a negative count.
            diffDate.setText(String.format("%dmin", TimeUnit.MILLISECONDS.toMinutes(time)));
            endTemp.setText(Util.getParsedString(item.getEndTemp()).concat("º"));
            // String.format uses the default locale, so the decimal separator may be a comma; in
            // an English locale 2500.0 shows as 2500.0L.
            diffVol.setText(String.format("%.1f", item.getDifferenceVol()).concat("L"));
            // The + flag always prints a sign: -2.5 becomes (-2.5), and a missing reading,
            // returned as 0.0, becomes (+0.0).
            diffTemp.setText("(".concat(String.format("%+.1f", item.getDifferenceTemp())).concat(")"));
        }

    }

}
