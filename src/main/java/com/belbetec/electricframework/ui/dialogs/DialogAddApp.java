/*
 * Shows a centered, cancelable DialogPlus form with title, URL and icon fields. The add button
 * requires a non-empty title and URL, showing a toast for the first one that is missing. An empty
 * icon falls back to an android.resource URI for the default icon. The dialog and the three
 * strings are then passed to the callback, and since nothing here dismisses the dialog, the
 * callback is responsible for closing it.
 */
package com.belbetec.electricframework.ui.dialogs;

import android.content.ContentResolver;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.belbetec.electricframework.R;

/**
 * 添加应用
 */
public class DialogAddApp {
    public static void showDialog(Context context, OnAppAddCallback listener) {
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setMargin(SizeUtils.dp2px(40), 0, SizeUtils.dp2px(40), 0)
                .setContentHolder(new ViewHolder(R.layout.layout_dialog_add_app))
                .setContentBackgroundResource(R.drawable.shape_dialog_border)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .create();
        TextInputEditText inputTitle = dialogPlus.getHolderView().findViewById(R.id.input_title);
        TextInputEditText inputUrl = dialogPlus.getHolderView().findViewById(R.id.input_url);
        TextInputEditText inputIcon = dialogPlus.getHolderView().findViewById(R.id.input_icon);

        Button buttonAdd = dialogPlus.getHolderView().findViewById(R.id.button_add);
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, so text made only of whitespace passes.
                if (inputTitle.getText().length() == 0) {
                    showMessage(context, "请输入应用名称");
                    return;
                }

                if (inputUrl.getText().length() == 0) {
                    showMessage(context, "请输入应用url");
                    return;
                }
                String iconUrl;
                if (inputIcon.getText().length() == 0) {
                    iconUrl = ContentResolver.SCHEME_ANDROID_RESOURCE
                            + "://" + context.getResources().getResourcePackageName(R.drawable.icon_app_default)
                            + '/' + context.getResources().getResourceTypeName(R.drawable.icon_app_default)
                            + '/' + context.getResources().getResourceEntryName(R.drawable.icon_app_default);
                } else {
                    iconUrl = inputIcon.getText().toString();
                }
                // With a null listener, valid input does nothing after validation.
                if (listener != null) {
                    listener.callback(dialogPlus, inputTitle.getText().toString(), inputUrl.getText().toString(), iconUrl);
                }
            }
        });
        dialogPlus.show();
    }

    private static void showMessage(Context context, String format, Object... args) {
        Toast.makeText(context, createMessage(format, args), Toast.LENGTH_SHORT).show();
    }

    private static String createMessage(String format, Object... args) {
        if (args.length != 0) {
            format = String.format(format, args);
        }
        return format;
    }

    public interface OnAppAddCallback {
        void callback(DialogPlus dialogPlus, String title, String url, String iconUrl);
    }
}
