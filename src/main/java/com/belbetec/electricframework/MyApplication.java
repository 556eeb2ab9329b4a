/*
 * Sets up the app's process-wide services once at startup. onCreate runs them in a fixed order:
 * web caching, the Fresco image pipeline, Bugly crash reporting, the face-liveness SDK, and last
 * the app's data, cache, location and speech models. The two static liveness fields are shared
 * state that initFace passes into the face SDK config. getProcessName is a separate helper that
 * looks up the current process's name.
 */
package com.belbetec.electricframework;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.belbetec.electricframework.datautil.DataModel;
import com.belbetec.electricframework.globals.Const;
import com.belbetec.electricframework.location.LocationModel;
import com.belbetec.electricframework.web.AsrRecongnizer;
import com.belbetec.electricframework.web.WebCacheModel;
import com.belbetec.electricframework.web.WebviewModel;

import java.util.ArrayList;
import java.util.List;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;
import timber.log.Timber;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Web cache setup runs first and the app models run last. initFace reads the static
        // liveness fields as they stand at this point in startup.
        initWeb();
        initFresco();
        initBugly();
        initTimber();
        initFace();
        initAppModels();
    }

    private void initWeb() {
        // The cache interceptor is built with the extension rules, debug off, and the assets
        // subfolder named static. It is installed on the shared interceptor instance before
        // WebviewModel is initialized.
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);
        builder.setCacheExtensionConfig(new CacheExtensionConfig())//缓存拓展名配置
                .setDebug(false)//是否打开调试模式
                .setAssetsDir("static");//设置asset目录
        WebViewCacheInterceptorInst.getInstance().init(builder);

        WebviewModel.initialize(getApplicationContext());
    }

    /**
     * Returns the name of the running process whose pid equals this process's pid. It returns null
     * when context is null or when no running entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Each model gets the application context, except LocationModel, which receives the
     * Application itself. All of them start after the SDKs above.
     */
    private void initAppModels() {
        DataModel.INSTANCE.init(getApplicationContext());
        WebCacheModel.INSTANCE.init(getApplicationContext());
        LocationModel.initialize(this);
        AsrRecongnizer.INSTANCE.init(getApplicationContext());
    }

    /**
     * Holds the liveness actions and whether their order is random. initFace hands their current
     * values to the face config; at launch these are an empty list and false.
     */
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    public static boolean isLivenessRandom = false;

    // 初始化配置
    private void initFace() {
        // The SDK is initialized with the license id and file name from Const before its config is
        // read. The config instance is then changed with the thresholds below and stored back with
        // setFaceConfig.
        FaceSDKManager.getInstance().initialize(this, Const.FACE_LICENSE_ID, Const.FACE_LICENSE_FILENAME);
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(livenessList);
        config.setLivenessRandom(isLivenessRandom);
        config.setBlurnessValue(0.5f);
        config.setBrightnessValue(40f);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        config.setSound(false);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    private void initFresco() {
        // The disk cache lives in the hidden .lyx_cache directory at the external storage root,
        // capped at 100 × ByteConstants.MB, i.e. 100 × 1,048,576 = 104,857,600 bytes. Fresco is
        // initialized with a pipeline that uses this as its main disk cache.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this.getApplicationContext())
                // 缓存文件名称
                .setBaseDirectoryName(".lyx_cache")
                // 缓存文件路径
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory())
                // 最大缓存容量
                .setMaxCacheSize(100 * ByteConstants.MB)
                .build();

        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this.getApplicationContext())
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
        Fresco.initialize(getApplicationContext(), config);
    }

    private void initBugly() {
        // Crash reporting starts with the given app id string and its debug flag set to false.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void initTimber() {
        Timber.plant(new Timber.DebugTree());
    }

}
