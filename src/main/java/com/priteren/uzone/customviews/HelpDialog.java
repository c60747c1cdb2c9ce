package com.priteren.uzone.customviews;

import android.app.AlertDialog;
import android.content.Context;

/** The help dialog of the personal data screen. */
public class HelpDialog {

    public static AlertDialog create(Context context, String message) {
        return new AlertDialog.Builder(context).setTitle("帮助")
                .setMessage("按步骤完成资料认证，即可获取借款额度。")
                .setPositiveButton("知道了", null).create();
    }
}
