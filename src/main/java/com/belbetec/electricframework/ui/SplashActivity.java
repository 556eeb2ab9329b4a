/*
 * Splash screen that first asks for a fixed set of runtime permissions, then runs a five-second
 * countdown on the skip button. Whether the permissions are granted or denied, countDown starts.
 * When the countdown ends or the button is tapped, pass shows the privacy dialog on first launch
 * and otherwise goes straight to LoginActivity. Agreeing records that the first launch is done and
 * opens login; disagreeing kills the process.
 */
package com.belbetec.electricframework.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.belbetec.electricframework.R;
import com.belbetec.electricframework.datautil.DataModel;
import com.belbetec.electricframework.ui.base.BaseActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    @BindView(R.id.draweeView)
    SimpleDraweeView mImageSplash;
    @BindView(R.id.btn_pass)
    Button mBtnPass;

    private int mCountDown;
    private Runnable mCountDownTask;

    /**
     * Request code passed to EasyPermissions, which hands it back in the granted and denied
     * callbacks.
     */
    private static final int RC_PERMISSION = 10000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        checkPermission();
    }

    /**
     * The back key does nothing here, so the user cannot leave during the permission prompt or the
     * countdown.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode,@NonNull List<String> permissionList) {
        countDown();
    }

    @Override
    public void onPermissionsDenied(int requestCode,@NonNull List<String> permissionList) {
        // A denial still lets the app proceed; it only adds a warning toast.
        countDown();
        showMessage("拒绝权限会导致功能无法正常使用");
    }

    private void checkPermission() {
        String[] perms = {
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE};
        // When every permission is already held, no prompt is shown and the countdown starts at
        // once.
        if (EasyPermissions.hasPermissions(this, perms)) {
            countDown();
        } else {
            EasyPermissions.requestPermissions(this, "拒绝权限会导致功能无法正常使用", RC_PERMISSION, perms);
        }
    }

    private void countDown() {
        mBtnPass.setVisibility(View.VISIBLE);
        // Counts the whole seconds left; the button label shows this number.
        mCountDown = 5;
        // Granted and denied callbacks can both arrive, so a running countdown is replaced rather
        // than joined by a second one.
        mBtnPass.removeCallbacks(mCountDownTask);
        mBtnPass.postDelayed(mCountDownTask = new Runnable() {
            @Override
            public void run() {
                // The first tick runs one second after the button appears: 5 drops to 4, the label
                // updates and the runnable reposts itself. On the fifth tick the count reaches 0
                // and pass runs, about five seconds in.
                mCountDown--;
                if (mCountDown == 0) {
                    pass();
                } else {
                    mBtnPass.setText(getString(R.string.splash_btn_pass, mCountDown));
                    mBtnPass.postDelayed(this, 1000);
                }
            }
        }, 1000);
        // Sets the label at once, so the button reads 5 before the first delayed tick.
        mBtnPass.setText(getString(R.string.splash_btn_pass, mCountDown));
    }

    private void toMain() {
        // finishAffinity below marks this activity as finishing, so a later tick or tap that
        // reaches toMain again does nothing.
        if(isFinishing()) return;
        // Finishes this activity and the ones below it in the task, so the splash is gone once
        // LoginActivity starts.
        ActivityCompat.finishAffinity(this);
        startActivity(new Intent(this, LoginActivity.class));
    }

    @OnClick(R.id.btn_pass)
    public void pass() {
        // A tap ends the countdown, so it does not pass a second time at zero.
        mBtnPass.removeCallbacks(mCountDownTask);
        // The first launch goes through the privacy dialog instead of straight to login.
        if(DataModel.INSTANCE.isFirstLaunch()) {
            toPrivacy();
        } else {
            toMain();
        }
    }

    public void toPrivacy() {
        // The dialog cannot be cancelled, so the user must choose agree or disagree.
        DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setMargin(SizeUtils.dp2px(20), SizeUtils.dp2px(30), SizeUtils.dp2px(20), SizeUtils.dp2px(30))
                .setContentHolder(new ViewHolder(R.layout.dialog_privacy))
                .setContentBackgroundResource(R.drawable.shape_dialog_border)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();

        ((TextView)dialogPlus.getHolderView().findViewById(R.id.dialog_title)).setText("用户协议和隐私政策");
        ((WebView)dialogPlus.getHolderView().findViewById(R.id.webview)).loadUrl("file:///android_asset/policys/policy_privacy.html");

        dialogPlus.getHolderView().findViewById(R.id.dialog_btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the first-launch flag before leaving, so later launches skip the dialog
                // and go straight to login.
                DataModel.INSTANCE.setFirstLaunch(false);
                toMain();
                dialogPlus.dismiss();
            }
        });

        dialogPlus.getHolderView().findViewById(R.id.dialog_btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                // Declining ends the whole app process rather than only finishing this activity.
                Process.killProcess(Process.myPid());
            }
        });

        dialogPlus.show();
    }
}
