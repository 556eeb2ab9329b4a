/*
 * Wires IscpSettingActivity to its layout by looking up the IP and port EditText fields and
 * routing the save and cancel buttons to saveSettings and quit. The button views are kept in
 * fields only so unbind can remove their listeners again. unbind also nulls the activity's two
 * fields, and a second call throws IllegalStateException.
 */
package com.belbetec.electricframework.ui.iscp;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbetec.electricframework.R;

public final class IscpSettingActivity_ViewBinding implements Unbinder {
  private IscpSettingActivity target;

  /**
   * Held so unbind can detach the save listener, whose anonymous class captures the activity.
   */
  private View buttonSaveView;

  private View buttonCancelView;

  public IscpSettingActivity_ViewBinding(IscpSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IscpSettingActivity_ViewBinding(final IscpSettingActivity target, View source) {
    this.target = target;

    View view;
    target.inputIp = Utils.findRequiredViewAsType(source, R.id.input_ip, "field 'inputIp'", EditText.class);
    target.inputPort = Utils.findRequiredViewAsType(source, R.id.input_port, "field 'inputPort'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_save, "method 'saveSettings'");
    buttonSaveView = view;
    // The listener is debounced, so a quick double tap runs saveSettings once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSettings();
      }
    });
    // The lookup throws if the cancel button is missing, and the message names the quit method it
    // was meant for.
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'quit'");
    buttonCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quit();
      }
    });
  }

  @Override
  public void unbind() {
    IscpSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputIp = null;
    target.inputPort = null;

    // Clearing the listeners breaks the link from the views back to the activity held by the
    // anonymous classes.
    buttonSaveView.setOnClickListener(null);
    buttonSaveView = null;
    buttonCancelView.setOnClickListener(null);
    buttonCancelView = null;
  }
}
