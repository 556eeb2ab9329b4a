/*
 * Callback that receives the speech recognition result as a string.
 */
package com.belbetec.electricframework.web;

public interface IAsrListener {
    /**
     * 识别完成回调
     */
    void OnFinished(String result);
}
