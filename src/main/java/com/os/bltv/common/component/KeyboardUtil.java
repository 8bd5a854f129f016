/*
 * Opens and closes the input method for a view or an activity, and does nothing when the input
 * method service is unavailable.
 */
package com.os.bltv.common.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard. */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void showKeyboard(Context context, View view, int flags) {
        // showSoftInput acts on the focused view, so the view takes focus first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, flags);
        }
    }

    public static void hideKeyboardForActivity(Activity activity) {
        // With no focused view there is no window token to close the keyboard for, so nothing
        // happens.
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
