/*
 * Binds IscpConnectActivity's layout field to the R.id.layout view and clears it again in unbind.
 * The one-argument constructor searches from the window's decor view. unbind nulls target first,
 * so a second call throws IllegalStateException.
 */
package com.belbetec.electricframework.ui.iscp;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbetec.electricframework.R;

public final class IscpConnectActivity_ViewBinding implements Unbinder {
  private IscpConnectActivity target;

  public IscpConnectActivity_ViewBinding(IscpConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IscpConnectActivity_ViewBinding(IscpConnectActivity target, View source) {
    this.target = target;

    // Throws if no view has this id or if the view is not a LinearLayout, naming the field in the
    // message.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IscpConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
  }
}
