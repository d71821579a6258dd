/*
 * Builds its keys in the constructor: one horizontal row per string in ROWS, one button per
 * character. Clicks do nothing until both a listener and a target EditText are set; the view never
 * edits the box itself but passes the box and the key text to the listener.
 */
package org.sopcast.android.keyboard.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** An on-screen keyboard of letter and digit keys; a key clicked is handed to the listener with the edited box. */
public class MyKeyBoardView extends LinearLayout {
    /**
     * Five rows; each row's keys share its width equally, so the ten digit keys are narrower than
     * the five keys of VWXYZ.
     */
    private static final String[] ROWS = {"ABCDEFG", "HIJKLMN", "OPQRSTU", "VWXYZ", "0123456789"};

    public interface OnKeyClickListener {
        void onKeyClick(EditText box, String key);
    }

    private OnKeyClickListener listener;
    private EditText editText;

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String row : ROWS) {
            LinearLayout keys = new LinearLayout(context);
            for (char c : row.toCharArray()) {
                Button key = new Button(context);
                key.setText(String.valueOf(c));
                key.setOnClickListener(v -> {
                    if (listener != null && editText != null) {
                        // Uses the clicked button's own text, so each key sends its letter or
                        // digit.
                        listener.onKeyClick(editText, ((Button) v).getText().toString());
                    }
                });
                // Width 0 with weight 1 gives every key in a row the same share.
                keys.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(keys, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.listener = listener;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
