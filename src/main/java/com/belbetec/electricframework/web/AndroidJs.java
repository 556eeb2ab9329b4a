/*
 * Exposes native actions to JavaScript running in a WebView, one public method per action the page
 * can call. Actions either work directly on the host Activity (finishing it, toasts, dialing,
 * opening a map app, changing screen brightness) or reply by running a script that calls the
 * function named by the callback argument with one single-quoted string. Bridge calls arrive off
 * the UI thread, so most replies are posted to the WebView before evaluateJavascript runs. Cache
 * calls all carry the app id given at construction, and maxBrightness saves the brightness that
 * restoreBrightness later puts back.
 */
package com.belbetec.electricframework.web;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.PhoneUtils;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.belbetec.electricframework.apps.courtsmanage.api.ApiClient;
import com.belbetec.electricframework.datautil.DataModel;
import com.belbetec.electricframework.location.LocationModel;
import com.belbetec.electricframework.model.UpdateResponse;
import com.belbetec.electricframework.networking.base.ResponseListener;
import com.belbetec.electricframework.ui.UpdateModel;
import com.belbetec.electricframework.ui.dialogs.DialogUpdate;
import com.belbetec.electricframework.utils.MapUtil;

import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.RECORD_AUDIO;

/**
 * js调用Java接口
 */
public class AndroidJs {

    /**
     * Host Activity; startAsr casts it to WebActivity, so speech recognition needs that Activity
     * type.
     */
    private Activity mActivity;
    private WebView mWebView;
    /**
     * Id passed as the first argument of every WebCacheModel call made here.
     */
    private String mAppId;

    /**
     * Package-private, so only code in this package can create the bridge.
     */
    AndroidJs(Activity activity, WebView webView, String appId) {
        mActivity = activity;
        mWebView = webView;
        mAppId = appId;
    }

    @JavascriptInterface
    public void update() {
        // Asks the server for the latest release; success compares its version code, and failure
        // shows the server's message as a toast.
        ApiClient.Companion.update(mActivity, new ResponseListener<UpdateResponse>() {
            @Override
            public void onSuccess(String tag, UpdateResponse response) {
                if (response.getVersionCode() > 24) {    // 服务端版本高于当前版本时提示更新
                    // A force-update value of 1 makes the dialog mandatory; any other value leaves
                    // it optional.
                    boolean mandatory = response.getForceUpdate() == 1;
                    String info = String.format("发现新版本 %s\n%s", response.getVersionName(), response.getInfo());
                    DialogUpdate.showDialog(mActivity, info, mandatory, new DialogUpdate.OnConfirm() {
                        @Override
                        public void callback(DialogPlus dialog) {
                            // With a null or empty APK URL the confirm tap does nothing and the
                            // dialog stays open; otherwise it closes and the download starts.
                            if (!TextUtils.isEmpty(response.getApkUrl())) {
                                dialog.dismiss();
                                UpdateModel.getInstance().downloadApk(mActivity, response.getApkUrl(), response.getVersionName());
                            }
                        }
                    });
                } else {
                    showMessage("您目前的版本是最新的！");
                }
            }

            @Override
            public void onFail(String message) {
                showMessage(message);
            }
        });
    }

