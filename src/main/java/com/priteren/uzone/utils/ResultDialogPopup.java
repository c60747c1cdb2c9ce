/*
 * Builds a vertical white card in code with a title, a grey message and an OK button, sized to its
 * content; the constructor doesn't show it, so the caller must. Pressing OK dismisses the popup
 * first and then calls the listener with the button.
 */
package com.priteren.uzone.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A popup with a title, a message and an OK button that closes it and calls the listener. */
public class ResultDialogPopup extends PopupWindow {

    public ResultDialogPopup(Activity activity, final View.OnClickListener listener, String title, String message, String type) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout content = (LinearLayout) getContentView();
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(40, 40, 40, 40);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        // Only type "1" gets the success colour; any other value, null included, gets the error
        // colour, since "1".equals(null) is false.
        titleView.setTextColor(Color.parseColor("1".equals(type) ? "#66cc99" : "#ff6666"));
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextColor(Color.DKGRAY);
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // listener must be non-null; it is called after dismiss.
                listener.onClick(v);
            }
        });
        // The order of addView sets the top-to-bottom order: title, message, button.
        content.addView(titleView);
        content.addView(messageView);
        content.addView(ok);
    }
}
