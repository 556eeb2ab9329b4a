/*
 * Robolectric tests of SplashActivity check the countdown on the skip button and the privacy
 * dialog on first launch. They also check that later launches go straight to LoginActivity and
 * that denied permissions give a warning. Time moves only through ShadowLooper.idleMainLooper, so
 * the one-second countdown steps are exact. No TestBackend rule is used; setUp resets the default
 * exception handler and enables clicks by hand.
 */
package com.belbetec.electricframework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

import com.belbetec.electricframework.R;
import com.belbetec.electricframework.TestBackend;
import com.belbetec.electricframework.datautil.DataModel;
import com.belbetec.electricframework.location.LocationModel;
import com.belbetec.electricframework.web.AsrRecongnizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * These twelve permissions are granted together before launch, and the denied test reports
     * results for them in this same order.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

    @Before
    public void setUp() throws ReflectiveOperationException {
        // The default uncaught-exception handler is process-wide, so clearing it keeps one set
        // during an earlier test from acting in this one.
        Thread.setDefaultUncaughtExceptionHandler(null);
        TestBackend.enableClicks();
    }

    /**
     * Without the grant, Robolectric reports the permissions as not granted, so the activity takes
     * its request path.
     */
    private SplashActivity launch(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    private Intent next(SplashActivity activity) {
        // Each call removes the intent it returns, so a second call sees only later starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void applicationStartsItsModels() {
        // On a fresh launch DataModel reports a first launch, and the application has already
        // created the location and speech models.
        assertTrue(DataModel.INSTANCE.isFirstLaunch());
        assertNotNull(LocationModel.getInstance());
        assertNotNull(AsrRecongnizer.myRecognizer);
    }

    @Test
    public void firstLaunchCountsDownToPrivacyAndAgreeOpensLogin() {
        SplashActivity activity = launch(true);
        Button pass = activity.findViewById(R.id.btn_pass);
        // The countdown starts at 5 and loses one per second of main-looper time.
        assertEquals("跳过 5", pass.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("跳过 4", pass.getText().toString());
        // Another 4.1 s takes the total to 5.1 s, past zero, yet on a first launch nothing starts;
        // the privacy dialog is shown instead.
        ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);
        assertNull(next(activity));
        // The agree button is found through the window's decor view, not the activity's content.
        activity.getWindow().getDecorView().findViewById(R.id.dialog_btn_agree).performClick();
        // Agreeing clears the first-launch flag and then opens the login screen.
        assertFalse(DataModel.INSTANCE.isFirstLaunch());
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void laterLaunchSkipsToLogin() {
        DataModel.INSTANCE.setFirstLaunch(false);
        SplashActivity activity = launch(true);
        activity.findViewById(R.id.btn_pass).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsStillCountDownWithAWarning() {
        SplashActivity activity = launch(false);
        Button pass = activity.findViewById(R.id.btn_pass);
        // The skip button stays hidden until the permission results arrive.
        assertEquals(View.GONE, pass.getVisibility());
        // Some granted and some denied: both callbacks come, and one countdown runs.
        int[] results = new int[PERMISSIONS.length];
        // Indexes 0 to 5 keep 0, which is PERMISSION_GRANTED, and 6 to 11 are denied, so six are
        // granted and six are denied.
        Arrays.fill(results, 6, results.length, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(10000, PERMISSIONS, results);
        assertEquals("拒绝权限会导致功能无法正常使用", ShadowToast.getTextOfLatestToast());
        // The mixed result starts a single countdown, from 5.
        assertEquals("跳过 5", pass.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("跳过 4", pass.getText().toString());
        // A tap before zero shows the privacy dialog and ends the countdown.
        pass.performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Five more seconds leave the text at 4, which shows the countdown stopped at the tap.
        assertEquals("跳过 4", pass.getText().toString());
        assertNotNull(activity.findViewById(R.id.dialog_btn_agree));
    }
}
