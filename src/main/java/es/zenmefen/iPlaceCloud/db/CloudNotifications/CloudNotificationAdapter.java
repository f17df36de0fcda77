/*
 * Shows cloud notifications as rows of item_notificacion, each bound from one CloudNotification,
 * and forwards row taps, with the row's adapter position, to a listener set from outside. The
 * adapter holds the list by reference and replaces it whole through setData, which redraws every
 * row; a null list shows as empty.
 */
package es.zenmefen.iPlaceCloud.db.CloudNotifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.util.DateUtils;
import es.zenmefen.iPlaceCloud.util.RecyclerItemClickListener;

import java.util.List;

public class CloudNotificationAdapter extends RecyclerView.Adapter<CloudNotificationAdapter.NotificationsViewHolder> {


    private List<CloudNotification> notifications;
    private RecyclerItemClickListener.OnItemClickListener mItemClickListener;
    private Context mContext;

    public CloudNotificationAdapter(Context context, List<CloudNotification> notifications) {
        this.notifications = notifications;
        this.mContext = context;
    }
    /**
     * Redraws all rows without item animations. The list is used as passed, so later changes to it
     * show only after another notify.
     */
    public void setData(List<CloudNotification> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }
    @Override
    public NotificationsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notificacion, parent, false);
        return new NotificationsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationsViewHolder holder, int position) {
        holder.bindNotification(notifications.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        if (notifications != null)
            return notifications.size();
        else return  0;

    }
    /**
     * The position must lie within the current list; click handlers use this to map a tapped
     * position back to its notification.
     */
    public CloudNotification getItem(int position){
        return  notifications.get(position);
    }
    public void setOnItemClickListener(RecyclerItemClickListener.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public class NotificationsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView date, description, body, group;
        private ImageView icon, imageScreenShots;
        private LinearLayout item;
        public NotificationsViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.content_notification);
            date = itemView.findViewById(R.id.date);
            description = itemView.findViewById(R.id.description);
            body = itemView.findViewById(R.id.body);
            group = itemView.findViewById(R.id.group);
            icon = itemView.findViewById(R.id.icon);
            imageScreenShots = itemView.findViewById(R.id.imageScreenShots);

            itemView.setOnClickListener(this);

        }
        /**
         * Fields cross over: the notification's title goes to the description view and its
         * subtitle to the group view.
         */
        public void bindNotification(CloudNotification notification) {
            description.setText(notification.getTitle());
            date.setText(DateUtils.getShortDateString(notification.getCreatedAt()));
            body.setText(notification.getDescription());
            // getColorNotification gives a resource id, which is resolved here against the row's
            // context before tinting.
            icon.setColorFilter(ContextCompat.getColor(itemView.getContext(), notification.getColorNotification()));
            group.setText(notification.getSubtitle());
            // The screenshot marker shows only when at least one stored path forms a valid URL, so
            // every bind builds the URL list again.
            imageScreenShots.setVisibility(notification.getFinalValidUrlsScreenShots().isEmpty() ? View.GONE : View.VISIBLE);
            // Both branches set the background, so a recycled row never keeps the read state of
            // its previous item.
            if (notification.getRead() != null && notification.getRead()){
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.colorWhite));
            }else {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimaryLightTranslucent));
            }

        }
        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
                // removed or the data is being redrawn, and that value is passed on unchanged.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
