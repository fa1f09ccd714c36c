package com.example.xylogistics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An input that keeps the cursor after the last character, whatever is tapped or set. */
public class LastInputEditText extends EditText {

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (getText() != null && (selStart != length() || selEnd != length())) {
            setSelection(length());
        }
    }
}
