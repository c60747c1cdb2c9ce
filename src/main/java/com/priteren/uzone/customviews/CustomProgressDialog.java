package com.priteren.uzone.customviews;

import android.app.ProgressDialog;
import android.content.Context;

/** The progress dialog shown while a request runs. */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context, String message) {
        super(context);
        setMessage(message == null || message.length() == 0 ? "加载中..." : message);
        setCancelable(false);
    }
}
