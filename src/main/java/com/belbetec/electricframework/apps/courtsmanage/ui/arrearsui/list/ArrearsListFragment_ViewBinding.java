/*
 * Fills two view fields of an ArrearsListFragment from its inflated layout and later empties them,
 * as the Unbinder the fragment keeps. The constructor writes the found views straight into the
 * fragment's fields, so those fields cannot be private. After unbind, the fragment no longer holds
 * its views.
 */
package com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbetec.electricframework.R;

/**
 * Binds the fragment's list and refresh layout from its view; unbind clears them and may run only
 * once.
 */
public final class ArrearsListFragment_ViewBinding implements Unbinder {
  private ArrearsListFragment target;

  @UiThread
  public ArrearsListFragment_ViewBinding(ArrearsListFragment target, View source) {
    this.target = target;

    // The lookup throws an exception naming the field when the id is missing from source or its
    // view is not of the requested class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrearsListFragment target = this.target;
    // The nulled target field is the only record that unbind has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
