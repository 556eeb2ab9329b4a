/*
 * Connects MainActivity's four @BindView fields to their views and routes clicks on
 * R.id.layout_edit to doEdit through a debounced listener. The single-argument constructor uses
 * the window's decor view as the search root, so it must run after setContentView. unbind clears
 * the fields and the click listener. A second call throws IllegalStateException because target is
 * nulled first.
 */
package com.belbetec.electricframework.ui.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbetec.electricframework.R;
import com.belbetec.electricframework.views.TntIconText;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can detach the listener, which holds the activity.
   */
  private View buttonEditView;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", RelativeLayout.class);
    target.mGridFunction = Utils.findRequiredViewAsType(source, R.id.grid_function, "field 'mGridFunction'", RecyclerView.class);
    target.mViewAddApp = Utils.findRequiredViewAsType(source, R.id.text_add_app, "field 'mViewAddApp'", TntIconText.class);
    target.mTextEditModel = Utils.findRequiredViewAsType(source, R.id.text_edit_model, "field 'mTextEditModel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_edit, "method 'doEdit'");
    buttonEditView = view;
    // Debounced, so a rapid double tap toggles edit mode once instead of switching it on and
    // straight back off.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doEdit();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mGridFunction = null;
    target.mViewAddApp = null;
    target.mTextEditModel = null;

    // Removing the listener drops the view's reference to the activity through the anonymous
    // class.
    buttonEditView.setOnClickListener(null);
    buttonEditView = null;
  }
}
