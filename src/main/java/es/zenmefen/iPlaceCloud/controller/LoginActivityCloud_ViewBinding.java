/*
 * Connects the view fields of a LoginActivityCloud to the views in its layout and later detaches
 * them. A constructor looks up each view by resource id under a root view, checks its type and
 * stores it in the matching field of the activity. unbind nulls those same fields and marks this
 * binding as spent, so it can succeed only once.
 */
package es.zenmefen.iPlaceCloud.controller;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import es.zenmefen.iPlaceCloud.R;

public class LoginActivityCloud_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that is how a second unbind
   * is detected.
   */
  private LoginActivityCloud target;

  /**
   * Uses the window's decor view as the root, so the ids are searched in the whole activity
   * window, which must already hold the inflated layout.
   */
  public LoginActivityCloud_ViewBinding(LoginActivityCloud target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivityCloud_ViewBinding(LoginActivityCloud target, View source) {
    this.target = target;

    // Each lookup finds the view with this id under source and casts it to the given class; the
    // text names the field in the error raised when the view is missing or of another type.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.inputname, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'etPassword'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.inputLayoutUsername = Utils.findRequiredViewAsType(source, R.id.inputLayout_name, "field 'inputLayoutUsername'", TextInputLayout.class);
    target.inputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.inputLayout_password, "field 'inputLayoutPassword'", TextInputLayout.class);
    target.iconPassword = Utils.findRequiredViewAsType(source, R.id.iconPassword, "field 'iconPassword'", ImageView.class);
    target.tvUsernameLogged = Utils.findRequiredViewAsType(source, R.id.tvUsernameLogged, "field 'tvUsernameLogged'", TextView.class);
    target.tvUsernameWord = Utils.findRequiredViewAsType(source, R.id.tvUsernameWord, "field 'tvUsernameWord'", TextView.class);
    target.otherIplaces = Utils.findRequiredViewAsType(source, R.id.otherIplaces, "field 'otherIplaces'", Button.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.containerView, "field 'containerView'", LinearLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.icLogo = Utils.findRequiredViewAsType(source, R.id.ic_logo, "field 'icLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivityCloud target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity can no longer reach its views through these
    // fields after unbind.
    target.etUsername = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.btnLogout = null;
    target.recyclerView = null;
    target.inputLayoutUsername = null;
    target.inputLayoutPassword = null;
    target.iconPassword = null;
    target.tvUsernameLogged = null;
    target.tvUsernameWord = null;
    target.otherIplaces = null;
    target.containerView = null;
    target.searchView = null;
    target.icLogo = null;
  }
}
