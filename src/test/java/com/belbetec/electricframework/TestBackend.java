package com.belbetec.electricframework;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.belbetec.electricframework.datautil.DataModel;
import com.belbetec.electricframework.ui.LoginActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;
import com.sgcc.epri.iscp.ProxySocketImplFactory;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Starts the backend stand-in for one test and points the app at it: the update and courts
 * URLs through their system properties, the ISCP gateway through the saved settings.
 */
public class TestBackend extends ExternalResource {
    public final JsonObject seed = BackendServer.loadSeed();
    public int port;
    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        // Bugly's crash handler would end the test JVM on any background exception.
        Thread.setDefaultUncaughtExceptionHandler(null);
        Fresco.getImagePipeline().pause();
        enableClicks();
        server = new BackendServer(seed);
        port = server.start(0);
        String base = "http://127.0.0.1:" + port + "/api/v1/";
        System.setProperty("update.url", base);
        System.setProperty("courts.base.url", base);
        DataModel.INSTANCE.setIscpAddr("127.0.0.1");
        DataModel.INSTANCE.setIscpPort(String.valueOf(port));
    }

    /**
     * ButterKnife's click debouncing is static and re-armed by a post that an earlier test's
     * looper may never have run.
     */
    public static void enableClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @Override
    protected void after() {
        ProxySocketImplFactory.getInstance().disconnectIscpServer();
        stop();
    }

    public void stop() {
        server.stop();
    }

    /** Opens the secure channel to the backend, as IscpService would. */
    public void connectChannel() {
        ProxySocketImplFactory.getInstance().connectIscpServer("127.0.0.1", port, "", "test");
    }

    /** Logs in through LoginActivity over the open channel; returns the MainActivity intent it starts. */
    public Intent loginAs(String username, String password) {
        connectChannel();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_username)).setText(username);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        click(login.findViewById(R.id.button_login));
        waitUntil(() -> DataModel.INSTANCE.getUserInfo() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Clicks a view and lets the main looper run what the click posted. */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
