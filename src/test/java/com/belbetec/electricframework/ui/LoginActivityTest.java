/*
 * Robolectric tests drive LoginActivity through password login, face login, direct entry,
 * empty-field hints, a refused password and a prefilled user name. Robolectric only records the
 * activities and services a screen starts. So the tests build the connect screen, IscpService and
 * the face screen from the recorded intents, and hand each result back with receiveResult, as the
 * framework would. Success is judged by the DataModel singleton holding a token and user data and
 * by a started MainActivity.
 */
package com.belbetec.electricframework.ui;

import static com.belbetec.electricframework.TestBackend.click;
import static com.belbetec.electricframework.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.belbetec.electricframework.R;
import com.belbetec.electricframework.TestBackend;
import com.belbetec.electricframework.datautil.DataModel;
import com.belbetec.electricframework.ui.iscp.IscpConnectActivity;
import com.belbetec.electricframework.ui.iscp.IscpService;
import com.belbetec.electricframework.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private LoginActivity launch(String username, String password) {
        // The fields are filled after setup, so they replace whatever the screen put in them while
        // it was created.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_username)).setText(username);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        return activity;
    }

    /**
     * getNextStartedActivity removes each intent it returns, so intents for other classes seen
     * while polling are dropped and only the first match of the given type is kept.
     */
    private static Intent waitForStart(Activity activity, Class<?> type) {
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(type.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * The token, user name and user id must come from the backend's answer for zhangsan, and the
     * login screen must finish once MainActivity starts.
     */
    private void assertLoggedIn(LoginActivity activity) {
        waitForStart(activity, MainActivity.class);
        assertNotNull(DataModel.INSTANCE.getToken());
        assertEquals("zhangsan", DataModel.INSTANCE.getUserName());
        assertEquals("1001", DataModel.INSTANCE.getUserInfo().getInfo().getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordLoginConnectsTheChannelFirst() {
        LoginActivity login = launch("zhangsan", "Zs@123456");
        click(login.findViewById(R.id.button_login));
        // Password login first asks for the connect screen instead of going straight to
        // MainActivity.
        Intent connect = waitForStart(login, IscpConnectActivity.class);
        IscpConnectActivity connectActivity = Robolectric.buildActivity(IscpConnectActivity.class, connect).setup().get();
        // The connect screen starts IscpService with the STARTFOREGROUND_ACTION action, and the
        // test runs that service itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("STARTFOREGROUND_ACTION", service.getAction());
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(IscpService.class, service).create().startCommand(0, 1);
        // The connect screen finishes itself once the channel is up, and its result is OK.
        waitUntil(connectActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(connectActivity).getResultCode());
        // The result is delivered against the same request intent, so the login screen carries on
        // to finish the login.
        shadowOf(login).receiveResult(connect, Activity.RESULT_OK, null);
        assertLoggedIn(login);
    }

    /** Starts face login; the face screen gets status and crops as the camera would give them, and its result goes back. */
    private LoginActivity faceLogin(FaceStatusEnum status, int expectedResult) {
        // The channel is brought up directly here, and this path never builds the connect screen.
        backend.connectChannel();
        // Face login needs only the user name, so the password stays empty.
        LoginActivity login = launch("zhangsan", "");
        click(login.findViewById(R.id.layout_face_login));
        Intent detect = waitForStart(login, MyFaceDetectActivity.class);
        MyFaceDetectActivity face = Robolectric.buildActivity(MyFaceDetectActivity.class, detect).setup().get();
        HashMap<String, String> crops = new HashMap<>();
        // The crop map carries one fixed value under "bestImage", as the camera would provide it.
        crops.put("bestImage", "ZmFjZTp6aGFuZ3Nhbg==");
        // The status alone sets the face screen's result: OK gives RESULT_OK, and a detect timeout
        // gives RESULT_CANCELED.
        face.onDetectCompletion(status, "", crops);
        assertEquals(expectedResult, shadowOf(face).getResultCode());
        // The face screen's result intent goes back with the result, so the login screen receives
        // the crop.
        shadowOf(login).receiveResult(detect, expectedResult, shadowOf(face).getResultIntent());
        return login;
    }

    @Test
    public void faceLoginUsesTheDetectedFace() {
        assertLoggedIn(faceLogin(FaceStatusEnum.OK, Activity.RESULT_OK));
    }

    @Test
    public void faceDetectionTimeoutShowsAMessage() {
        faceLogin(FaceStatusEnum.Error_DetectTimeout, Activity.RESULT_CANCELED);
        assertEquals("人脸识别失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void directEntryOpensAnEmptyHomeWithoutToken() {
        // A stale token from earlier must be cleared by direct entry.
        DataModel.INSTANCE.setToken("old");
        LoginActivity login = launch("", "");
        click(login.findViewById(R.id.layout_login_direct));
        assertNull(DataModel.INSTANCE.getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsShowTheirHints() {
        // With the name empty, both the login button and the face button show the user-name hint
        // before they look at anything else.
        LoginActivity login = launch("", "x");
        click(login.findViewById(R.id.button_login));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        click(login.findViewById(R.id.layout_face_login));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.input_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.input_password)).setText("");
        click(login.findViewById(R.id.button_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No activity starts for any of the three refused attempts.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void refusedPasswordShowsTheServerMessage() {
        backend.connectChannel();
        LoginActivity login = launch("zhangsan", "wrong");
        click(login.findViewById(R.id.button_login));
        // The server's refusal arrives asynchronously, so the toast is polled for.
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(DataModel.INSTANCE.getToken());
    }

    @Test
    public void savedUserNameIsPrefilled() {
        DataModel.INSTANCE.setUserName("lisi");
        LoginActivity login = launch("lisi", "");
        // A fresh activity is built whose fields the test never set, so the name in it must come
        // from the DataModel value saved above.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("lisi", ((EditText) login.findViewById(R.id.input_username)).getText().toString());
    }
}
