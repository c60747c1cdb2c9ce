package com.priteren.uzone.customviews;

import android.app.AlertDialog;
import android.content.Context;

/** Tells the user the credit is frozen, with the server's reason. */
public class FreezeTipDialog {

    public static AlertDialog create(Context context, String message) {
        return new AlertDialog.Builder(context).setTitle("额度已冻结").setMessage(message)
                .setPositiveButton("知道了", null).create();
    }
}
