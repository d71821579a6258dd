/*
 * Turns a touch release on the view into LoginFragment.onClick for that view.
 */
package app.ui.user;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the username login button acts as its click. */
public class LoginTouchListener implements View.OnTouchListener {
    public final LoginFragment fragment;

    public LoginTouchListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.onClick(v);
        }
        // Consumes every touch event, so the view's own click handling never runs and only this
        // call fires.
        return true;
    }
}
