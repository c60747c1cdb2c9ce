/*
 * Wraps an activity and looks its views up on every call, so the views are found only after the
 * activity's content view has been set.
 */
package com.priteren.uzone.customviews;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priteren.uzone.R;

/** The title bar a layout may hold: R.id.nav_title text and an R.id.nav_right icon. */
public class TitleBar {

    private final Activity activity;

    public TitleBar(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(CharSequence title) {
        // The activity title is set even when the layout has no nav_title view.
        activity.setTitle(title);
        TextView titleView = (TextView) activity.findViewById(R.id.nav_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setRightIcon(int drawableRes) {
        ImageView rightView = (ImageView) activity.findViewById(R.id.nav_right);
        if (rightView != null) {
            rightView.setImageResource(drawableRes);
            // The icon is made visible here, so the layout can start with it hidden.
            rightView.setVisibility(View.VISIBLE);
        }
    }
}
