/*
 * Builds an alert with a title, the message and two buttons, both of which call back into this
 * dialog. onClick passes the tapped button view, its id and whether it was the positive button to
 * the listener stored by setOnButtonClickListener. LoanFailDialog reuses the constructor with a
 * different title.
 */
package com.priteren.uzone.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Tells the user the review failed, with the server's reason; confirm and cancel go to the listener. */
public class VerifyFailDialog extends AlertDialog implements DialogInterface.OnClickListener {

    OnMyButtonClickListener listener;

    VerifyFailDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
    }

    public static VerifyFailDialog create(Context context, String message) {
        return new VerifyFailDialog(context, "审核失败", message);
    }

    public void setOnButtonClickListener(OnMyButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener set, a tap only closes the dialog, as AlertDialog buttons do by
        // default.
        if (listener != null) {
            // which is either BUTTON_POSITIVE or BUTTON_NEGATIVE, so isOk is true only for 确定.
            listener.onClick(dialog, getButton(which), which, which == BUTTON_POSITIVE);
        }
    }
}
