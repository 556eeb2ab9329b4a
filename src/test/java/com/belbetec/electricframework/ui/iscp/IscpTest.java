/*
 * Robolectric tests cover the secure-channel screens: the settings screen's defaults, blank checks
 * and saving, and the connect screen with the IscpService it starts. They also check the OK or
 * CANCELED result it reports, the notification text, and the loopback port mapping kept in
 * ProxySocketImplFactory while the channel is up. Robolectric records service starts without
 * running them, so runStartedService builds IscpService from the next recorded intent. Other tests
 * cover failures on a closed or non-numeric port, the reconnect screen opened after the backend
 * stops, and quitting, which logs out.
 */
package com.belbetec.electricframework.ui.iscp;

import static com.belbetec.electricframework.TestBackend.click;
import static com.belbetec.electricframework.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belbetec.electricframework.R;
import com.belbetec.electricframework.TestBackend;
import com.belbetec.electricframework.datautil.DataModel;
import com.belbetec.electricframework.ui.LoginActivity;
import com.sgcc.epri.iscp.ProxySocketImplFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class IscpTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /** Starts IscpConnectActivity and runs the service it starts, as the host would. */
    private IscpConnectActivity connect() {
        // setup() makes the connect screen ask for the service, which must run before the screen
        // can finish.
        IscpConnectActivity activity = Robolectric.buildActivity(IscpConnectActivity.class).setup().get();
        runStartedService();
        waitUntil(activity::isFinishing);
        return activity;
    }

    private static ServiceController<IscpService> runStartedService() {
        // getNextStartedService removes the intent it returns, so each call runs the next service
        // start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) passes no flags and start id 1.
        return Robolectric.buildService(IscpService.class, intent).create().startCommand(0, 1);
    }

    private static String notificationText(IscpService service) {
        // "android.text" is the key Notification uses for its text extra.
        return shadowOf(service).getLastForegroundNotification().extras.getString("android.text");
    }

    @Test
    public void settingsShowDefaultsRejectBlanksAndSave() {
        // With no saved address or port, the screen fills in its defaults.
        DataModel.INSTANCE.setIscpAddr(null);
        DataModel.INSTANCE.setIscpPort(null);
        IscpSettingActivity settings = Robolectric.buildActivity(IscpSettingActivity.class).setup().get();
        EditText ip = settings.findViewById(R.id.input_ip);
        EditText port = settings.findViewById(R.id.input_port);
        assertEquals("202.100.20.77", ip.getText().toString());
        assertEquals("8080", port.getText().toString());
        ip.setText("");
        // The address is checked before the port, so each blank field gets its own hint.
        click(settings.findViewById(R.id.button_save));
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        ip.setText("127.0.0.1");
        port.setText("");
        click(settings.findViewById(R.id.button_save));
        assertEquals("请输入端口", ShadowToast.getTextOfLatestToast());
        port.setText("9000");
        click(settings.findViewById(R.id.button_save));
        // A save with both fields filled writes them to DataModel and finishes the screen.
        assertEquals("127.0.0.1", DataModel.INSTANCE.getIscpAddr());
        assertEquals("9000", DataModel.INSTANCE.getIscpPort());
        assertTrue(settings.isFinishing());
        // A second screen must read back the saved port.
        IscpSettingActivity again = Robolectric.buildActivity(IscpSettingActivity.class).setup().get();
        assertEquals("9000", ((EditText) again.findViewById(R.id.input_port)).getText().toString());
        click(again.findViewById(R.id.button_cancel));
        assertTrue(again.isFinishing());
    }

    @Test
    public void connectOpensTheChannelAndStopEndsTheService() {
        IscpConnectActivity activity = Robolectric.buildActivity(IscpConnectActivity.class).setup().get();
        ServiceController<IscpService> service = runStartedService();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("外网交互平台已连接", notificationText(service.get()));
        // While the channel is up, a local port is mapped for loopback port 80; -1 would mean no
        // mapping.
        assertNotEquals(-1, ProxySocketImplFactory.getInstance().queryLocalPort(InetAddress.getLoopbackAddress(), 80));
        // A channel that is already up is reported connected at once.
        assertEquals(Activity.RESULT_OK, shadowOf(connect()).getResultCode());
        // The STOPFOREGROUND_ACTION action with start id 2 makes the service stop itself.
        service.get().onStartCommand(new Intent("STOPFOREGROUND_ACTION"), 0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // Destroying the service removes the mapping, so the query returns -1 again.
        assertEquals(-1, ProxySocketImplFactory.getInstance().queryLocalPort(InetAddress.getLoopbackAddress(), 80));
    }

    @Test
    public void unreachableGatewayOrBadPortFails() throws Exception {
        // Binding to port 0 takes a free port, and closing it right away leaves a port that
        // nothing listens on, so connecting to it fails.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        DataModel.INSTANCE.setIscpPort(String.valueOf(closed.getLocalPort()));
        closed.close();
        IscpConnectActivity activity = connect();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("无法建立安全连接，请检测地址和端口", ShadowToast.getTextOfLatestToast());
        // A port that is not a number also ends with RESULT_CANCELED.
        DataModel.INSTANCE.setIscpPort("port");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(connect()).getResultCode());
    }

    @Test
    public void droppedGatewayOpensReconnectWhichRetries() throws Exception {
        connect();
        // Stopping the backend drops the gateway, and the app then starts the reconnect screen by
        // itself.
        backend.stop();
        Intent[] reconnect = new Intent[1];
        // The assignment inside the condition both stores and tests each polled intent.
        waitUntil(() -> (reconnect[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(IscpReConnectActivity.class.getName(), reconnect[0].getComponent().getClassName());
        IscpReConnectActivity activity = Robolectric.buildActivity(IscpReConnectActivity.class, reconnect[0]).setup().get();
        // A listening socket on a new free port takes the gateway's place, and the saved port is
        // pointed at it; try-with-resources closes it once the screen finishes.
        try (ServerSocket gateway = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            DataModel.INSTANCE.setIscpPort(String.valueOf(gateway.getLocalPort()));
            click(activity.getWindow().getDecorView().findViewById(R.id.button_connect));
            // Clicking connect starts the service again, which the test must run for the retry to
            // finish.
            runStartedService();
            waitUntil(activity::isFinishing);
        }
    }

    @Test
    public void reconnectQuitLogsOut() {
        DataModel.INSTANCE.setToken("token");
        IscpReConnectActivity activity = Robolectric.buildActivity(IscpReConnectActivity.class).setup().get();
        // Quitting clears the token, finishes the reconnect screen and starts LoginActivity.
        click(activity.getWindow().getDecorView().findViewById(R.id.button_quit));
        assertNull(DataModel.INSTANCE.getToken());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
