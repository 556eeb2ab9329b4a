/*
 * Connects CourtsManageActivity to its layout. Three rows are stored as LinearLayout fields, and
 * each one also forwards taps to its own handler. The list and refresh layout are stored as plain
 * fields. Each row view is kept both in the activity's field and in this object's field, so unbind
 * can still detach the listener after the activity's reference is cleared. Every lookup is
 * required, so construction must happen after the activity's layout is set.
 */
package com.belbetec.electricframework.apps.courtsmanage;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbetec.electricframework.R;

public final class CourtsManageActivity_ViewBinding implements Unbinder {
  private CourtsManageActivity target;

  private View view7f0800f1;

  private View view7f0800f3;

  private View view7f0800f2;

  public CourtsManageActivity_ViewBinding(CourtsManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourtsManageActivity_ViewBinding(final CourtsManageActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView then checks that the found
    // view is a LinearLayout and throws otherwise.
    view = Utils.findRequiredView(source, R.id.layout_to_arrears, "field 'layoutToArrears' and method 'onLayoutToArrearsClicked'");
    target.layoutToArrears = Utils.castView(view, R.id.layout_to_arrears, "field 'layoutToArrears'", LinearLayout.class);
    view7f0800f1 = view;
    // The debounced listener ignores further taps until the main thread re-enables clicks after
    // this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutToArrearsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_to_powercut, "field 'layoutToPowercut' and method 'onLayoutToPowercutClicked'");
    target.layoutToPowercut = Utils.castView(view, R.id.layout_to_powercut, "field 'layoutToPowercut'", LinearLayout.class);
    view7f0800f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutToPowercutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_to_attach, "field 'layoutToAttach' and method 'onLayoutToAttachClicked'");
    target.layoutToAttach = Utils.castView(view, R.id.layout_to_attach, "field 'layoutToAttach'", LinearLayout.class);
    view7f0800f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutToAttachClicked();
      }
    });
    // These lookups are independent of the rows above, since each one searches source on its own.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CourtsManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutToArrears = null;
    target.layoutToPowercut = null;
    target.layoutToAttach = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    // Listeners are removed through the retained views, not through the activity fields nulled
    // just above.
    view7f0800f1.setOnClickListener(null);
    view7f0800f1 = null;
    view7f0800f3.setOnClickListener(null);
    view7f0800f3 = null;
    view7f0800f2.setOnClickListener(null);
    view7f0800f2 = null;
  }
}
