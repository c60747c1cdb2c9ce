/*
 * A popup whose only content is a padded TextView built in code that shows a fixed message; a tap
 * dismisses the popup and then passes the tapped view to the listener.
 */
package com.priteren.uzone.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A popup that says the data is being checked; a tap calls the listener and closes it. */
public class LoadingPopupWindow extends PopupWindow {

    public LoadingPopupWindow(Activity activity, final View.OnClickListener listener) {
        super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView content = (TextView) getContentView();
        content.setText("资料审核中...");
        content.setTextColor(Color.WHITE);
        content.setBackgroundColor(Color.parseColor("#88888e"));
        content.setPadding(40, 40, 40, 40);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // listener must be non-null; it runs after dismiss, so it may open another popup.
                listener.onClick(v);
            }
        });
    }
}
