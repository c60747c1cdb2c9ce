package com.priteren.uzone.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An input field of the identity form. */
public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
