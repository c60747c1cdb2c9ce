package com.priteren.uzone.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The user's picture on the lock screen. */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
