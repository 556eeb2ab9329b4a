/* Stand-in for the Baidu speech SDK's listener chain: hands each event to every listener added. */
package com.baidu.aip.asrwakeup3.core.recog.listener;

import java.util.ArrayList;
import java.util.List;

public class ChainRecogListener implements IRecogListener {
    private final List<IRecogListener> mListeners = new ArrayList<>();

    public void addListener(IRecogListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        for (IRecogListener listener : mListeners) {
            listener.onAsrFinalResult(results);
        }
    }
}
