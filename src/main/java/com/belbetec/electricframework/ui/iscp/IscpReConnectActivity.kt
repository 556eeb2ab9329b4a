/*
 * Uses DialogIscpStop to let the user choose between retrying the IscpService connection and
 * logging out. On retry the service is started again, and the screen then follows its EventBus
 * status events. CONNECT_START shows the spinner and CONNECTED finishes the activity. CONNECT_FAIL
 * only shows a toast and hides the spinner, so the activity stays open. Logging out clears the
 * token, stops GPS and returns to LoginActivity. No activity result is set on any path.
 */
package com.belbetec.electricframework.ui.iscp

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import butterknife.BindView
import com.kaopiz.kprogresshud.KProgressHUD
import com.orhanobut.dialogplus.DialogPlus
import com.belbetec.electricframework.R
import com.belbetec.electricframework.datautil.DataModel
import com.belbetec.electricframework.events.EventSslStatus
import com.belbetec.electricframework.location.LocationModel
import com.belbetec.electricframework.ui.LoginActivity
import com.belbetec.electricframework.ui.base.BaseActivity
import com.belbetec.electricframework.ui.dialogs.DialogIscpStop
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IscpReConnectActivity : BaseActivity() {
    @BindView(R.id.layout)
    lateinit var layout: LinearLayout
    private lateinit var mProgressHUD: KProgressHUD
    private var iscpService: IscpService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mProgressHUD =
            KProgressHUD.create(this).setLabel("\u6b63\u5728\u5efa\u7acb\u5b89\u5168\u8fde\u63a5").setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
        // The retry flag passed to the callback picks the branch; the dialog argument is not used
        // here.
        DialogIscpStop.showDialog(this, object : DialogIscpStop.OnIscpStopCallback {
            override fun callback(dialog: DialogPlus, retry: Boolean) {
                if (retry) {
                    sslConnect()
                } else {        //退出登录
                    // The token is cleared and GPS is stopped before LoginActivity is launched.
                    DataModel.setToken(null)
                    LocationModel.getInstance().stopGps()
                    finish()
                    val intent = Intent(this@IscpReConnectActivity, LoginActivity::class.java)
                    // Together with SINGLE_TOP, this flag removes the activities above an existing
                    // LoginActivity in the task and reuses that instance instead of creating a new
                    // one.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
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
                mProgressHUD.dismiss()
                finish()
            }
            EventSslStatus.STATUS.CONNECT_FAIL -> {
                showMessage("\u65e0\u6cd5\u5efa\u7acb\u5b89\u5168\u8fde\u63a5\uff0c\u8bf7\u68c0\u6d4b\u5730\u5740\u548c\u7aef\u53e3")
                // On failure no result is set and the activity is not finished.
                mProgressHUD.dismiss()
            }
            else -> {}
        }
    }

    override fun onBackPressed() {
        // Back presses are ignored. In this code the screen finishes only through the logout
        // branch or a CONNECTED event.
        return
    }

    private fun sslConnect() {
        val serviceIntent = Intent(this, IscpService::class.java)
        serviceIntent.action = "STARTFOREGROUND_ACTION"
        startService(serviceIntent)
    }
}
