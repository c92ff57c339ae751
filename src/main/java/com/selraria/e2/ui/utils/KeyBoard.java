/*
 * Hides the soft keyboard for an activity through InputMethodManager.
 */
package com.selraria.e2.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard control.
 */
public class KeyBoard {

    public static void hide(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token covers the whole window, whichever view holds focus; flag 0 sets
        // no hiding conditions.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
