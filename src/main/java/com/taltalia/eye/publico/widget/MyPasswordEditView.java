/*
 * Builds on MyCheckEditView: the field starts in password mode with the closed-eye icon, and a tap
 * on the end icon flips the shown flag, the input type and the icon together.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.taltalia.core.R;

/** A password field: its end icon shows or hides the password, its clear icon empties it. */
public class MyPasswordEditView extends MyCheckEditView {
    private boolean shown;

    public MyPasswordEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPasswordMode(true);
        setEndIcon(R.drawable.ic_eye_close);
        setEndClearClickListener(v -> setEditText(""));
        setEndClickListener(v -> {
            shown = !shown;
            // The caret position is saved before the input type changes and restored after it, so
            // switching visibility leaves the cursor where it was.
            int selection = etInput.getSelectionEnd();
            etInput.setInputType(shown ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etInput.setSelection(selection);
            setEndIcon(shown ? R.drawable.ic_eye_open : R.drawable.ic_eye_close);
        });
    }
}
