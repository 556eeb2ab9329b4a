/*
 * Grid view that measures tall enough to show every row instead of scrolling inside a limited
 * height.
 */
package com.belbetec.electricframework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 *  可以适应内容多少的自定义表格布局
 */
public class TntGridView extends GridView {

    public TntGridView(Context context) {
        super(context);
    }

    public TntGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TntGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits;
        // AT_MOST with this large bound lets the grid report the full height of all its rows.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
