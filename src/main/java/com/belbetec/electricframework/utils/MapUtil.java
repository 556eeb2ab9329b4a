/*
 * Checks by package name whether the AMap or Baidu map app is installed, and opens a route in it
 * through that app's URI scheme. Each open sends a VIEW intent bound to one package, so no other
 * app can handle it.
 */
package com.belbetec.electricframework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Opens a route to a destination in the AMap or Baidu map app, when that app is installed.
 */
public class MapUtil {
    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    public static boolean isGdMapInstalled(Context context) {
        return isInstalled(context, GAODE_PACKAGE);
    }

    public static boolean isBdMapInstalled(Context context) {
        return isInstalled(context, BAIDU_PACKAGE);
    }

    public static void openGaoDePlan(Context context, double endLat, double endLng) {
        // Coordinates are joined in as Java double text, e.g. endLat 30.5 gives dlat=30.5.
        open(context, GAODE_PACKAGE, "amapuri://route/plan/?dlat=" + endLat + "&dlon=" + endLng + "&dname=终点&dev=0&t=0");
    }

    public static void openBaiduNavi(Context context, double endLat, double endLng) {
        // coord_type=gcj02 tells Baidu the coordinates are GCJ-02, so callers must pass that
        // system.
        open(context, BAIDU_PACKAGE, "baidumap://map/direction?destination=latlng:" + endLat + "," + endLng
                + "|name:终点&coord_type=gcj02&mode=driving");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void open(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        // NEW_TASK lets a non-Activity context start the map app. If the package is absent,
        // startActivity throws, so callers check isGdMapInstalled or isBdMapInstalled first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
