/*
 * Holds only a keyboard helper, which ShareMediaFragment calls before sharing. It changes the
 * window's soft-input mode and asks the input method manager to close the keyboard for the focused
 * view.
 */
package com.pritelin.agrawalsamajapp.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class DateTimeUtils {

    /**
     * Keeps the keyboard hidden when the window next gets focus, and closes it now if a view of the
     * activity has focus.
     */
    public static void hideKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With nothing focused there is no window token to pass, so only the mode change takes
        // effect.
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }
}
