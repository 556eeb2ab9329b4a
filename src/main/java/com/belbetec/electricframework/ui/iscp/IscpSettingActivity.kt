/*
 * Lets the user edit the server address and port that IscpService reads from DataModel when it
 * connects. Saving writes both values only when neither field is empty.
 */
package com.belbetec.electricframework.ui.iscp

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.belbetec.electricframework.R
import com.belbetec.electricframework.datautil.DataModel
import com.belbetec.electricframework.ui.base.BaseActivity

class IscpSettingActivity : BaseActivity() {

    @BindView(R.id.input_ip)
    lateinit var inputIp: EditText

    @BindView(R.id.input_port)
    lateinit var inputPort: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_iscp_setting)
        ButterKnife.bind(this)
        initView()
    }

    /**
     * These fallbacks match those in IscpService.connectSsl, so the form shows what a connect
     * would use.
     */
    private fun initView() {
        val addr = DataModel.iscpAddr ?: "202.100.20.77"
        val port = DataModel.iscpPort ?: "8080"
        inputIp.setText(addr)
        inputPort.setText(port)
    }

    @OnClick(R.id.button_save)
    fun saveSettings() {
        val ip = inputIp.text.toString()
        val port = inputPort.text.toString()

        // The field's hint doubles as the error text. Only emptiness is checked, so a non-numeric
        // port is saved and fails later at port.toInt().
        if (TextUtils.isEmpty(ip)) {
            showMessage(inputIp.hint.toString())
            return
        }
        if (TextUtils.isEmpty(port)) {
            showMessage(inputPort.hint.toString())
            return
        }

        // Saving does not reconnect; the new values apply at the next connectSsl.
        DataModel.iscpAddr = ip
        DataModel.iscpPort = port
        showMessage("保存成功")
        finish()
    }

    @OnClick(R.id.button_cancel)
    fun quit() {
        finish()
    }


}
