/*
 * Click handler for the QQ share option in a MineActivity popup. It closes the popup and stops
 * with a toast if QQ SSO login is unsupported. It starts a QQ login with qqListener when the
 * session is invalid, and otherwise shares directly.
 */
package com.priteren.uzone.activitys;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

class QqShareClick implements android.view.View.OnClickListener {

    final MineActivity activity;
    final PopupWindow popupWindow;
    QqShareClick(MineActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();

        boolean supportSSO = activity.tencent.isSupportSSOLogin(activity);
        if (!supportSSO) {
            Toast.makeText(activity, "未安装QQ或版本不支持", Toast.LENGTH_SHORT).show();
            return;
        }

        boolean qqSessionValid = activity.tencent.isSessionValid();
        if (!qqSessionValid) {
            // Returns after starting the login, so this click does not share.
            activity.tencent.login(activity, "all", activity.qqListener);
            return;
        }
        activity.shareToQQ();
    }
}
