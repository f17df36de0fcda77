/*
 * Shows the logged server's cameras as a vertical list and opens a streaming screen when one is
 * tapped. The list is read from the database once in onCreateView, keyed by the logged server
 * UUID, so later changes appear only when the view is created again. An empty result hides the
 * list and shows the empty text and image instead. A tap opens StreamingHLSActivity when the
 * fastest server is connected to the cloud, otherwise StreamingActivity, and passes the tapped
 * position as cameraIndex.
 */
package es.zenmefen.iPlaceCloud.db.Camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.util.List;

public class CameraFragment extends Fragment {

    private RecyclerView listCameras;
    private CameraAdapter cameraAdapter;
    private TextView emptyCameraListTextView;
    private ImageView emptyImageView;


    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_video_vigilance, container, false);
        this.listCameras = view.findViewById(R.id.list_videocameras);
        this.emptyCameraListTextView = view.findViewById(R.id.empty_cameras_list);
        this.emptyImageView = view.findViewById(R.id.empty_image_view);
        // The adapter holds this same list, so the positions reported by clicks index into it.
        List<Camera> cameras = AppDatabase.getInstance(getActivity()).cameraDao().selectAll(MySharedPreferences.getLoggedServerUUID());
        // A cameraSelected of -1 leaves every row without a border, and the false flag shows the
        // names at full width.
        this.cameraAdapter = new CameraAdapter(cameras, false,-1);
        this.listCameras.setAdapter(cameraAdapter);
        cameraAdapter.setOnItemClickListener((v, position) -> {
            Camera camera= cameraAdapter.getItem(position);
            showDetail(camera,position);
        });
        this.listCameras.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));

        if (cameras.isEmpty()) {
            this.listCameras.setVisibility(View.GONE);
            this.emptyCameraListTextView.setVisibility(View.VISIBLE);
            this.emptyImageView.setVisibility(View.VISIBLE);
        } else {
            this.listCameras.setVisibility(View.VISIBLE);
            this.emptyCameraListTextView.setVisibility(View.GONE);
            this.emptyImageView.setVisibility(View.GONE);
        }

        return view;
    }

    private void showDetail(Camera camera, int position){
        // Only the position is passed, not the Camera. StreamingActivity runs its own query with
        // the same key and looks the camera up by that index.
        Class<?> cls = MySharedPreferences.isFastestServerURLConnectedToCloud() ? StreamingHLSActivity.class : StreamingActivity.class;
        Intent showDetail = new Intent(getContext(), cls);
        showDetail.putExtra("cameraIndex", position);
        // getContext returns null once the fragment is detached, and the tap is then ignored.
        if (getContext()!=null) {
            getContext().startActivity(showDetail);
            ((Activity) getContext()).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

}
