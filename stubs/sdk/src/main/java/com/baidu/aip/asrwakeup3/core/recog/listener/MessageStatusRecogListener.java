/* Stand-in for the Baidu speech SDK's status listener: sends each event as a text message to the handler. */
package com.baidu.aip.asrwakeup3.core.recog.listener;

import android.os.Handler;
import android.os.Message;

public class MessageStatusRecogListener implements IRecogListener {
    private final Handler mHandler;

    public MessageStatusRecogListener(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        mHandler.sendMessage(Message.obtain(mHandler, 0, "识别结束：" + String.join(",", results)));
    }
}
