/*
 * Starts IscpService in the foreground with a spinner that cannot be cancelled, then closes itself
 * with a result once the service reports its status over EventBus. onCreate registers for events
 * and builds the HUD before sslConnect runs, so the subscriber and the HUD are ready for the first
 * status event. onStatusChange runs on the main thread. CONNECT_START shows the HUD, CONNECTED
 * returns RESULT_OK, and CONNECT_FAIL shows a toast and returns RESULT_CANCELED; any other status
 * is ignored.
 */
package com.belbetec.electricframework.ui.iscp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.kaopiz.kprogresshud.KProgressHUD
import com.belbetec.electricframework.R
import com.belbetec.electricframework.events.EventSslStatus
import com.belbetec.electricframework.ui.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IscpConnectActivity : BaseActivity() {
    @BindView(R.id.layout)lateinit var layout: LinearLayout
    private lateinit var mProgressHUD: KProgressHUD
    private var iscpService : IscpService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ssl_connect)
        ButterKnife.bind(this)
        EventBus.getDefault().register(this)
        mProgressHUD =
                KProgressHUD.create(this).setLabel("\u6b63\u5728\u5efa\u7acb\u5b89\u5168\u8fde\u63a5").setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false)
        sslConnect()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here covers a destroy that happens while the HUD is still showing.
        // Unregistering stops status events from reaching an activity that has finished.
        mProgressHUD.dismiss()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusChange(event: EventSslStatus) {
        when (event.status) {
            EventSslStatus.STATUS.CONNECT_START -> {      //连接开始
                mProgressHUD.show()
            }
            EventSslStatus.STATUS.CONNECTED -> {
                // setResult is called before finish so the caller receives RESULT_OK.
                setResult(Activity.RESULT_OK)
                mProgressHUD.dismiss()
                finish()
            }
            EventSslStatus.STATUS.CONNECT_FAIL -> {
                showMessage("\u65e0\u6cd5\u5efa\u7acb\u5b89\u5168\u8fde\u63a5\uff0c\u8bf7\u68c0\u6d4b\u5730\u5740\u548c\u7aef\u53e3")
                // The failure toast is shown before finish, and the caller receives
                // RESULT_CANCELED.
                setResult(Activity.RESULT_CANCELED)
                mProgressHUD.dismiss()
                finish()
            }
            else -> {}
        }
    }

    override fun onBackPressed() {
        // Back presses are ignored, so the screen stays open until a CONNECTED or CONNECT_FAIL
        // event finishes it.
        return
    }

    private fun sslConnect() {
        val serviceIntent = Intent(this, IscpService::class.java)
        // The reconnect screen starts the service with this same action string.
        serviceIntent.setAction("STARTFOREGROUND_ACTION")
        startService(serviceIntent)
    }
}
