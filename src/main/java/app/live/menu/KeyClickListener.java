/*
 * Types each key from the custom on-screen keyboard into the search box.
 */
package app.live.menu;

import android.widget.EditText;

import org.sopcast.android.keyboard.custom.MyKeyBoardView;

/** A key of the on-screen keyboard types its character into the search box, at the cursor. */
public class KeyClickListener implements MyKeyBoardView.OnKeyClickListener {
    public final VodFragment fragment;

    public KeyClickListener(VodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyClick(EditText box, String key) {
        // When the box has no cursor, getSelectionStart gives -1, and the max with 0 inserts at
        // the start; the text is inserted without replacing any selection.
        box.getText().insert(Math.max(box.getSelectionStart(), 0), key);
    }
}
