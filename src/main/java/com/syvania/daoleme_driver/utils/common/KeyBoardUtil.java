/*
 * Helper that dismisses the on-screen keyboard shown for a given text field.
 */
package com.syvania.daoleme_driver.utils.common;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {

    /**
     * Hides the soft keyboard shown for the given field.
     */
    public static void closeKeyboard(EditText editText, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the window token of the field; a field that isn't attached to a window has a
            // null token, and then nothing is hidden.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
