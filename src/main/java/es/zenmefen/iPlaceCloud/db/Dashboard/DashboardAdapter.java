/*
 * Shows Dashboard items in a RecyclerView and reports taps through ItemListener.
 * onCreateViewHolder inflates a card, and onBindViewHolder hands the item at that position to
 * ViewHolder.setData. setData fills the title, fraction, tinted icon and up to three messages, and
 * keeps the item so the holder's click can pass it to the listener. The adapter's own setData
 * swaps in a new list and redraws every row.
 */
package es.zenmefen.iPlaceCloud.db.Dashboard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;

import java.util.List;
import java.util.Objects;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder>{

    private List<Dashboard> mValues;
    private Context mContext;
    private ItemListener mListener;

    public DashboardAdapter(Context context, List<Dashboard> values, ItemListener listener) {
        mValues = values;
        mContext = context;
        mListener= listener;

    }

    /**
     * Listens for taps on the whole item view. item is set by setData and stays null until the
     * first bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle;
        TextView tvFraction;
        TextView tvMessage1;
        TextView tvMessage2;
        TextView tvMessage3;
        ImageView imageView;
        RelativeLayout relativeLayout;
        Dashboard item;

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            this.tvTitle = v.findViewById(R.id.textView);
            this.tvFraction = v.findViewById(R.id.textView2);
            this.tvMessage1 = v.findViewById(R.id.textView3);
            this.tvMessage2 = v.findViewById(R.id.textView4);
            this.tvMessage3 = v.findViewById(R.id.textView5);
            this.imageView = v.findViewById(R.id.imageView);
            this.relativeLayout =v.findViewById(R.id.relativeLayout);
        }

        public void setData(Dashboard item) {

            this.item = item;
            tvTitle.setText(item.getTitle());
            tvFraction.setText(item.getFraction());
            // Objects.equals also accepts a null id, which takes the else branch. The &&
            // short-circuits, so getGadgets is read only for id "0" and must then be non-null.
            // Each branch sets both the text and the icon tint, so a recycled holder never keeps
            // the previous dashboard's color.
            if (Objects.equals(item.getId(), "0")&&!item.getGadgets().isEmpty()) {

                tvFraction.setTextColor(mContext.getResources().getColor(R.color.colorAmber));
                imageView.setColorFilter(mContext.getResources().getColor(R.color.colorAmber), PorterDuff.Mode.SRC_ATOP);


            } else {

                TypedValue typedValue = new TypedValue();
                mContext.getTheme().resolveAttribute(in.myinnos.library.R.attr.colorPrimary, typedValue, true);
                int color = typedValue.data;
                tvFraction.setTextColor(color);
                imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            }

            // A message line shows only when it is non-null and non-empty, and GONE also frees its
            // space. The text is set afterwards in every case, null included.
            if (item.getMessage1() != null && !item.getMessage1().isEmpty()) {
                tvMessage1.setVisibility(View.VISIBLE);
            } else {
                tvMessage1.setVisibility(View.GONE);
            }
            if (item.getMessage2() != null && !item.getMessage2().isEmpty()) {
                tvMessage2.setVisibility(View.VISIBLE);
            } else {
                tvMessage2.setVisibility(View.GONE);
            }
            if (item.getMessage3() != null && !item.getMessage3().isEmpty()) {
                tvMessage3.setVisibility(View.VISIBLE);
            } else {
                tvMessage3.setVisibility(View.GONE);
            }


            tvMessage1.setText(item.getMessage1());
            tvMessage2.setText(item.getMessage2());
            tvMessage3.setText(item.getMessage3());
            imageView.setImageResource(item.getDrawable());
        }

        @Override
        public void onClick(View v) {

            // With no listener the tap is ignored.
            if(mListener != null) {
                mListener.onItemClick(item);
            }
        }
    }

    public interface ItemListener {
        void onItemClick(Dashboard item);
    }


    @Override
    public DashboardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dashboard_activity, parent, false);
        return new DashboardAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashboardAdapter.ViewHolder Vholder, int position) {
        Vholder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Stores newData itself, not a copy, and redraws every row. Later changes to that list show
     * only after another notify.
     */
    public void setData(List<Dashboard> newData) {
        this.mValues = newData;
        notifyDataSetChanged();
    }
}
