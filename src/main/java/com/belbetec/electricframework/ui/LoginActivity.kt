/*
 * Login screen that offers password login, face login, or entry without a token. When the password
 * or face path is started by a click, it first checks that the proxy socket is connected; if not,
 * it opens IscpConnectActivity. On an OK result, onActivityResult re-runs login(null) or
 * faceLogin(null), and the null view skips that check. Both logins store the username and returned
 * token, fetch user info, and then open MainActivity. onCreate also starts an update check.
 */
package com.belbetec.electricframework.ui

import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.gson.GsonBuilder
import com.sgcc.epri.iscp.ProxySocketImplFactory
import com.belbetec.electricframework.R
import com.belbetec.electricframework.apps.courtsmanage.api.ApiClient
import com.belbetec.electricframework.datautil.DataModel
import com.belbetec.electricframework.globals.Const
import com.belbetec.electricframework.model.UpdateResponse
import com.belbetec.electricframework.model.UserInfo
import com.belbetec.electricframework.networking.base.ApiRequest
import com.belbetec.electricframework.networking.base.ResponseListener
import com.belbetec.electricframework.ui.base.BaseActivity
import com.belbetec.electricframework.ui.dialogs.DialogUpdate
import com.belbetec.electricframework.ui.iscp.IscpConnectActivity
import com.belbetec.electricframework.ui.iscp.IscpService
import com.belbetec.electricframework.ui.iscp.IscpSettingActivity
import com.belbetec.electricframework.ui.main.MainActivity
import com.belbetec.electricframework.utils.SM4Encryption

class LoginActivity : BaseActivity() {
    companion object {
        /**
         * Request codes that let onActivityResult tell the face-detection result apart from the
         * secure-connection result.
         */
        private const val REQUEST_CODE_FACE = 1234
        private const val REQUEST_CODE_SSL_CONNECT = 4321
    }

