/*
 * Stand-in for the Baidu speech SDK's recognizer (a speech service no registry serves): start
 * listens through the host's android.speech.SpeechRecognizer and hands its final results to the
 * event listener.
 */
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;

import java.util.ArrayList;

public class MyRecognizer {
    private final Context mContext;
    private IRecogListener mListener;
    private SpeechRecognizer mRecognizer;

    public MyRecognizer(Context context, IRecogListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setEventListener(IRecogListener listener) {
        mListener = listener;
    }

    public void start() {
        if (mRecognizer == null) {
            mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
            mRecognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onResults(Bundle bundle) {
                    ArrayList<String> results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    if (results != null && !results.isEmpty()) {
                        mListener.onAsrFinalResult(results.toArray(new String[0]));
                    }
                }

                @Override public void onReadyForSpeech(Bundle params) { }
                @Override public void onBeginningOfSpeech() { }
                @Override public void onRmsChanged(float rmsdB) { }
                @Override public void onBufferReceived(byte[] buffer) { }
                @Override public void onEndOfSpeech() { }
                // Errors are dropped here, so a failed recognition gives the listener no call at
                // all, unlike the Baidu SDK's recognizer, which reports errors to its listener.
                @Override public void onError(int error) { }
                @Override public void onPartialResults(Bundle partialResults) { }
                @Override public void onEvent(int eventType, Bundle params) { }
            });
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        mRecognizer.startListening(intent);
    }
}
