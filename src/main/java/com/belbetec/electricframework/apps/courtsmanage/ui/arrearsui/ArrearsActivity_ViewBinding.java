/*
 * Binds ArrearsActivity's tab strip, ViewPager2 pager, spinner and divider view from its layout
 * into the activity's fields, with no click handlers; unbind nulls the same four fields. The
 * one-argument constructor searches the window's decor view. Each lookup throws if its id is
 * missing, and for the three typed fields, if the view is of another type.
 */
package com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui;

import android.view.View;
import android.widget.Spinner;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belbetec.electricframework.R;

public final class ArrearsActivity_ViewBinding implements Unbinder {
  private ArrearsActivity target;

  public ArrearsActivity_ViewBinding(ArrearsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArrearsActivity_ViewBinding(ArrearsActivity target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.divide = Utils.findRequiredView(source, R.id.divide, "field 'divide'");
  }

  @Override
  public void unbind() {
    ArrearsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here because target is already null.
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
    target.spinner = null;
    target.divide = null;
  }
}
