/*
 * Looks up the R.id.layout LinearLayout for IscpReConnectActivity and stores it in the activity's
 * layout field. unbind gives that reference up again. Because target is cleared before the field,
 * unbinding twice ends in IllegalStateException rather than a silent no-op.
 */
package com.belbetec.electricframework.ui.iscp;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbetec.electricframework.R;

public final class IscpReConnectActivity_ViewBinding implements Unbinder {
  private IscpReConnectActivity target;

  public IscpReConnectActivity_ViewBinding(IscpReConnectActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public IscpReConnectActivity_ViewBinding(IscpReConnectActivity target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IscpReConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
  }
}
