/*
 * Stand-in for the BaseRecyclerViewAdapterHelper 2.x touch listener (no registry serves it): a
 * single tap on an item of a RecyclerView whose adapter is a BaseQuickAdapter calls
 * onSimpleItemClick with that item's view and position.
 */
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector mGestureDetector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && recyclerView.getAdapter() instanceof BaseQuickAdapter) {
                        // Passes the raw adapter position, while the library's listener subtracts
                        // the adapter's header count first and skips header, footer and loading
                        // rows, which this stub does not.
                        onSimpleItemClick((BaseQuickAdapter) recyclerView.getAdapter(), child,
                                recyclerView.getChildAdapterPosition(child));
                    }
                    return false;
                }
            });
        }
        mGestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
