/*
 * Gives the pages a default key listener that consumes nothing.
 */
package app.live.menu;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/** The pages' base: a key that a page does not handle is left to the view. */
public class BaseFragment extends Fragment implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves the key to the view's normal handling; subclasses override this
        // to claim keys.
        return false;
    }
}
