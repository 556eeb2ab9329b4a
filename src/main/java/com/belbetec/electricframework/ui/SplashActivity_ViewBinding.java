/*
 * Binds SplashActivity's splash image and skip button by id into the activity's fields and
 * forwards debounced button clicks to pass. The button view is also kept here so that unbind can
 * remove its listener. unbind clears the fields and may run only once.
 */
package com.belbetec.electricframework.ui;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetec.electricframework.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View view7f080051;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.mImageSplash = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'mImageSplash'", SimpleDraweeView.class);
    // btn_pass is both the mBtnPass field and the click target for pass, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.btn_pass, "field 'mBtnPass' and method 'pass'");
    target.mBtnPass = Utils.castView(view, R.id.btn_pass, "field 'mBtnPass'", Button.class);
    view7f080051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pass();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // target becomes null after the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageSplash = null;
    target.mBtnPass = null;

    view7f080051.setOnClickListener(null);
    view7f080051 = null;
  }
}
