/*
 * Wraps InputMethodManager to show, hide, toggle and query the soft keyboard for one activity. The
 * static factory fetches the manager from that activity once. Each action returns this so that
 * calls can be chained.
 */
package com.weldano.libs.keyboard_control;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** 
 * <p/>Easy to invoke mobile phone keyboard
 */
public class Input_KeyBoard_Control {
    private Activity activity;
    private InputMethodManager inputMethodManager;

    private Input_KeyBoard_Control(Activity activity) {
        this.activity = activity;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    public static Input_KeyBoard_Control i(Activity activity) {
        return new Input_KeyBoard_Control(activity);
    }

    public Input_KeyBoard_Control open(View v) {
        inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        return this;
    }

    /**
     * Gets the manager from the view's context rather than the stored one, and hides only while it
     * reports active input.
     */
    public Input_KeyBoard_Control close(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            
        }
        return this;
    }

    public Input_KeyBoard_Control close() {
        // Uses the focused view's window token, and getCurrentFocus is null when nothing has
        // focus, so call this only while a view is focused.
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return this;
    }

    public Input_KeyBoard_Control change() {
        // Shows the keyboard when hidden and hides it when shown.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        return this;
    }

    public Boolean isOpen(View view) {
        // True when this view is the input method's active target, which is not the same as the
        // keyboard being visible.
        return inputMethodManager.isActive(view);
    }
}
