package com.belbetec.electricframework.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener
import com.belbetec.electricframework.model.AppItem
import com.belbetec.electricframework.ui.base.BaseActivity

/**
 * Runs one web app: loads the AppItem's url (extra "web_app") in a WebView with the AndroidJs
 * bridge. Back goes back in the page history, else closes.
 */
class WebActivity : BaseActivity() {
    private lateinit var webView: WebView
    private var asrListener: IAsrListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = intent.getSerializableExtra("web_app") as AppItem
        title = app.appName
        webView = WebView(this)
        setContentView(webView)
        WebviewModel.setup(webView)
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(AndroidJs(this, webView, app.appId), "AndroidJs")
        // The recognizer's final text goes to the page that asked for it last.
        AsrRecongnizer.mChainRecogListener.addListener(IRecogListener { results ->
            asrListener?.OnFinished(results[0])
            asrListener = null
        })
        webView.loadUrl(app.urlAddress)
    }

    /**
     * Starts speech recognition; listener receives the final text.
     */
    fun startAsr(listener: IAsrListener) {
        runOnUiThread {
            asrListener = listener
            AsrRecongnizer.myRecognizer.start()
        }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