    /**
     * 获取App版本名称
     */
    @JavascriptInterface
    public void getAppVersionName(String callback) {
        // JavaScript interface methods run on a WebView background thread, while
        // evaluateJavascript must run on the UI thread, so the reply is posted to the view.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // For a callback named cb the page runs cb('0.65'); the empty ValueCallback
                    // ignores the script's return value.
                    String value = String.format("javascript:%s('%s')", callback, "0.65");
                    mWebView.evaluateJavascript(value, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 关闭当前页
     */
    @JavascriptInterface
    public void backToFramework() {
        // Finishes without setting a result, so the caller sees the default RESULT_CANCELED,
        // unlike logout, which returns RESULT_OK.
        mActivity.finish();
    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    public void logout() {
        // The result has to be set before finish so the Activity that started this one receives
        // RESULT_OK.
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public void getUserInfo(String callback) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = null;
                    // The raw user info is sent only when a token exists; otherwise token stays
                    // null.
                    if (DataModel.INSTANCE.getToken() != null) {
                        token = DataModel.INSTANCE.getUserInfo().getRawString();
                    }
                    // escapeJs(null) returns null and String.format prints it as null, so with no
                    // login the page receives the string 'null'.
                    String value = String.format("javascript:%s('%s')", callback, escapeJs(token));
                    mWebView.evaluateJavascript(value, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void getToken(String callback) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same shape as getUserInfo: a missing token also reaches the page as 'null'.
                    String value = String.format("javascript:%s('%s')", callback, escapeJs(DataModel.INSTANCE.getToken()));
                    mWebView.evaluateJavascript(value, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 手机拨号
     */
    @JavascriptInterface
    public void phoneDial(String phoneNum) {
        String[] perms = {CALL_PHONE};
        // Dials only if CALL_PHONE is already granted; this method never asks for the permission
        // and only shows a denial toast.
        if (EasyPermissions.hasPermissions(mActivity, perms)) {
            PhoneUtils.dial(phoneNum);
        } else {
            showMessage("权限被拒绝");
        }
    }

    /**
     * 语音识别
     */
    @JavascriptInterface
    public void startAsr(final String callback) {
        String[] perms = {RECORD_AUDIO};
        // Needs RECORD_AUDIO already granted; the recognition result comes back through the
        // listener and is passed to the page callback after escaping.
        if (EasyPermissions.hasPermissions(mActivity, perms)) {
            ((WebActivity) mActivity).startAsr(new IAsrListener() {
                @Override
                public void OnFinished(String string) {
                    Timber.v(string);
                    try {
                        // Escaping keeps quotes or line breaks in the recognized text from ending
                        // the single-quoted JavaScript string.
                        String value = String.format("javascript:%s('%s')", callback, escapeJs(string));
                        mWebView.evaluateJavascript(value, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            showMessage("权限被拒绝");
        }
    }

    /**
     * 获取用户当前定位
     */
    @JavascriptInterface
    public void getLocation(final String callback) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String json = "";
                BDLocation location = LocationModel.getInstance().getLocation();
                // A longitude of Double.MIN_VALUE counts as no fix; json then stays empty and the
                // page receives ''.
                if (location != null && location.getLongitude() != Double.MIN_VALUE) {
                    Map<String, String> data = new HashMap<>();
                    data.put("lng", String.valueOf(location.getLongitude()));
                    data.put("lat", String.valueOf(location.getLatitude()));
                    // Values are stored as strings, so longitude 120.5 and latitude 30.25 give
                    // {"lng":"120.5","lat":"30.25"}, with key order following the HashMap.
                    json = new Gson().toJson(data);
                }
                try {
                    // The page receives the JSON as a single-quoted string, which its double
                    // quotes do not end, so the page has to parse the argument itself.
                    String value = String.format("javascript:%s('%s')", callback, json);
                    mWebView.evaluateJavascript(value, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置缓存数据
     */
    @JavascriptInterface
    public void setCacheData(String key, String value) {
        // Writes value under key for this bridge's app id, the same id that the get and clear
        // methods pass.
        WebCacheModel.INSTANCE.setValue(mAppId, key, value);
    }

    /**
     * 获取缓存数据
     */
    @JavascriptInterface
    public void getCacheData(String key, final String callback) {
        // The cached value is read on the calling bridge thread before posting; only the script
        // call moves to the UI thread.
        final String value = WebCacheModel.INSTANCE.getValue(mAppId, key);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String data = String.format("javascript:%s('%s')", callback, escapeJs(value));
                    mWebView.evaluateJavascript(data, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 清除缓存数据 清空指定key的value
     */
    @JavascriptInterface
    public void clearCacheData(String key) {
        WebCacheModel.INSTANCE.clearValue(mAppId, key);
    }

    /**
     * 清除缓存数据
     */
    @JavascriptInterface
    public void clearAllCacheData() {
        WebCacheModel.INSTANCE.clearAll(mAppId);
    }

    /**
     * 打开高德地图
     *
     * @param endLat 终点纬度
     * @param endLng 终点经度
     */
    @JavascriptInterface
    public void goGaoDe(String endLat, String endLng) {
        // Both coordinates are parsed before the install check, so a non-numeric or null argument
        // throws there and no toast appears.
        double endLati = Double.parseDouble(endLat);
        double endLongti = Double.parseDouble(endLng);
        if (!MapUtil.isGdMapInstalled(mActivity)) {
            Toast.makeText(mActivity, "尚未安装高德地图", Toast.LENGTH_SHORT).show();
        } else {
            MapUtil.openGaoDePlan(mActivity, endLati, endLongti);
        }
    }

    /**
     * 打开百度地图
     *
     * @param endLat 终点纬度
     * @param endLng 终点经度
     */
    @JavascriptInterface
    public void goBaiDu(String endLat, String endLng) {
        double endLati = Double.parseDouble(endLat);
        double endLongti = Double.parseDouble(endLng);
        if (!MapUtil.isBdMapInstalled(mActivity)) {
            Toast.makeText(mActivity, "尚未安装百度地图", Toast.LENGTH_SHORT).show();
        } else {
            MapUtil.openBaiduNavi(mActivity, endLati, endLongti);
        }
    }

    /**
     * Window brightness saved by maxBrightness and put back by restoreBrightness; before any
     * maxBrightness call it holds 0.
     */
    private float mBrightness;

    /**
     * 最大亮度
     */
    @JavascriptInterface
    public void maxBrightness() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                // The value is saved on every call, so a second maxBrightness before a restore
                // saves the full value, and restoring then keeps the screen at full brightness.
                mBrightness = lp.screenBrightness;
                lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
                // Keeping the screen on goes with full brightness; restoreBrightness clears the
                // same flag.
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    @JavascriptInterface
    public void restoreBrightness() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 还原亮度
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                // Writes the saved value back into the window attributes; a saved value of
                // BRIGHTNESS_OVERRIDE_NONE (-1) means follow the system setting.
                lp.screenBrightness = mBrightness;
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    /**
     * Shows a short toast; every caller here passes no format arguments.
     */
    private void showMessage(String msg, Object... args) {
        String message = createMessage(msg, args);
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    private String createMessage(String msg, Object... args) {
        // With no arguments the text is returned unformatted, so a % in a server message cannot
        // break String.format; with arguments the text is used as a format pattern.
        return args.length == 0 ? msg : String.format(msg, args);
    }

    // 转义后放入js单引号字符串，null保持原样
    private static String escapeJs(String value) {
        // Null passes through, so String.format later prints it as null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example, it's becomes it\'s and a newline becomes \n.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
