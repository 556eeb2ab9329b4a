/*
 * Stand-in for the Baidu face SDK's detection screen (a camera device no registry serves): a
 * plain screen. The caller plays the camera by calling onDetectCompletion with a status and the
 * base64 face crops; an OK status marks the detection completed.
 */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceDetectActivity extends Activity {
    protected boolean mIsCompletion;
    private TextView mTipsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTipsView = new TextView(this);
        mTipsView.setText("请正对屏幕");
        setContentView(mTipsView);
    }

    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageCropMap) {
        mIsCompletion = status == FaceStatusEnum.OK;
        mTipsView.setText(message);
    }
}
