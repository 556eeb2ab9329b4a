/*
 * Stand-in for the Baidu face SDK's manager (a device SDK no registry serves): keeps the
 * application context, the licence id and file name it is given, and the current config. It
 * verifies no licence: there is no face engine behind it.
 */
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {
    private static final FaceSDKManager sInstance = new FaceSDKManager();
    private Context mContext;
    private String mLicenseId;
    private String mLicenseFileName;
    private FaceConfig mFaceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return sInstance;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        mContext = context.getApplicationContext();
        mLicenseId = licenseId;
        mLicenseFileName = licenseFileName;
    }

    public FaceConfig getFaceConfig() {
        return mFaceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        mFaceConfig = config;
    }
}
