/*
 * Connects CourtsAttachActivity to its layout and undoes that connection on unbind. The
 * constructor puts the list, refresh layout and search box into the activity's fields and routes
 * taps on the submit button to onSubmit. The one-argument constructor uses the window's decor view
 * as the lookup root.
 */
package com.belbetec.electricframework.apps.courtsmanage;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbetec.electricframework.R;

public final class CourtsAttachActivity_ViewBinding implements Unbinder {
  private CourtsAttachActivity target;

  private View view7f08005e;

  public CourtsAttachActivity_ViewBinding(CourtsAttachActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourtsAttachActivity_ViewBinding(final CourtsAttachActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent from source or the view has a different type, so the
    // layout must contain all four ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.inputSearchKey = Utils.findRequiredViewAsType(source, R.id.input_search_key, "field 'inputSearchKey'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_submit, "method 'onSubmit'");
    view7f08005e = view;
    // The debouncing listener ignores further taps until the main thread re-enables clicks after
    // this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    CourtsAttachActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.inputSearchKey = null;

    view7f08005e.setOnClickListener(null);
    view7f08005e = null;
  }
}
