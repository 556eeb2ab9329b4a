/*
 * Robolectric tests that drive MainActivity's grid of app tiles with a fresh TestBackend rule for
 * each test. Most tests start from home(), which launches the activity with the intent from
 * backend.loginAs, waits until the grid adapter holds three items, and then idles the main looper
 * for 200 ms. From there they click tiles by adapter position through TestBackend.click and check
 * toasts, grid contents, and the next activity or service started. The tests cover edit mode, the
 * add dialog, an empty grid when launched without that intent, the double back press that logs
 * out, and the return from a web app that logged out.
 */
package com.belbetec.electricframework.ui.main;

import static com.belbetec.electricframework.TestBackend.click;
import static com.belbetec.electricframework.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbetec.electricframework.R;
import com.belbetec.electricframework.TestBackend;
import com.belbetec.electricframework.apps.courtsmanage.api.ApiClient;
import com.belbetec.electricframework.datautil.DataModel;
import com.belbetec.electricframework.model.AppItem;
import com.belbetec.electricframework.networking.base.ResponseListener;
import com.belbetec.electricframework.ui.LoginActivity;
import com.belbetec.electricframework.web.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The count check waits for the user's apps to reach the adapter. The 200 ms idle then runs
     * the main-looper tasks posted in that window, so view holders are laid out and posted work
     * has run before any assertion.
     */
    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, backend.loginAs("zhangsan", "Zs@123456")).setup().get();
        // Each test built on home() relies on exactly three items here: tiles 0 to 2 exist, and a
        // newly added app lands at index 3.
        waitUntil(() -> grid(main).getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return main;
    }

    private static RecyclerView grid(MainActivity main) {
        return main.findViewById(R.id.grid_function);
    }

    private static View tile(MainActivity main, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // throws a NullPointerException for such a tile.
        return grid(main).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String started(Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next launch, and null once none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void userAppsFillTheGridAndTheDefaultAppOpens() {
        MainActivity main = home();
        assertEquals("工单", ((TextView) tile(main, 0, R.id.title)).getText().toString());
        // The default app is launched with no click. Tests that click tiles first drain this
        // intent so it can't be mistaken for theirs.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The app travels as a Serializable extra under "web_app", the same key WebActivityTest
        // uses to open a web app.
        assertEquals("meter", ((AppItem) web.getSerializableExtra("web_app")).getAppId());
    }

    @Test
    public void tilesOpenTheirAppOrSayComingSoon() {
        MainActivity main = home();
        shadowOf(main).getNextStartedActivity();
        // The tile at position 2 only shows the coming-soon toast, while tile 0 starts
        // WebActivity.
        click(tile(main, 2, R.id.main_layout));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        click(tile(main, 0, R.id.main_layout));
        assertEquals(WebActivity.class.getName(), started(main));
    }

    @Test
    public void editModeShowsAddButtonIgnoresTapsAndRemovesTiles() {
        MainActivity main = home();
        shadowOf(main).getNextStartedActivity();
        click(main.findViewById(R.id.layout_edit));
        assertEquals("完成", ((TextView) main.findViewById(R.id.text_edit_model)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_add_app).getVisibility());
        click(tile(main, 0, R.id.main_layout));
        assertNull(started(main));
        click(tile(main, 0, R.id.icon_action));
        // getChildCount counts laid-out rows, so 3 becomes 2, and the app that was at position 1
        // now sits at position 0.
        assertEquals(2, grid(main).getChildCount());
        assertEquals("抄表", ((TextView) tile(main, 0, R.id.title)).getText().toString());
        click(main.findViewById(R.id.layout_edit));
        assertEquals("编辑", ((TextView) main.findViewById(R.id.text_edit_model)).getText().toString());
        // Leaving edit mode hides the add button with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.text_add_app).getVisibility());
    }

    @Test
    public void addDialogChecksItsFieldsAndAddsATile() {
        MainActivity main = home();
        click(main.findViewById(R.id.layout_edit));
        click(main.findViewById(R.id.text_add_app));
        // Both the button and the inputs are looked up through the activity's own window, so these
        // views must live there for the lookups to return non-null.
        View add = main.getWindow().getDecorView().findViewById(R.id.button_add);
        click(add);
        // The name is checked before the URL: with both fields empty, only the name message
        // appears.
        assertEquals("请输入应用名称", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.input_title)).setText("巡检");
        click(add);
        assertEquals("请输入应用url", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.input_url)).setText("http://127.0.0.1/patrol");
        click(add);
        AppItem added = ((AppAdapter) grid(main).getAdapter()).getData().get(3);
        assertEquals("巡检", added.getShortName());
        // With no icon entered, the new app gets a default drawable given as an android.resource
        // URI.
        assertEquals("android.resource://com.belbetec.electricframework/drawable/icon_app_default", added.getIcon());
    }

    @Test
    public void withoutTokenTheGridStaysEmpty() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no launch intent, a full second of idling still leaves the adapter at zero items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, grid(main).getAdapter().getItemCount());
    }

    @Test
    public void backTwiceLogsOutOnTheServerAndExits() {
        MainActivity main = home();
        // The token is kept so the test can show afterwards that the server refuses it.
        String token = DataModel.INSTANCE.getToken();
        main.onBackPressed();
        assertEquals("再按一次退出电力框架", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        // Finishing is polled instead of being asserted right after the second press, so it may
        // complete on a later task.
        waitUntil(main::isFinishing);
        assertNull(DataModel.INSTANCE.getToken());
        // Exiting also sends STOPFOREGROUND_ACTION to a service.
        assertEquals("STOPFOREGROUND_ACTION", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        // The one-element array lets the anonymous listener pass its message out, since captured
        // locals must be effectively final.
        String[] refused = new String[1];
        ApiClient.Companion.userInfo(token, null, new ResponseListener<Map<String, Object>>() {
            @Override
            public void onSuccess(String message, Map<String, Object> data) {
            }

            @Override
            public void onFail(String message) {
                refused[0] = message;
            }
        });
        // The test can only pass once onFail reports a message, which shows that the old token no
        // longer works.
        waitUntil(() -> refused[0] != null);
    }

    @Test
    public void webAppLogoutReturnsToLogin() {
        MainActivity main = home();
        Intent web = shadowOf(main).getNextStartedActivity();
        // This delivers RESULT_OK for the web app's launch, as if WebActivity had returned it.
        // WebActivityTest shows that a bridge logout finishes with exactly that code.
        shadowOf(main).receiveResult(web, Activity.RESULT_OK, null);
        waitUntil(main::isFinishing);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A bitwise test, because other flags may be set along with CLEAR_TOP.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(DataModel.INSTANCE.getToken());
    }
}
