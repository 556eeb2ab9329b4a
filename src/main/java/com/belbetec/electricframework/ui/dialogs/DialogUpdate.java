/*
 * Shows update info in a centered dialog. When mandatory is true the dialog cannot be cancelled
 * and the cancel button and its divider are hidden, leaving only OK. OK hands the dialog to the
 * callback without dismissing it, while cancel dismisses it directly.
 */
package com.belbetec.electricframework.ui.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SizeUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.belbetec.electricframework.R;

public class DialogUpdate {
    public static void showDialog(Context context, String info, boolean mandatory, OnConfirm listener) {
        // When mandatory is true, back presses and outside taps cannot close the dialog.
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setMargin(SizeUtils.dp2px(40), 0, SizeUtils.dp2px(40), 0)
                .setContentHolder(new ViewHolder(R.layout.layout_dialog_update))
                .setContentBackgroundResource(R.drawable.shape_dialog_border)
                .setGravity(Gravity.CENTER)
                .setCancelable(!mandatory)
                .create();
        TextView infoTv = dialogPlus.getHolderView().findViewById(R.id.info);
        infoTv.setText(info);

        Button okBtn = dialogPlus.getHolderView().findViewById(R.id.button_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so a mandatory dialog stays open unless the
                // callback closes it.
                if (listener != null) {
                    listener.callback(dialogPlus);
                }
            }
        });
        final Button cancelBtn = dialogPlus.getHolderView().findViewById(R.id.button_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });

        View divide = dialogPlus.getHolderView().findViewById(R.id.divide);
        // The divider is hidden along with the cancel button so OK is left on its own.
        if (mandatory) {
            divide.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }
        dialogPlus.show();
    }

    /**
     * Toast helper; the text passes through String.format only when args are given.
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

    public interface OnConfirm {
        void callback(DialogPlus dialogPlus);
    }
}
