/*
 * Connects 19 view fields of a MainActivityCloud to views in its layout and later detaches them. A
 * constructor looks up each view by resource id under a root view, checks its type and stores it
 * in the matching activity field. unbind clears this binding's target and nulls all the same
 * fields, so a binding can be unbound only once.
 */
package es.zenmefen.iPlaceCloud.controller;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.zenmefen.iPlaceCloud.R;

public class MainActivityCloud_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind, which makes a repeated unbind throw.
   */
  private MainActivityCloud target;

  /**
   * Searches the whole window through its decor view, so the layout must already be set on the
   * activity before this runs.
   */
  public MainActivityCloud_ViewBinding(MainActivityCloud target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivityCloud_ViewBinding(MainActivityCloud target, View source) {
    this.target = target;

    // Each call finds the view by id under source, casts it to the given class, and raises an
    // error naming the field if the view is missing or has another type.
    target.image0 = Utils.findRequiredViewAsType(source, R.id.imageView0, "field 'image0'", ImageView.class);
    target.imageViewWarning = Utils.findRequiredViewAsType(source, R.id.imageViewWarning, "field 'imageViewWarning'", ImageView.class);
    target.frameLayoutImageWarning = Utils.findRequiredViewAsType(source, R.id.frame_layout_image_warning, "field 'frameLayoutImageWarning'", FrameLayout.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'image1'", ImageView.class);
    target.imageViewWarning1 = Utils.findRequiredViewAsType(source, R.id.imageViewWarning1, "field 'imageViewWarning1'", ImageView.class);
    target.imageViewWarning2 = Utils.findRequiredViewAsType(source, R.id.imageViewWarning2, "field 'imageViewWarning2'", ImageView.class);
    target.imageViewWarning3 = Utils.findRequiredViewAsType(source, R.id.imageViewWarning3, "field 'imageViewWarning3'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'image3'", ImageView.class);
    // Field names do not always follow the id names: serverName1 to serverName3 come from
    // textView1 to textView3, and badge1 to badge3 from badge_notification1 to
    // badge_notification3.
    target.serverName1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'serverName1'", TextView.class);
    target.serverName2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'serverName2'", TextView.class);
    target.serverName3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'serverName3'", TextView.class);
    target.badge1 = Utils.findRequiredViewAsType(source, R.id.badge_notification1, "field 'badge1'", TextView.class);
    target.badge2 = Utils.findRequiredViewAsType(source, R.id.badge_notification2, "field 'badge2'", TextView.class);
    target.badge3 = Utils.findRequiredViewAsType(source, R.id.badge_notification3, "field 'badge3'", TextView.class);
    target.server1 = Utils.findRequiredViewAsType(source, R.id.server1, "field 'server1'", LinearLayout.class);
    target.server2 = Utils.findRequiredViewAsType(source, R.id.server2, "field 'server2'", LinearLayout.class);
    target.server3 = Utils.findRequiredViewAsType(source, R.id.server3, "field 'server3'", LinearLayout.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.show_more, "field 'showMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivityCloud target = this.target;
    // Clearing target before the fields means a failed or repeated call is caught at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a field added there must also be cleared
    // here.
    target.image0 = null;
    target.imageViewWarning = null;
    target.frameLayoutImageWarning = null;
    target.image1 = null;
    target.imageViewWarning1 = null;
    target.imageViewWarning2 = null;
    target.imageViewWarning3 = null;
    target.image2 = null;
    target.image3 = null;
    target.serverName1 = null;
    target.serverName2 = null;
    target.serverName3 = null;
    target.badge1 = null;
    target.badge2 = null;
    target.badge3 = null;
    target.server1 = null;
    target.server2 = null;
    target.server3 = null;
    target.showMore = null;
  }
}
