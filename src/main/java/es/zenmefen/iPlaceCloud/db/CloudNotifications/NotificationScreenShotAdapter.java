/*
 * Feeds a RecyclerView from a list of screenshot URLs. The list is held by reference, not copied,
 * so an owner that changes it must notify the adapter. Rows are recycled, so each bind sets both
 * the image and the click target again.
 */
package es.zenmefen.iPlaceCloud.db.CloudNotifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.util.Util;

import java.util.ArrayList;

/**
 * Row adapter for the screenshots of one notification. Each row shows a thumbnail loaded with the
 * iPlace authorization header, and a tap hands its URL to the listener.
 */
public class NotificationScreenShotAdapter extends RecyclerView.Adapter<NotificationScreenShotAdapter.ViewHolder> {

    private final RequestManager glide;
    private final ArrayList<String> urls;
    private final OnScreenShotClickListener listener;

    public interface OnScreenShotClickListener {
        void onClick(String url);
    }

    public NotificationScreenShotAdapter(RequestManager glide, ArrayList<String> urls, OnScreenShotClickListener listener) {
        this.glide = glide;
        this.urls = urls;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String url = urls.get(position);
        // The URL goes through Util.getUrlWithHeaders rather than being loaded bare. centerCrop
        // fills the view and cuts the edges of an image with another aspect ratio.
        glide.load(Util.getUrlWithHeaders(url))
                .centerCrop()
                .into(holder.image);
        // The lambda captures this position's url. A recycled view gets its old listener replaced
        // here, so a tap never reports the row it showed before.
        holder.image.setOnClickListener(v -> listener.onClick(url));
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does no findViewById. item_image must contain
            // an ImageView with id image.
            image = itemView.findViewById(R.id.image);
        }
    }
}
