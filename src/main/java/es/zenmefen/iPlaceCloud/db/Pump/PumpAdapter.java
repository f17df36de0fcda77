/*
 * Lists pumps. Each row shows the name, a status coloured by whether it equals "online", the mode,
 * today's liters and euros, the last update time, and a nested list of that pump's fuelling
 * options. On every bind the row queries PumpDao synchronously for the pump's options and attaches
 * a new FuellingAdapter to its inner RecyclerView. The outer list is held by reference, and
 * setData replaces it and redraws all rows.
 */
package es.zenmefen.iPlaceCloud.db.Pump;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.util.DateUtils;
import es.zenmefen.iPlaceCloud.util.Util;

import java.util.List;

public class PumpAdapter extends RecyclerView.Adapter<PumpAdapter.ViewHolder> {
    public static final String TAG = "PumpAdapter";

    private List<Pump> mValues;
    private Context mContext;
    /**
     * Overwritten by every bind, so it only holds the adapter of the most recently bound row; each
     * row keeps its own adapter through setAdapter.
     */
    private FuellingAdapter mAdapter;

    @Override
    public PumpAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_pumps, parent, false);
        return new PumpAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PumpAdapter.ViewHolder Vholder, int position) {
       Vholder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        // Calls size() directly, so mValues must not be null.
        return mValues.size();
    }

    protected PumpAdapter(Context context, List<Pump> values) {
        mValues = values;
        mContext = context;
    }

    public void setData(List<Pump> newData) {
        mValues = newData;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, status, mode, litersToday, collected, updated;
        RecyclerView recyclerView;

        Pump item;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            status = itemView.findViewById(R.id.status);
            mode = itemView.findViewById(R.id.mode);
            litersToday = itemView.findViewById(R.id.liters_today);
            collected = itemView.findViewById(R.id.collected);
            updated = itemView.findViewById(R.id.updated);
            recyclerView = itemView.findViewById(R.id.recycler_view_fuelling_options);
        }

        public void setData(Pump item) {
            this.item = item;

            name.setText(  item.getName() );
            status.setText(Util.getParsedString(item.getStatus()));
            // Case-sensitive exact match: "Online" or "online " would show red.
            if (Util.getParsedString(item.getStatus()).equals("online")) {
                status.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreenLight));
            } else {
                status.setTextColor(ContextCompat.getColor(mContext, R.color.colorRedDark));
            }
            mode.setText(Util.getParsedString(item.getMode()));
            litersToday.setText(Util.round2Decimals(Util.getParsedString(item.getVolumeToday())).concat("L"));
            // Same rounding path as the liters above, but with a euro suffix for the money
            // collected today.
            collected.setText(Util.round2Decimals(Util.getParsedString(item.getMoneyToday())).concat("€"));
            updated.setText(DateUtils.getUpdateDateString(item.getUpdated()));

            // A fresh vertical LinearLayoutManager is set on every bind, replacing the one from
            // the row's previous pump.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // The DAO returns a plain List, so this query runs on whatever thread binds the row;
            // the lookup uses pumpWidgetId and iPlaceId, not pumpId.
            mAdapter = new FuellingAdapter(mContext, AppDatabase.getInstance(mContext).pumpDao().selectFuellingOptionsFromPump(item.getPumpWidgetId(), item.getIPlaceId()));
            recyclerView.setAdapter(mAdapter);
        }
    }

}
