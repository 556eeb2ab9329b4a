/*
 * Fills PowerCutsActivity's tabs, pager, spinner and divide fields from the layout rooted at
 * source, and attaches no listeners. divide is taken as a plain View, so only its presence is
 * checked. The other three must also match their declared types, or construction throws.
 */
package com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui;

import android.view.View;
import android.widget.Spinner;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belbetec.electricframework.R;

public final class PowerCutsActivity_ViewBinding implements Unbinder {
  private PowerCutsActivity target;

  public PowerCutsActivity_ViewBinding(PowerCutsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PowerCutsActivity_ViewBinding(PowerCutsActivity target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.divide = Utils.findRequiredView(source, R.id.divide, "field 'divide'");
  }

  @Override
  public void unbind() {
    PowerCutsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here means unbind works only once; a second call raises
    // IllegalStateException before any field is touched.
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
    target.spinner = null;
    target.divide = null;
  }
}
