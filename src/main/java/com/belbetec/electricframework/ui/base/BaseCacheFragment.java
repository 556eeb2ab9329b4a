package com.belbetec.electricframework.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that inflates its view once and keeps it: when the view is created again (a pager
 * page coming back), the same view returns and the first-creation callback does not run again.
 */
public class BaseCacheFragment extends BaseFragment {
    private View mContentView;

    protected View setContentView(LayoutInflater inflater, ViewGroup container, int layoutId, IFirstViewCreated callback) {
        if (mContentView == null) {
            mContentView = inflater.inflate(layoutId, container, false);
            callback.onFirstViewCreated(mContentView);
        } else if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    public interface IFirstViewCreated {
        void onFirstViewCreated(View view);
    }
}
