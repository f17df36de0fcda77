/*
 * Feeds a list of Camera objects to a RecyclerView and inflates the same mini-camera row for every
 * item. In miniature mode the name is blanked and the row wraps its content, as in
 * StreamingActivity's horizontal strip. Otherwise the row fills the width and shows the name, as
 * in CameraFragment. Each holder forwards its clicks to the one listener set on the adapter, along
 * with the adapter position. The row at cameraSelected is drawn with a primary-colour border.
 */
package es.zenmefen.iPlaceCloud.db.Camera;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.util.RecyclerItemClickListener;
import es.zenmefen.iPlaceCloud.util.Util;

import java.util.List;

public class CameraAdapter extends RecyclerView.Adapter<CameraAdapter.CamerasViewHolder> {

    /**
     * Kept as the given reference, so item count and positions follow whatever this list holds.
     */
    private List<Camera> cameras;
    private boolean miniature;
    private RecyclerItemClickListener.OnItemClickListener mItemClickListener;
    /**
     * Position drawn with a border. The -1 that CameraFragment passes matches no row. The value is
     * set only in the constructor, so StreamingActivity builds a new adapter for each new
     * selection.
     */
    int cameraSelected;

    public CameraAdapter(List<Camera> cameras, boolean miniature, int cameraSelected) {
        this.cameras = cameras;
        this.miniature = miniature;
        this.cameraSelected=cameraSelected;
    }

    @Override
    public CamerasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_mini_camera, parent, false);

        return new CamerasViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CamerasViewHolder holder, int position) {
        Camera camera = cameras.get(position);
        holder.bindCamera(camera,position);
    }

    @Override
    public int getItemCount() {
        return cameras.size();
    }

    public Camera getItem(int position) {
        return cameras.get(position);
    }

    public void setOnItemClickListener(final RecyclerItemClickListener.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class CamerasViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameLabel;
        CircularImageView icon;
        LinearLayout linearLayout;

        public CamerasViewHolder(View itemView) {
            super(itemView);
            this.nameLabel =  itemView.findViewById(R.id.name);
            this.icon =  itemView.findViewById(R.id.icon);
            this.linearLayout= itemView.findViewById(R.id.item_list);
            // The holder is its own click listener and passes each click on to the adapter-level
            // listener.
            itemView.setOnClickListener(this);
        }

        public void bindCamera(final Camera camera, int position) {
            // The name is set to an empty string rather than left alone, so a recycled view never
            // keeps an earlier camera's name.
            this.nameLabel.setText(miniature ? "" : camera.getName());

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(miniature ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.linearLayout.setLayoutParams(linearParams);
            // imagePreview may start a download and return the default icon, so the downloaded
            // image shows only when the row is bound again.
            this.icon.setImageBitmap(camera.imagePreview());
            // Rows other than cameraSelected lose their border; the selected row gets the
            // layout's border back, also on a view recycled from a cleared row.
            if(cameraSelected !=position) {
                this.icon.setBorderWidth(0);
                this.icon.setBorderColor(Color.TRANSPARENT);
            } else {
                this.icon.setBorderWidth(Util.convertDpToPixel(3));
                this.icon.setBorderColor(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary));
            }
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item has no
                // adapter position, and the listener receives that value unchanged.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
