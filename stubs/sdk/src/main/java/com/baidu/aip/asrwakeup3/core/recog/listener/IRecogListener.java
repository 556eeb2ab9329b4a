/* Stand-in for the Baidu speech SDK's recognition events (a speech service no registry serves). */
package com.baidu.aip.asrwakeup3.core.recog.listener;

public interface IRecogListener {
    /** The final recognition candidates, best first. */
    void onAsrFinalResult(String[] results);
}
