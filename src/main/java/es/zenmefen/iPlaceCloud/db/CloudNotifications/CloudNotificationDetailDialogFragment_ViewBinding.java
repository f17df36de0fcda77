package es.zenmefen.iPlaceCloud.db.CloudNotifications;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

import es.zenmefen.iPlaceCloud.R;

/**
 * Copies the view references of CloudNotificationDetailDialogFragment out of its inflated layout
 * by id, and clears them again in unbind().
 */
public class CloudNotificationDetailDialogFragment_ViewBinding implements Unbinder {
  private CloudNotificationDetailDialogFragment target;

  /**
   * A fragment has no window of its own to look views up in, so the only constructor takes the
   * view inflated in onCreateView.
   */
  public CloudNotificationDetailDialogFragment_ViewBinding(CloudNotificationDetailDialogFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, throws at once with the
    // quoted field name in the message instead of leaving the field null. Field names and ids do
    // not always match, for example progressBarScreenshots comes from
    // progress_circular_screenshots.
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageButton.class);
    target.imageFullScreen = Utils.findRequiredViewAsType(source, R.id.imageFullScreen, "field 'imageFullScreen'", PhotoView.class);
    target.progressBarScreenshots = Utils.findRequiredViewAsType(source, R.id.progress_circular_screenshots, "field 'progressBarScreenshots'", ProgressBar.class);
    target.screenShotsRecyclerView = Utils.findRequiredViewAsType(source, R.id.screen_shots_reycler_view, "field 'screenShotsRecyclerView'", RecyclerView.class);
    target.imageBell = Utils.findRequiredViewAsType(source, R.id.imageBell, "field 'imageBell'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind() throws rather than doing nothing, and target is cleared first so this
    // binding no longer holds the fragment.
    CloudNotificationDetailDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the fragment instance itself is still
    // referenced.
    target.group = null;
    target.description = null;
    target.body = null;
    target.close = null;
    target.imageFullScreen = null;
    target.progressBarScreenshots = null;
    target.screenShotsRecyclerView = null;
    target.imageBell = null;
    target.date = null;
    target.toolbar = null;
    target.toolbar_title = null;
  }
}
