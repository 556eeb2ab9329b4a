/*
 * Shows a centered dialog that cannot be cancelled and has two buttons. Connect reports true to
 * the callback and quit reports false, each together with the dialog. Because back presses and
 * outside taps cannot close it and no button dismisses it, the dialog stays open until the
 * callback closes it.
 */
package com.belbetec.electricframework.ui.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.blankj.utilcode.util.SizeUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.belbetec.electricframework.R;

/**
 * ISCP连接停止弹窗
 */
public class DialogIscpStop {
    public static void showDialog(Context context, OnIscpStopCallback listener) {
        DialogPlus iscpStopDialog = DialogPlus.newDialog(context)
                .setMargin(SizeUtils.dp2px(40), 0, SizeUtils.dp2px(40), 0)
                .setContentHolder(new ViewHolder(R.layout.layout_dialog_iscp_stop))
                .setContentBackgroundResource(R.drawable.shape_dialog_border)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        Button buttonConnect = iscpStopDialog.getHolderView().findViewById(R.id.button_connect);
        buttonConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, both buttons do nothing and the dialog cannot be left.
                if (listener != null) {
                    listener.callback(iscpStopDialog, true);
                }
            }
        });
        Button buttonQuit = iscpStopDialog.getHolderView().findViewById(R.id.button_quit);
        buttonQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.callback(iscpStopDialog, false);
                }
            }
        });
        iscpStopDialog.show();
    }

    /**
     * Toast helper; the message is formatted only when args are given, otherwise the text is shown
     * unchanged.
     */
    private static void showMessage(Context context, String format, Object... args) {
        Toast.makeText(context, createMessage(format, args), Toast.LENGTH_SHORT).show();
    }

    private static String createMessage(String format, Object... args) {
        if (args.length != 0) {
            format = String.format(format, args);
        }
        return format;
    }

    public interface OnIscpStopCallback {
        void callback(DialogPlus dialogPlus, boolean connect);
    }
}
