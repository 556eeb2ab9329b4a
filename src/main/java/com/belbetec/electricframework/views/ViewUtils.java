/*
 * A static helper that changes how an EditText reacts to selection and long presses.
 */
package com.belbetec.electricframework.views;

import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

public class ViewUtils {
    /**
     * Turns off the copy/paste menus of an EditText: no long press, no selection or insertion
     * action mode.
     */
    public static void disableCopyAndPaste(EditText editText) {
        ActionMode.Callback noMenu = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false here cancels the action mode, so no copy/paste toolbar appears
                // and the other callbacks never run.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        editText.setLongClickable(false);
        editText.setCustomSelectionActionModeCallback(noMenu);
        // The insertion callback exists only from API 23 (M). On older devices only the long-click
        // block applies to the insertion handle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editText.setCustomInsertionActionModeCallback(noMenu);
        }
    }
}
