/*
 * Activity base that wraps every subclass layout in a shared toolbar frame. onCreate installs
 * activity_base_nav once, binds the toolbar views and makes both return controls call finish().
 * Any later setContentView call with another layout is inflated and appended into mLayoutRoot
 * instead of replacing the frame, so subclasses must call super.onCreate before their own
 * setContentView. Title changes are mirrored into the toolbar title, and helpers swap the left and
 * right toolbar content or hide the toolbar.
 */
package com.belbetec.electricframework.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.belbetec.electricframework.R;
import com.belbetec.electricframework.views.TntIconText;

import java.util.List;

/**
 * 带左右工具栏的页面初始化
 */
public class BaseNavActivity extends BaseActivity {
    protected Toolbar mTbNavigator;

    protected LinearLayout mLayoutLeftBtns;
    protected LinearLayout mLayoutRightBtns;
    protected TntIconText mBtnReturn;
    protected TextView mTvReturn;
    protected TextView mTvRight;

    protected TextView mNavigatorTitle;
    protected LinearLayout mLayoutRoot;

    private final int LAYOUT_RESOURCE_ID = R.layout.activity_base_nav;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LAYOUT_RESOURCE_ID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later this replaces the flag set by BaseActivity with a fullscreen layout
            // plus dark status icons, so content may be drawn under the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only the frame layout goes through the real setContentView. Every other layout ID takes
        // the append branch, which relies on mLayoutRoot already being bound.
        if (layoutResID == LAYOUT_RESOURCE_ID) {
            super.setContentView(layoutResID);
            mTbNavigator = findViewById(R.id.tb_navigator);
            mLayoutLeftBtns = findViewById(R.id.layout_left_btns);
            mBtnReturn = findViewById(R.id.btn_return);
            mTvReturn = findViewById(R.id.tv_return);
            mLayoutRightBtns = findViewById(R.id.layout_right_btns);
            mTvRight = findViewById(R.id.tv_right);
            mNavigatorTitle = findViewById(R.id.navigator_title);
            mLayoutRoot = findViewById(R.id.layout_root);

            mBtnReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mTvReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // The layout is inflated against mLayoutRoot for its layout params but not attached,
            // then added. Each call appends, so two calls stack two layouts. Copy and paste is
            // disabled again because this branch bypasses BaseActivity.setContentView.
            View view = getLayoutInflater().inflate(layoutResID, mLayoutRoot, false);
            mLayoutRoot.addView(view);
            disableCopyAndPaster(mLayoutRoot);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The null check covers title changes that arrive before the frame views are bound.
        if (mNavigatorTitle != null) {
            mNavigatorTitle.setText(title);
        }
    }

    protected void setToolBarLefts(List<View> views) {

    }

    protected void setToolBarRights(List<View> views) {

    }

    protected void setNavigatorHidden(boolean hidden) {
        if (hidden) {
            mTbNavigator.setVisibility(View.GONE);
        } else {
            mTbNavigator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The left area is always cleared first, so passing a null view or null params simply empties
     * it.
     */
    protected void setToolBarLeft(View view, LinearLayout.LayoutParams params) {
        mLayoutLeftBtns.removeAllViews();
        if (view == null || params == null) {
            return;
        }
        mLayoutLeftBtns.addView(view, params);
    }

    protected void setToolBarLeft(View view, LinearLayout.LayoutParams params, View.OnClickListener listener) {
        mLayoutLeftBtns.removeAllViews();
        if (view == null || params == null) {
            return;
        }
        mLayoutLeftBtns.addView(view, params);
        // The listener is set on the whole left container, not on the added view.
        mLayoutLeftBtns.setOnClickListener(listener);
    }

    protected void setToolBarRight(View view, LinearLayout.LayoutParams params) {
        mLayoutRightBtns.removeAllViews();
        if (view == null || params == null) {
            return;
        }
        mLayoutRightBtns.addView(view, params);
    }

    protected void setToolBarRight(String text, View.OnClickListener listener) {
        // Null or empty text hides the right label and keeps whatever listener it had before.
        if (TextUtils.isEmpty(text)) {
            mTvRight.setVisibility(View.GONE);
        } else {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText(text);
            mTvRight.setOnClickListener(listener);
        }
    }
}
