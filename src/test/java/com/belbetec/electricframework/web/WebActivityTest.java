/*
 * Robolectric tests that call WebActivity's AndroidJs bridge the way page script would and read
 * each answer back from the shadow WebView as a javascript: call. Before each test, openWebApp
 * stores a token and a user JSON string in DataModel.INSTANCE and opens the app "orders". open
 * builds the activity from an AppItem under the "web_app" extra, and bridgeOf fetches the
 * interface that the WebView registered as "AndroidJs". Answers are read by js(), which first
 * idles the main looper. The tests cover cached data per app, location, speech, dialing, map apps,
 * screen brightness and closing the activity.
 */
package com.belbetec.electricframework.web;

import static com.belbetec.electricframework.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.WindowManager;
import android.webkit.WebView;

import com.belbetec.electricframework.TestBackend;
import com.belbetec.electricframework.datautil.DataModel;
import com.belbetec.electricframework.location.LocationModel;
import com.belbetec.electricframework.model.AppItem;
import com.belbetec.electricframework.model.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private WebActivity activity;
    /**
     * This holds the Robolectric shadow of the activity's WebView, which records loaded URLs and
     * evaluated scripts; it and the other two fields are set afresh before every test.
     */
    private ShadowWebView webView;
    private AndroidJs bridge;

    @Before
    public void openWebApp() {
        // The first test expects these exact values back, so both must be set before the bridge is
        // asked.
        DataModel.INSTANCE.setToken("token-1");
        UserInfo userInfo = new UserInfo();
        userInfo.setRawString("{\"userInfo\":{\"username\":\"zhangsan\",\"phone\":\"13800000001\",\"id\":\"1001\"}}");
        DataModel.INSTANCE.setUserInfo(userInfo);
        activity = open("orders");
        webView = shadowOf(findWebView(activity));
        bridge = bridgeOf(activity);
    }

    public static WebActivity open(String appId) {
        AppItem app = new AppItem();
        app.setAppId(appId);
        app.setUrlAddress("http://127.0.0.1/web/" + appId + ".html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("web_app", app);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static WebView findWebView(Activity activity) {
        // This assumes the WebView is the first child of the content view; any other view there
        // makes the cast throw.
        return (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The bridge object the web app's page sees as window.AndroidJs. */
    public static AndroidJs bridgeOf(WebActivity activity) {
        return (AndroidJs) shadowOf(findWebView(activity)).getJavascriptInterface("AndroidJs");
    }

    private String js() {
        // Idling first runs any posted work so that its script is recorded. Only the most recent
        // script is kept, so each answer must be read before the next bridge call.
        shadowOf(Looper.getMainLooper()).idle();
        return webView.getLastEvaluatedJavascript();
    }

    private void grant(String permission) {
        // Permissions granted on the application shadow make later permission checks pass for the
        // rest of the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    @Test
    public void loadsTheAppAndAnswersWithTokenUserAndVersion() {
        assertEquals("http://127.0.0.1/web/orders.html", webView.getLastLoadedUrl());
        bridge.getToken("cb");
        // Every answer has the form javascript:callback('value'), with the value in single quotes.
        assertEquals("javascript:cb('token-1')", js());
        bridge.getUserInfo("cb");
        assertEquals("javascript:cb('{\"userInfo\":{\"username\":\"zhangsan\",\"phone\":\"13800000001\",\"id\":\"1001\"}}')", js());
        bridge.getAppVersionName("cb");
        assertEquals("javascript:cb('0.65')", js());
    }

    @Test
    public void cacheDataIsKeptPerApp() {
        // The apostrophe checks escaping: the stored v'1 comes back as v\'1 inside the quoted
        // JavaScript string.
        bridge.setCacheData("k", "v'1");
        bridge.setCacheData("k2", "v2");
        bridge.getCacheData("k", "cb");
        assertEquals("javascript:cb('v\\'1')", js());
        // A second activity for "meter" asks for the same key and gets '', so the cache is kept
        // per app and a missing key answers with an empty string.
        WebActivity meter = open("meter");
        ShadowWebView other = shadowOf(findWebView(meter));
        bridgeOf(meter).getCacheData("k", "cb");
        // This idles by hand because js() reads the "orders" WebView, not this one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:cb('')", other.getLastEvaluatedJavascript());
        bridge.clearCacheData("k");
        bridge.getCacheData("k", "cb");
        assertEquals("javascript:cb('')", js());
        // clearAllCacheData also drops k2, which clearCacheData("k") had left in place.
        bridge.clearAllCacheData();
        bridge.getCacheData("k2", "cb");
        assertEquals("javascript:cb('')", js());
    }

    @Test
    public void locationIsEmptyBeforeAFixThenLngLat() {
        bridge.getLocation("cb");
        assertEquals("javascript:cb('')", js());
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission is granted before GPS starts. The simulated fix at latitude 30.25 and
        // longitude 120.5 is then delivered by idling the main looper.
        LocationModel.getInstance().startGps();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        bridge.getLocation("cb");
        String answer = js();
        // The answer is JSON with lng and lat as strings; contains checks make the test
        // independent of field order.
        assertTrue(answer, answer.contains("\"lng\":\"120.5\"") && answer.contains("\"lat\":\"30.25\""));
    }

    @Test
    public void speechNeedsThePermissionAndReturnsTheText() {
        bridge.startAsr("cb");
        // Without RECORD_AUDIO the bridge only shows the permission-denied toast.
        assertEquals("权限被拒绝", ShadowToast.getTextOfLatestToast());
        grant(Manifest.permission.RECORD_AUDIO);
        bridge.startAsr("cb");
        shadowOf(Looper.getMainLooper()).idle();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("停电报修")));
        // getLatestSpeechRecognizer gives the recognizer last made through
        // SpeechRecognizer.createSpeechRecognizer, as MyRecognizer.start does. triggerOnResults
        // passes this Bundle to its listener, and the first result reaches cb.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("javascript:cb('停电报修')", js());
    }

    @Test
    public void dialNeedsThePermission() {
        bridge.phoneDial("95598");
        assertEquals("权限被拒绝", ShadowToast.getTextOfLatestToast());
        grant(Manifest.permission.CALL_PHONE);
        bridge.phoneDial("95598");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With the permission granted, the dial intent carries tel: followed by the number.
        assertEquals("tel:95598", dial.getDataString());
    }

    @Test
    public void mapsOpenOnlyWhenInstalled() {
        bridge.goGaoDe("30.25", "120.5");
        assertEquals("尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        bridge.goBaiDu("30.25", "120.5");
        assertEquals("尚未安装百度地图", ShadowToast.getTextOfLatestToast());
        // Installing these packages in the shadow PackageManager turns both toasts into launches
        // of the map apps.
        for (String name : new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        bridge.goGaoDe("30.25", "120.5");
        Intent gaode = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", gaode.getPackage());
        // The first map intent is bound to its package and gives latitude then longitude as dlat
        // and dlon; the second uses latlng in the same order.
        assertTrue(gaode.getDataString().contains("dlat=30.25&dlon=120.5"));
        bridge.goBaiDu("30.25", "120.5");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("latlng:30.25,120.5"));
    }

    @Test
    public void brightnessIsRaisedAndRestored() {
        float before = activity.getWindow().getAttributes().screenBrightness;
        bridge.maxBrightness();
        // BRIGHTNESS_OVERRIDE_FULL is 1.0f, and a delta of 0 requires an exact match.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        bridge.restoreBrightness();
        assertEquals(before, activity.getWindow().getAttributes().screenBrightness, 0f);
        // Restoring brings back the original brightness and clears the keep-screen-on flag that
        // maxBrightness set.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void backToFrameworkClosesAndLogoutReturnsOk() {
        bridge.backToFramework();
        assertTrue(activity.isFinishing());
        WebActivity second = open("meter");
        bridgeOf(second).logout();
        assertTrue(second.isFinishing());
        // Logging out finishes with RESULT_OK, the result that MainActivityTest feeds back to
        // MainActivity to return to login.
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
    }
}
