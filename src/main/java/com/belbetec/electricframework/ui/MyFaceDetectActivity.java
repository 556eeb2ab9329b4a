/*
 * A face-detection screen that reports its outcome through the activity result. On a completed
 * successful detection it returns one base64 image crop under ARGS_DETECTED_FACE with RESULT_OK.
 * On any of the three timeout statuses it returns RESULT_CANCELED. Any other status leaves the
 * screen open.
 */
package com.belbetec.electricframework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;

import java.util.HashMap;

public class MyFaceDetectActivity extends FaceDetectActivity {
    public static final String ARGS_DETECTED_FACE = "ARGS_DETECTED_FACE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageCropMap) {
        super.onDetectCompletion(status, message, base64ImageCropMap);
        // mIsCompletion is inherited from FaceDetectActivity; the size check keeps toArray()[0]
        // from failing on an empty map.
        if (status == FaceStatusEnum.OK && mIsCompletion && base64ImageCropMap.size() > 0) {
            Intent intent = new Intent();
            // With several crops, this returns whichever value the HashMap yields first, and that
            // order is not defined.
            intent.putExtra(ARGS_DETECTED_FACE, (String) base64ImageCropMap.values().toArray()[0]);
            setResult(RESULT_OK, intent);
            finish();

        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();

    }
}
