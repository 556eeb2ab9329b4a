/*
 * Wires the login screen into a LoginActivity: it looks up two input fields and two layouts by id,
 * stores them in the activity's fields, and attaches debounced click listeners that forward to
 * faceLogin, loginDirect, toIscpSettings and login. The four clickable views are kept in fields so
 * that unbind can later detach their listeners. The lookups use the findRequired helpers, so the
 * activity's layout must already contain every one of these ids when a binding is built. unbind
 * clears the activity's fields and may be called only once.
 */
package com.belbetec.electricframework.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbetec.electricframework.R;

public final class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f0800eb;

  private View view7f0800ed;

  private View view7f08005a;

  private View view7f080194;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.inputUsername = Utils.findRequiredViewAsType(source, R.id.input_username, "field 'inputUsername'", EditText.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", EditText.class);
    // This view is both a field and a click target, so it is looked up once and then cast, and the
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.layout_face_login, "field 'layoutFaceLogin' and method 'faceLogin'");
    target.layoutFaceLogin = Utils.castView(view, R.id.layout_face_login, "field 'layoutFaceLogin'", LinearLayout.class);
    view7f0800eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.faceLogin(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_login_direct, "field 'layoutDirect' and method 'loginDirect'");
    target.layoutDirect = Utils.castView(view, R.id.layout_login_direct, "field 'layoutDirect'", LinearLayout.class);
    view7f0800ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // loginDirect takes no argument, so the clicked view is dropped here.
        target.loginDirect();
      }
    });
    // text_iscp_settings is only a click target; no field of the activity receives it.
    view = Utils.findRequiredView(source, R.id.text_iscp_settings, "method 'toIscpSettings'");
    view7f080194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toIscpSettings(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login, "method 'login'");
    view7f08005a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.login(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputUsername = null;
    target.inputPassword = null;
    target.layoutFaceLogin = null;
    target.layoutDirect = null;

    // Removing each listener releases the anonymous class that holds the final target, so a view
    // that outlives the activity no longer keeps the activity reachable.
    view7f0800eb.setOnClickListener(null);
    view7f0800eb = null;
    view7f0800ed.setOnClickListener(null);
    view7f0800ed = null;
    view7f080194.setOnClickListener(null);
    view7f080194 = null;
    view7f08005a.setOnClickListener(null);
    view7f08005a = null;
  }
}
