/*
 * Stand-in for KProgressHUD (no registry serves it): a plain progress dialog showing its label.
 */
package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

public class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE }

    private final ProgressDialog mDialog;

    private KProgressHUD(Context context) {
        mDialog = new ProgressDialog(context);
        mDialog.setIndeterminate(true);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Ignores the style: every value gives the platform spinner, unlike the library, which draws
     * its own view.
     */
    public KProgressHUD setStyle(Style style) {
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return this;
    }

    public KProgressHUD setLabel(String label) {
        mDialog.setMessage(label);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
