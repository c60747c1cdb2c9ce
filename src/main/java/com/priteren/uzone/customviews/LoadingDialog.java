package com.priteren.uzone.customviews;

import android.app.AlertDialog;
import android.content.Context;

/** A loading dialog; the message falls back to a default text. */
public class LoadingDialog {

    public static AlertDialog create(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setMessage(message == null || message.length() == 0 ? "加载中..." : message)
                .setCancelable(true).create();
    }
}
