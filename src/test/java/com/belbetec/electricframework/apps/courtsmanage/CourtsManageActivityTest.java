/*
 * Exercises CourtsManageActivity against the local test backend. It covers paging, pull to
 * refresh, a failed load, opening details, deleting rows, and the links to the arrears, power-cut
 * and attach screens. Replies come back on the main thread after an io-thread call, so each step
 * pumps the main looper through waitUntil until the adapter count matches. The seed holds twelve
 * user courts, and the first page shows ten.
 */
package com.belbetec.electricframework.apps.courtsmanage;

import static com.belbetec.electricframework.TestBackend.click;
import static com.belbetec.electricframework.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belbetec.electricframework.R;
import com.belbetec.electricframework.TestBackend;
import com.belbetec.electricframework.apps.courtsmanage.model.Court;
import com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.ArrearsActivity;
import com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.PowerCutsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CourtsManageActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Waits for the first page of ten, which the later tests take as their starting state.
     */
    private CourtsManageActivity launch() {
        CourtsManageActivity activity = Robolectric.buildActivity(CourtsManageActivity.class).setup().get();
        waitUntil(() -> count(activity) == 10);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    private static int count(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    /** Pulls the list down, as a swipe on the refresh layout does. */
    static void pullToRefresh(Activity activity) throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read and onRefresh called as a pull would. The test therefore depends on that
        // field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listLoadsPagesUntilTheLastAndRefreshReplacesIt() throws Exception {
        // With pageSize 5 the twelve courts arrive as pages of 5, 5 and 2. Scrolling to the end
        // loads 10, then 12, and the second-long idle checks that scrolling to row 11 loads
        // nothing more.
        backend.seed.addProperty("pageSize", 5);
        CourtsManageActivity activity = Robolectric.buildActivity(CourtsManageActivity.class).setup().get();
        waitUntil(() -> count(activity) >= 5);
        TextView first = list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_no);
        assertEquals("台区编号：TQ0001", first.getText().toString());
        list(activity).scrollToPosition(count(activity) - 1);
        waitUntil(() -> count(activity) >= 10);
        list(activity).scrollToPosition(9);
        waitUntil(() -> count(activity) == 12);
        list(activity).scrollToPosition(11);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(12, count(activity));
        list(activity).scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A refresh starts again at page 1, so the list shrinks back to that page's five rows.
        pullToRefresh(activity);
        waitUntil(() -> count(activity) == 5);
    }

    @Test
    public void failedLoadShowsItsMessage() throws Exception {
        CourtsManageActivity activity = launch();
        // With the server stopped the refresh fails: a toast shows the message, and the ten rows
        // already shown stay.
        backend.stop();
        pullToRefresh(activity);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(10, count(activity));
    }

    @Test
    public void tapOpensDetailAndDeleteDetachesTheCourt() throws Exception {
        CourtsManageActivity activity = launch();
        click(list(activity).findViewHolderForAdapterPosition(0).itemView);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourtsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("TQ0001", Court.Companion.fromBundle(detail.getExtras()).getAreaNo());
        click(list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon_delete));
        // The delete goes to the server too: the rows drop from 10 to 9 and the seed's 12 courts
        // to 11.
        waitUntil(() -> count(activity) == 9);
        assertEquals(11, backend.seed.getAsJsonArray("userCourts").size());
        // Two rows deleted before either reply is handled each lose their own court.
        View second = list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon_delete);
        View third = list(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.icon_delete);
        second.performClick();
        // The first reply is back, though not yet handled, when the next row is tapped.
        while (backend.seed.getAsJsonArray("userCourts").size() > 10) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        third.performClick();
        // Each delete must remove its own row: 9 minus 2 leaves 7, and with TQ0002 and TQ0003 gone
        // TQ0004 is on top.
        waitUntil(() -> count(activity) == 7);
        TextView top = list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_no);
        assertEquals("台区编号：TQ0004", top.getText().toString());
    }

    @Test
    public void linksOpenQueriesAndAttachAndAnAttachReloads() {
        CourtsManageActivity activity = launch();
        list(activity).scrollToPosition(9);
        // Loads the last page first, so the reload after attach visibly resets the count to 10.
        waitUntil(() -> count(activity) == 12);
        click(activity.findViewById(R.id.layout_to_arrears));
        assertEquals(ArrearsActivity.class.getName(), startedClass(activity));
        click(activity.findViewById(R.id.layout_to_powercut));
        assertEquals(PowerCutsActivity.class.getName(), startedClass(activity));
        click(activity.findViewById(R.id.layout_to_attach));
        Intent attach = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourtsAttachActivity.class.getName(), attach.getComponent().getClassName());
        // Handing RESULT_OK back from the attach screen makes the activity reload from page 1.
        shadowOf(activity).receiveResult(attach, Activity.RESULT_OK, null);
        waitUntil(() -> count(activity) == 10);
        assertNotNull(list(activity).findViewHolderForAdapterPosition(0));
    }
}
