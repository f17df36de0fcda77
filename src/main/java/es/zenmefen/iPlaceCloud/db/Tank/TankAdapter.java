/*
 * Binds a list of tanks to RecyclerView rows. Each row shows the tank's name, its readings with
 * unit suffixes and its last update time, plus a points gauge whose colour follows the fill
 * percentage. Each row's button opens a dialog that lists that tank's delivery logs. The dialog
 * reads the logs from the Room database at the moment of the click and shows an empty-state image
 * and text when none exist. setData swaps the whole list and redraws every row.
 */
package es.zenmefen.iPlaceCloud.db.Tank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.util.DateUtils;
import es.zenmefen.iPlaceCloud.util.SwagPoints;

import java.util.List;

public class TankAdapter extends RecyclerView.Adapter<TankAdapter.ViewHolder> {
    public static final String TAG = "TankAdapter";
    /**
     * The list is held as given and is not copied. getItemCount reads its size, so it must never
     * be null.
     */
    private List<Tank>   mValues;
    private Context      mContext;

    protected TankAdapter(Context context, List<Tank> values) {
        mValues = values;
        mContext = context;
    }

    /**
     * Replaces the whole data set and triggers a full redraw with no item diff, so every visible
     * row is rebound.
     */
    public void setData(List<Tank> newData) {
        mValues = newData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_tanks, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder Vholder, int position) {
        // Every field of the holder is overwritten here. This matters because RecyclerView reuses
        // holders across positions.
        Vholder.setData(mValues.get(position));
    }

    /**
     * This returns the size of the dataSet (mValues).
     */
    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView localization;
        TextView capacity;
        TextView volume;
        TextView waterVolume;
        TextView level;
        TextView temperature;
        TextView updated;
        SwagPoints seekBar;
        Button showDeliveries;

        /**
         * Holds the tank last bound to this holder, so the click handler opens deliveries for the
         * row as currently shown rather than the one it was created for.
         */
        Tank item;


        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            localization = itemView.findViewById(R.id.localization);
            seekBar = itemView.findViewById(R.id.seekbar_point);
            capacity = itemView.findViewById(R.id.capacity);
            volume = itemView.findViewById(R.id.vol);
            waterVolume = itemView.findViewById(R.id.water_vol);

            level = itemView.findViewById(R.id.level);
            temperature = itemView.findViewById(R.id.temperature);
            updated = itemView.findViewById(R.id.updated);
            showDeliveries = itemView.findViewById(R.id.show_deliveries);
        }

        public void setData(Tank item) {
            this.item = item;

            // The same percentage drives both the gauge value and its colour band, so the two
            // always agree.
            seekBar.setPoints(item.getPercentage());

            changeColorSeekCircleDependingOnValue(item.getPercentage());

            // A missing value clears its text, so a recycled row keeps nothing of the tank it showed
            // before.
            name.setText(item.getName() != null ? item.getName() : "");
            capacity.setText(item.getCapacity() != null ? String.valueOf(item.getCapacity()).concat("L") : "");
            volume.setText(item.getProductVolume() != null ? String.valueOf(item.getProductVolume()).concat("L") : "");
            waterVolume.setText(item.getWaterVolume() != null ? String.valueOf(item.getWaterVolume()).concat("L") : "");
            level.setText(item.getProductHeight() != null ? String.valueOf(item.getProductHeight()).concat("cm") : "");
            temperature.setText(item.getTemperature() != null ? String.valueOf(item.getTemperature()).concat("\u00ba") : "");
            // The timestamp may be null for a tank that has never been updated. Formatting is left
            // to DateUtils.
            updated.setText(DateUtils.getUpdateDateString(item.getUpdated()));
            // The listener is reassigned on every bind, but it reads the holder's current item, so
            // stale rows are not a concern.
            showDeliveries.setOnClickListener(v -> showDeliveries());
        }

        /**
         * Picks the colour band from the percentage: below 33 is red, 33 to 66 is yellow, 67 to 99
         * is green, and 100 or more is gray. For example, 50 falls in yellow and a full tank at
         * 100 falls in gray.
         */
        private void changeColorSeekCircleDependingOnValue(int value) {
            if(value<33) {
                seekBar.setProgressColor(ContextCompat.getColor(mContext, R.color.colorRedDark));
                seekBar.setTextColor(ContextCompat.getColor(mContext, R.color.colorRedDark));
            } else if(value<67) {
                seekBar.setProgressColor(ContextCompat.getColor(mContext, R.color.colorYellow));
                seekBar.setTextColor(ContextCompat.getColor(mContext, R.color.colorYellow));
            } else if(value<100) {
                seekBar.setProgressColor(ContextCompat.getColor(mContext, R.color.colorGreenLight));
                seekBar.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreenLight));
            } else {
                seekBar.setProgressColor(ContextCompat.getColor(mContext, R.color.colorGray));
                seekBar.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
            }
        }

        private void showDeliveries() {
            if(mContext != null) {
                // The dialog is created before its content view exists. The view is attached later
                // with setView, before show is called.
                AlertDialog myDialog = new AlertDialog.Builder(mContext)
                        .setNegativeButton(R.string.close1_action, (delDialog, which) -> delDialog.dismiss())
                        .create();

                View viewDialog = View.inflate(mContext, R.layout.dialog_tank_deliveries, null);

                RecyclerView listDeliveries = viewDialog.findViewById(R.id.list_deliveries);
                ImageView emptyImageView = viewDialog.findViewById(R.id.empty_image_view);
                TextView emptyTextView = viewDialog.findViewById(R.id.empty_text_view);

                TextView title = viewDialog.findViewById(R.id.title_tank_deliveries);
                // A null name falls back to empty text so the title becomes "deliveries" plus a
                // space instead of throwing.
                String tankName = item.getName() != null ? item.getName() : "";
                title.setText(mContext.getString(R.string.deliveries).concat(" ").concat(tankName));

                listDeliveries.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                // This database query runs synchronously inside the click handler. It matches
                // deliveries by both widget id and iPlace id, so equal widget ids from different
                // iPlaces are kept apart.
                List<TankDeliveryLog> deliveryLogs = AppDatabase.getInstance(mContext).tankDao().selectDeliveriesFromTank(item.getTankWidgetId(), item.getIPlaceId());
                listDeliveries.setAdapter(new TankDeliveryLogAdapter(mContext, deliveryLogs));
                myDialog.setView(viewDialog);

                // Only one of the list and the empty-state image and text is visible. A null
                // result is treated the same as an empty one.
                if(deliveryLogs == null || deliveryLogs.isEmpty()) {
                    listDeliveries.setVisibility(View.GONE);
                    emptyImageView.setVisibility(View.VISIBLE);
                    emptyTextView.setVisibility(View.VISIBLE);
                } else {
                    listDeliveries.setVisibility(View.VISIBLE);
                    emptyImageView.setVisibility(View.GONE);
                    emptyTextView.setVisibility(View.GONE);
                }

                myDialog.show();
            }
        }
    }
}
