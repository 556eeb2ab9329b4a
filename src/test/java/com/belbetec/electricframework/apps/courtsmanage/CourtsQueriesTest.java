/*
 * Robolectric tests open the court detail screen and the arrears and power-cut query screens, with
 * each test backed by a fresh TestBackend rule, and check what the pages load. court builds the
 * Court fixtures that are passed in through each screen's intentFor. page moves the ViewPager2 and
 * polls until that page's fragment shows a non-empty adapter list. pageList then reaches the
 * RecyclerView of a page that page has already shown. The tests check row counts and labels, tab
 * filtering by failure type or current versus history, spinner filtering by area number, and that
 * pages keep their filter after controller.recreate().
 */
package com.belbetec.electricframework.apps.courtsmanage;

import static com.belbetec.electricframework.TestBackend.click;
import static com.belbetec.electricframework.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belbetec.electricframework.R;
import com.belbetec.electricframework.TestBackend;
import com.belbetec.electricframework.apps.courtsmanage.model.Arrear;
import com.belbetec.electricframework.apps.courtsmanage.model.Court;
import com.belbetec.electricframework.apps.courtsmanage.model.PowerCut;
import com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.ArrearsActivity;
import com.belbetec.electricframework.apps.courtsmanage.ui.arrearsui.PowerCutsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourtsQueriesTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The sig-pub value is fixed here, and the detail test reads it back from the sixth row (index
     * 5).
     */
    private static Court court(String areaNo, String areaName) {
        Court court = new Court();
        court.setAreaNo(areaNo);
        court.setAreaName(areaName);
        court.setSigPub("公变");
        return court;
    }

    /** The list of the pager's page at position, once it has loaded. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> page(FragmentActivity activity, int position) {
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(position, false);
        // A one-element array lets the lambda hand the list out, because locals captured by a
        // lambda must be effectively final.
        Object[] data = new Object[1];
        waitUntil(() -> {
            // The tag is "f" plus the item id, which matches how FragmentStateAdapter tags its
            // page fragments when ids equal positions.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
            // Right after setCurrentItem the fragment may not exist yet or may not have inflated
            // its view, so returning false keeps the poll going.
            if (fragment == null || fragment.getView() == null) {
                return false;
            }
            RecyclerView list = fragment.getView().findViewById(R.id.list);
            // This unchecked cast assumes the list's adapter is a BaseQuickAdapter of T; its data
            // is the rows the page has loaded.
            data[0] = ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
            // An empty list counts as not loaded yet, so this helper only ever returns a non-empty
            // list.
            return !((List<T>) data[0]).isEmpty();
        });
        return (List<T>) data[0];
    }

    /**
     * A new page loads twice (its first area and its first refresh); a refresh whose answer comes
     * while another is running is dropped, so the test lets both answers arrive first.
     */
    private static void settle() {
        // The deadline is fixed before polling starts, so the wait is 500 ms from the call, not
        // from each poll.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static RecyclerView pageList(FragmentActivity activity, int position) {
        // The page must already have been shown, for example through page; otherwise
        // findFragmentByTag returns null and this line throws NullPointerException.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView().findViewById(R.id.list);
    }

    @Test
    public void detailShowsSevenRowsAndLinksToItsCourtsQueries() {
        Activity detail = Robolectric.buildActivity(CourtsDetailActivity.class,
                CourtsDetailActivity.Companion.intentFor(RuntimeEnvironment.getApplication(), court("TQ0002", "人民路2号台区"))).setup().get();
        LinearLayout rows = detail.findViewById(R.id.layout_container);
        assertEquals(7, rows.getChildCount());
        // Each row is an inflated item with a text_name label and a text_value value; row 0 holds
        // the area number.
        assertEquals("台区编号：", ((TextView) rows.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
        assertEquals("TQ0002", ((TextView) rows.getChildAt(0).findViewById(R.id.text_value)).getText().toString());
        assertEquals("公变", ((TextView) rows.getChildAt(5).findViewById(R.id.text_value)).getText().toString());
        click(detail.findViewById(R.id.layout_to_powercut));
        // The click only records the start, so only the target class is checked here.
        assertEquals(PowerCutsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        click(detail.findViewById(R.id.layout_to_arrears));
        // Robolectric records started activities without running them, so the arrears intent is
        // taken and launched by hand on the next line.
        Intent arrears = shadowOf(detail).getNextStartedActivity();
        ArrearsActivity query = Robolectric.buildActivity(ArrearsActivity.class, arrears).setup().get();
        // Opened from one court, the arrears screen hides its court spinner.
        assertEquals(View.GONE, query.findViewById(R.id.spinner).getVisibility());
        // Page 1 must load rows only for the court it was opened from; page returns a non-empty
        // list, so this loop always checks at least one row.
        for (Arrear arrear : CourtsQueriesTest.<Arrear>page(query, 1)) {
            assertEquals("TQ0002", arrear.getAreaNo());
        }
    }

    @Test
    public void arrearsTabsFilterByTypeAndTheSpinnerByCourt() {
        // With two courts the spinner shows "全部" at index 0 and one entry per court, three items
        // in all.
        List<Court> courts = Arrays.asList(court("TQ0001", "解放路1号台区"), court("TQ0003", "建设路3号台区"));
        ActivityController<ArrearsActivity> controller = Robolectric.buildActivity(ArrearsActivity.class,
                ArrearsActivity.Companion.intentFor(RuntimeEnvironment.getApplication(), null, courts, "R20191101")).setup();
        ArrearsActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("欠费未停电", tabs.getTabAt(2).getText().toString());
        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals("全部", spinner.getAdapter().getItem(0));
        assertEquals(3, spinner.getAdapter().getCount());
        List<Arrear> all = page(activity, 0);
        // The test expects tab 0 to hold exactly ten arrears from the seeded backend, all of
        // failure type "1".
        assertEquals(10, all.size());
        for (Arrear arrear : all) {
            assertEquals("1", arrear.getFailureType());
        }
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // line relies on the first row being bound.
        LinearLayout rows = pageList(activity, 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout);
        assertEquals(8, rows.getChildCount());
        assertEquals("用电户号：", ((TextView) rows.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
        for (Arrear arrear : CourtsQueriesTest.<Arrear>page(activity, 2)) {
            assertEquals("3", arrear.getFailureType());
        }
        // A rotation restores the pages, which keep their types.
        controller.recreate();
        // After recreate the controller holds a new activity, so the old reference must not be
        // used for the views.
        ArrearsActivity restored = controller.get();
        assertTrue(CourtsQueriesTest.<Arrear>page(restored, 2).stream().allMatch(a -> a.getFailureType().equals("3")));
        // The restored page's own loads must finish first, or a refresh whose answer came while
        // the spinner's refresh was running would be dropped.
        settle();
        ((Spinner) restored.findViewById(R.id.spinner)).setSelection(2, false);
        // The filtered reload answers asynchronously, so the page is re-read until every row
        // carries the chosen area number.
        waitUntil(() -> {
            List<Arrear> filtered = CourtsQueriesTest.<Arrear>page(restored, 2);
            return filtered.stream().allMatch(a -> a.getAreaNo().equals("TQ0003"));
        });
    }

    @Test
    public void powerCutTabsFilterByHistoryAndTheSpinnerByCourt() {
        // With one court, spinner index 1 can only be TQ0002.
        List<Court> courts = Arrays.asList(court("TQ0002", "人民路2号台区"));
        ActivityController<PowerCutsActivity> controller = Robolectric.buildActivity(PowerCutsActivity.class,
                PowerCutsActivity.Companion.intentFor(RuntimeEnvironment.getApplication(), null, courts, "R20191101")).setup();
        PowerCutsActivity activity = controller.get();
        assertEquals("历史停电信息", ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).getText().toString());
        List<PowerCut> current = page(activity, 0);
        assertEquals(8, current.size());
        // A failure number from the current tab is kept so the test can show the history tab never
        // lists it.
        String currentNo = current.get(0).getFailureNo();
        LinearLayout rows = pageList(activity, 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout);
        assertEquals(8, rows.getChildCount());
        assertEquals("停电信息编号：", ((TextView) rows.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
        assertTrue(CourtsQueriesTest.<PowerCut>page(activity, 1).stream().noneMatch(cut -> currentNo.equals(cut.getFailureNo())));
        settle();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1, false);
        // Power cuts are matched to the court through failureScope, which must equal the area
        // number once the filter applies.
        waitUntil(() -> CourtsQueriesTest.<PowerCut>page(activity, 1).stream().allMatch(cut -> cut.getFailureScope().equals("TQ0002")));
        controller.recreate();
        // The recreated activity's history page must still leave out the current record, so the
        // page kept its kind across the rotation.
        assertTrue(CourtsQueriesTest.<PowerCut>page(controller.get(), 1).stream().noneMatch(cut -> currentNo.equals(cut.getFailureNo())));
    }
}
