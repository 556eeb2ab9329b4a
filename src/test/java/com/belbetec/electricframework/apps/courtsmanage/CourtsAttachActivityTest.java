/*
 * Drives CourtsAttachActivity for batch R20191101 against the local test backend. First, submit
 * without a selection must only toast. Then a row is selected and a search is typed and cleared,
 * and submit attaches the selected court. Searching only flags rows as isSearched without removing
 * them, so the selection survives it.
 */
package com.belbetec.electricframework.apps.courtsmanage;

import static com.belbetec.electricframework.TestBackend.click;
import static com.belbetec.electricframework.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belbetec.electricframework.R;
import com.belbetec.electricframework.TestBackend;
import com.belbetec.electricframework.apps.courtsmanage.model.Court;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourtsAttachActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @SuppressWarnings("unchecked")
    private static List<Court> courts(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        // Reads the adapter's backing list rather than the views, so the checks also see rows that
        // are not laid out.
        return ((BaseQuickAdapter<Court, ?>) list.getAdapter()).getData();
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // visible positions may be passed.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void searchKeepsSelectionAndSubmitAttachesTheSelected() {
        CourtsAttachActivity activity = Robolectric.buildActivity(CourtsAttachActivity.class,
                CourtsAttachActivity.Companion.intentFor(org.robolectric.RuntimeEnvironment.getApplication(), "R20191101")).setup().get();
        // The list arrives asynchronously, so the main looper is pumped until ten courts are in.
        waitUntil(() -> courts(activity).size() == 10);
        assertEquals("TQ0013", courts(activity).get(0).getAreaNo());
        click(activity.findViewById(R.id.button_submit));
        assertEquals("请选择台区", ShadowToast.getTextOfLatestToast());

        click(row(activity, 0));
        // The selection shows only after the row is bound again, hence the wait for its icon.
        waitUntil(() -> row(activity, 0).findViewById(R.id.icon_selected).getVisibility() == View.VISIBLE);
        EditText search = activity.findViewById(R.id.input_search_key);
        // The screen's layout keeps its own size under the title bar, and its fields take no paste.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((View) search.getParent()).getLayoutParams().height);
        assertFalse(search.isLongClickable());
        search.setText(courts(activity).get(2).getAreaName());
        assertTrue(courts(activity).get(2).isSearched());
        assertFalse(courts(activity).get(1).isSearched());
        assertTrue(courts(activity).get(0).isSelectd());
        search.setText("");
        assertTrue(courts(activity).get(1).isSearched());

        click(activity.findViewById(R.id.button_submit));
        // Nine rows with TQ0014 on top show that the submitted TQ0013 was attached and the list
        // reloaded without it. The seed's userCourts now has 13 entries.
        waitUntil(() -> courts(activity).size() == 9);
        assertEquals("TQ0014", courts(activity).get(0).getAreaNo());
        assertEquals(13, backend.seed.getAsJsonArray("userCourts").size());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
