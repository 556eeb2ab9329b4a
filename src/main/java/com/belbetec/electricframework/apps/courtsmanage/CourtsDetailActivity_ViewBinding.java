/*
 * Connects CourtsDetailActivity to its layout. The container layout goes into a field, and taps on
 * the arrears and power-cut rows call the activity's matching handlers. The tapped views are kept
 * in this object's fields so unbind can detach their listeners. After unbind the activity's field
 * is null and a second unbind throws.
 */
package com.belbetec.electricframework.apps.courtsmanage;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbetec.electricframework.R;

public final class CourtsDetailActivity_ViewBinding implements Unbinder {
  private CourtsDetailActivity target;

  private View view7f0800f1;

  private View view7f0800f3;

  public CourtsDetailActivity_ViewBinding(CourtsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourtsDetailActivity_ViewBinding(final CourtsDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if a row id is missing, so construction fails on a layout without
    // both rows.
    target.container = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_to_arrears, "method 'onLayoutToArrearsClicked'");
    view7f0800f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutToArrearsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_to_powercut, "method 'onLayoutToPowercutClicked'");
    view7f0800f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutToPowercutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CourtsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing anything makes repeated unbind calls fail fast with
    // IllegalStateException.
    this.target = null;

    target.container = null;

    view7f0800f1.setOnClickListener(null);
    view7f0800f1 = null;
    view7f0800f3.setOnClickListener(null);
    view7f0800f3 = null;
  }
}
