/*
 * A dialog that shows the details of one cloud notification, which the factory method stores in
 * the fragment arguments as a Serializable. `onCreate` reads it back, and `onCreateView` binds the
 * views with ButterKnife and fills them from it. Screenshots appear in a vertical list, and
 * tapping one loads it through Glide into a full-screen zoomable image that hides again when
 * tapped. The notification lives in the arguments, not only in a field, so the framework can
 * rebuild the fragment with it.
 */
package es.zenmefen.iPlaceCloud.db.CloudNotifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.util.DateUtils;
import es.zenmefen.iPlaceCloud.util.Util;

public class CloudNotificationDetailDialogFragment extends DialogFragment {
    private static final String TAG = CloudNotificationDetailDialogFragment.class.getSimpleName();

    /**
     * Set only in `onCreate`; it stays null when the arguments hold no notification, and the view
     * then shows just the toolbar and close button.
     */
    CloudNotification notification;

    @BindView(R.id.group)
    TextView group;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.body)
    TextView body;
    @BindView(R.id.close)
    ImageButton close;
    @BindView(R.id.imageFullScreen)
    PhotoView imageFullScreen;
    @BindView(R.id.progress_circular_screenshots)
    ProgressBar progressBarScreenshots;
    @BindView(R.id.screen_shots_reycler_view)
    RecyclerView screenShotsRecyclerView;
    @BindView(R.id.imageBell)
    ImageView imageBell;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    public CloudNotificationDetailDialogFragment() {
    }

    /**
     * Use this rather than the empty constructor, because only this path stores the notification
     * in the arguments that `onCreate` reads.
     */
    public static CloudNotificationDetailDialogFragment newInstance(CloudNotification cloudNotification) {
        CloudNotificationDetailDialogFragment fragment = new CloudNotificationDetailDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("notification", cloudNotification);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getArguments() != null && this.getArguments().getSerializable("notification") != null) {
            this.notification = (CloudNotification) this.getArguments().getSerializable("notification");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notification_detail, container, false);
        ButterKnife.bind(this, view);

        // The full-screen image starts hidden; tapping it returns to the details view.
        imageFullScreen.setOnClickListener(v -> v.setVisibility(View.GONE));
        close.setOnClickListener(v -> this.dismiss());
        toolbar_title.setText(getText(R.string.detail_notification));

        if (this.notification != null) {
            // The `group` view gets the subtitle, `body` gets the description, and the
            // `description` view gets the title.
            group.setText(notification.getSubtitle());
            body.setText(notification.getDescription());
            description.setText(notification.getTitle());
            date.setText(DateUtils.getUpdateDateString(notification.getCreatedAt()));

            // The bell tint needs a Context, so it is skipped while the fragment has no activity.
            if (getActivity() != null) {
                imageBell.setColorFilter(ContextCompat.getColor(getActivity(), notification.getColorNotification()));
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

            screenShotsRecyclerView.setLayoutManager(layoutManager);
            // Only the URLs returned by `getFinalValidUrlsScreenShots` are listed. A tapped URL is
            // loaded through `Util.getUrlWithHeaders` as an untransformed bitmap, and the overlay
            // is then shown on top of the details.
            NotificationScreenShotAdapter notificationScreenShotAdapter = new NotificationScreenShotAdapter(Glide.with(this), notification.getFinalValidUrlsScreenShots(), url -> {
                Glide.with(getActivity())
                        .load(Util.getUrlWithHeaders(url))
                        .asBitmap()
                        .dontTransform()
                        .into(imageFullScreen);
                imageFullScreen.setVisibility(View.VISIBLE);
            });
            screenShotsRecyclerView.setAdapter(notificationScreenShotAdapter);
        }

        return view;
    }

}
