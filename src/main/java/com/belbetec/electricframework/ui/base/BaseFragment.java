/*
 * Base fragment that begins a FragmentTransaction from its fragment manager in onCreate and keeps
 * it for subclasses. It also offers context accessors and a toast helper that formats the message
 * only when args are given.
 */
package com.belbetec.electricframework.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class BaseFragment extends Fragment {
    protected FragmentTransaction mTransaction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new transaction is begun on each onCreate, and nothing in this class commits it.
        mTransaction = getFragmentManager().beginTransaction();
    }

    protected Context getActivityContext() {
        return getActivity();
    }

    protected Context getApplicationContext() {
        // getActivity() is null while the fragment is not attached, so calling this then throws a
        // NullPointerException.
        return getActivity().getApplicationContext();
    }

    protected Fragment getFragmentContext() {
        return this;
    }

    /**
     * 显示信息
     *
     * @param format 不定参信息
     * @param args   参数
     */
    protected void showMessage(String format, Object... args) {
        String content = createMessage(format, args);
        Toast.makeText(getActivityContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same rule as BaseActivity: with no args the format text is returned unchanged.
     */
    private String createMessage(String format, Object... args) {
        if (args.length != 0) {
            format = String.format(format, args);
        }
        return format;
    }
}
