/*
 * Builds one speech recognizer and keeps it in a shared singleton. init makes a handler that logs
 * each message payload, passes a status listener on that handler to the recognizer's constructor,
 * then gives the recognizer a chain listener holding a second status listener on the same handler.
 * Call init before reading myRecognizer or mChainRecogListener, since both are lateinit.
 */
package com.belbetec.electricframework.web

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Message
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer
import com.baidu.aip.asrwakeup3.core.recog.listener.ChainRecogListener
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener
import com.baidu.aip.asrwakeup3.core.recog.listener.MessageStatusRecogListener
import com.google.gson.GsonBuilder
import timber.log.Timber

object AsrRecongnizer {

    lateinit var myRecognizer : MyRecognizer

    private lateinit var context: Context
    private lateinit var preferences: SharedPreferences
    private const val SHARE_PREFERENCES_NAME = "FRAMEWORK"

    fun init(context: Context) {
        this.context = context
        //step1:创建语音识别监听器
        val handler: Handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                Timber.v(msg.obj.toString())
            }
        }
        val listener: IRecogListener = MessageStatusRecogListener(handler)

        //step2:创建MyRecognizer对象
        myRecognizer = MyRecognizer(this.context, listener)

        mChainRecogListener = ChainRecogListener()
        // DEMO: 把日志，在线数据打印到控制台，供测试使用，接入时无需关注
        mChainRecogListener.addListener(MessageStatusRecogListener(handler))
        myRecognizer.setEventListener(mChainRecogListener)
    }

    lateinit var mChainRecogListener: ChainRecogListener

    private val gson = GsonBuilder().create()
}