    @BindView(R.id.input_username)
    lateinit var inputUsername: EditText
    @BindView(R.id.input_password)
    lateinit var inputPassword: EditText
    @BindView(R.id.layout_login_direct)
    lateinit var layoutDirect: LinearLayout
    @BindView(R.id.layout_face_login)
    lateinit var layoutFaceLogin: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        ButterKnife.bind(this)
        initView()
        update()
    }

    /**
     * Sends STOPFOREGROUND_ACTION to IscpService and then kills the app's own process, so leaving
     * this screen ends the app.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, IscpService::class.java)
        intent.action = "STOPFOREGROUND_ACTION"
        startService(intent)
        Process.killProcess(Process.myPid())
    }

    private fun initView() {
        // Prefills the last username stored by a successful login.
        inputUsername.setText(DataModel.getUserName())
    }

    @OnClick(R.id.text_iscp_settings)
    fun toIscpSettings(view: View?) {
        startActivity(Intent(this, IscpSettingActivity::class.java))
    }

    @OnClick(R.id.button_login)
    fun login(view: View?) {
        val username = inputUsername.getText().toString()
        val password = inputPassword.getText().toString()
        if (TextUtils.isEmpty(username)) {
            // The field's hint text doubles as the error message.
            showMessage(inputUsername.hint.toString())
            return
        }
        if (TextUtils.isEmpty(password)) {
            showMessage(inputPassword.hint.toString())
            return
        }
        // 由点击触发时先确认安全通道已连接
        if (view != null) {
            if (ProxySocketImplFactory.getInstance().status
                != ProxySocketImplFactory.kConnected
            ) {
                // Aborts this attempt; once the connect screen returns OK, onActivityResult
                // retries with a null view.
                startActivityForResult(
                    Intent(this, IscpConnectActivity::class.java),
                    REQUEST_CODE_SSL_CONNECT
                )
                return
            }
        }
        val request = ApiRequest()
        request.addParam("username", username)
        // The password is sent only in SM4-encrypted form, under the parameter mmpd.
        val encrypted = SM4Encryption.encryption(password, Const.SM4_KEY)
        request.addParam("mmpd", encrypted)
        ApiClient.login(request, this, object : ResponseListener<String> {
            // The result string is the token; it is saved and then used to load the user info.
            override fun onSuccess(message: String?, result: String) {
                DataModel.setUserName(username)
                DataModel.setToken(result)
                getUserInfo(result)
            }

            override fun onFail(message: String?) {
                showMessage(message)
            }
        })
    }

    @OnClick(R.id.layout_login_direct)
    fun loginDirect() {
        // Clears any stored token so MainActivity opens without a login, and finish removes this
        // screen from the back stack.
        DataModel.setToken(null)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    @OnClick(R.id.layout_face_login)
    fun faceLogin(view: View?) {
        val username = inputUsername.getText().toString()
        if (TextUtils.isEmpty(username)) {
            showMessage(inputUsername.hint.toString())
            return
        }
        // 由点击触发时先确认安全通道已连接
        if (view != null) {
            if (ProxySocketImplFactory.getInstance().status
                != ProxySocketImplFactory.kConnected
            ) {
                startActivityForResult(
                    Intent(this, IscpConnectActivity::class.java),
                    REQUEST_CODE_SSL_CONNECT
                )
                return
            }
        }

        // The detected face comes back in onActivityResult under REQUEST_CODE_FACE.
        startActivityForResult(
            Intent(
                this,
                MyFaceDetectActivity::class.java
            ), REQUEST_CODE_FACE
        )
    }

    /**
     * Sends the base64 face image with the username and shares its success path with password
     * login.
     */
    private fun loginByFace(base64Face: String) {
        val username = inputUsername.getText().toString()
        if (TextUtils.isEmpty(username)) {
            showMessage(inputUsername.hint.toString())
            return
        }

        val request = ApiRequest()
        request.addParam("username", username)
        request.addParam("videoImage", base64Face)
        ApiClient.loginByFace(request, this, object : ResponseListener<String> {
            override fun onSuccess(message: String?, result: String) {
                DataModel.setUserName(username)
                DataModel.setToken(result)
                getUserInfo(result)
            }

            override fun onFail(message: String?) {
                showMessage(message)
            }
        })
    }

    private fun getUserInfo(token: String) {
        ApiClient.userInfo(token, this, object : ResponseListener<Map<String, Any>> {
            override fun onSuccess(message: String?, datas: Map<String, Any>) {
                // Only @Expose fields are mapped: the response map is turned into JSON and read
                // back as UserInfo, and the full JSON is kept in rawString.
                val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                val json = gson.toJson(datas)
                val userInfo = gson.fromJson(json, UserInfo::class.java)
                userInfo.rawString = json
                DataModel.setUserInfo(userInfo)
                startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                finish()
            }

            override fun onFail(message: String?) {
                showMessage(message)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed face detection shows a failure message instead of logging in.
        if (requestCode == REQUEST_CODE_FACE) {
            if (resultCode == RESULT_OK) {
                val detected = data!!.getStringExtra(MyFaceDetectActivity.ARGS_DETECTED_FACE)
                loginByFace(detected)
            } else {
                showMessage("人脸识别失败")
            }
        }
        if (requestCode == REQUEST_CODE_SSL_CONNECT) {
            if (resultCode == RESULT_OK) {
                // An empty password field means the user started face login, so that path is
                // retried; otherwise password login is retried.
                if (TextUtils.isEmpty(inputPassword.getText().toString())) {
                    faceLogin(null)
                } else {
                    login(null)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun update() {
        // Checks for a newer app version; a failed check is ignored silently.
        ApiClient.update(this, object : ResponseListener<UpdateResponse> {
            override fun onSuccess(message: String?, response: UpdateResponse) {
                // The dialog appears only when the server's versionCode is greater than 24, and
                // forceUpdate equal to 1 makes it mandatory.
                if (response.versionCode > 24) {
                    val mustUpdate = response.forceUpdate == 1
                    val desc = String.format("发现新版本 %s\n%s", response.versionName, response.info)
                    DialogUpdate.showDialog(this@LoginActivity, desc, mustUpdate, DialogUpdate.OnConfirm { dialog ->
                        if (response.apkUrl != null && response.apkUrl!!.isNotEmpty()) {
                            dialog.dismiss()
                            UpdateModel.getInstance().downloadApk(this@LoginActivity, response.apkUrl, response.versionName)
                        }
                    })
                }
            }

            override fun onFail(message: String?) {}
        })
    }
}
