/*
 * Shows AppItem tiles in a draggable grid, each with a short name, an optional icon and a delete
 * action. Tapping a tile outside edit mode opens its URL in WebActivity for a result. If the URL
 * is empty, the tap shows a coming-soon toast instead. MainActivity turns edit mode on and off
 * through setIsEditModel, and each tile's click listener checks that flag.
 */
package com.belbetec.electricframework.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetec.electricframework.R;
import com.belbetec.electricframework.model.AppItem;
import com.belbetec.electricframework.web.WebActivity;

import java.util.List;

public class AppAdapter extends BaseItemDraggableAdapter<AppItem, BaseViewHolder> {

    /**
     * Read when a tap happens, not when the tile is bound, so a change applies to tiles already on
     * screen.
     */
    private Boolean mIsEditModel = false;

    AppAdapter(List<AppItem> data) {
        super(R.layout.item_main_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AppItem item) {
        holder.setText(R.id.title, item.getShortName());
        holder.getView(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps open nothing while edit mode is on.
                if (mIsEditModel) {
                    return;
                }
                if (TextUtils.isEmpty(item.getUrlAddress())) {
                    showMessage("敬请期待");
                } else {
                    // mContext must be an Activity for the cast below, and the result comes back
                    // to its onActivityResult under REQUEST_WEB_APP.
                    Intent webViewIntent = new Intent();
                    webViewIntent.setClassName(mContext, WebActivity.class.getName());
                    webViewIntent.putExtra("web_app", item);
                    ((Activity) mContext).startActivityForResult(webViewIntent, MainActivity.REQUEST_WEB_APP);
                }
            }
        });
        // The icon is loaded only when a URL is present, so Uri.parse is never given an empty
        // string.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ((SimpleDraweeView) holder.getView(R.id.icon_url)).setImageURI(Uri.parse(item.getIcon()));
        }
        holder.getView(R.id.icon_action).setOnClickListener(v->{
            // This removes the item from the backing list and redraws the grid.
            getData().remove(item);
            notifyDataSetChanged();
        });
    }

    void setIsEditModel(Boolean isEditModel){
        mIsEditModel = isEditModel;
    }

    /**
     * Formats the message with createMessage, then shows it as a short toast on the adapter's
     * context.
     */
    protected void showMessage(String message, final Object... args) {
        String msg = createMessage(message, args);
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Calls String.format only when args are given, so a message with a literal % and no args
     * passes through unchanged. For example, ("%d apps", 3) gives "3 apps".
     */
    protected String createMessage(String message, final Object... args) {
        if (args.length != 0) {
            message = String.format(message, args);
        }
        return message;
    }
}
