/*
 * Routes the user page's buttons. Four of them each open one screen through a plain startActivity.
 * The share button builds a bottom popup whose three buttons each get their own click handler, and
 * each handler holds this activity and the popup. The QQ path depends on shared state: the Tencent
 * instance made in onCreate, and qqListener, which both onActivityResult and shareToQQ hand to the
 * SDK. The WeChat friends handler posts its share through the shareService field of this activity.
 */
package com.priteren.uzone.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.priteren.uzone.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * The user's page, MainActivity's second tab: gesture lock, password change, message center,
 * borrow history, and a share popup for QQ, WeChat Moments and WeChat friends.
 */
public class MineActivity extends Activity {

    /**
     * Assigned in onCreate and null before that; shareToQQ calls through it.
     */
    Tencent tencent;
    /**
     * One umeng share controller for the whole activity; the share handlers reach it through their
     * activity reference to post shares.
     */
    final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

    /** A QQ login started by QqShareClick goes on to the share once it completes. */
    final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // Any completed call that was given this listener starts a share carrying the app name
            // and the share summary.
            shareToQQ();
        }

        @Override
        public void onError(UiError error) {
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result, whatever its request code, to the Tencent SDK with qqListener as
        // the callback.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    public void onGesturePasswordClick(View v) {
        startActivity(new Intent(this, GesturePassword_.class));
    }

    public void onModifyPasswordClick(View v) {
        startActivity(new Intent(this, ModifyPassword_.class));
    }

    public void onMessageCenterClick(View v) {
        startActivity(new Intent(this, MessageCenter_.class));
    }

    public void onHistoryRecordClick(View v) {
        startActivity(new Intent(this, HistoryRecord_.class));
    }

    public void onShareClick(View v) {
        View content = LayoutInflater.from(this).inflate(R.layout.share_popup, null);
        // The popup is full width and as tall as its content, and the last argument makes it
        // focusable.
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        content.findViewById(R.id.qq_share).setOnClickListener(new QqShareClick(this, popup));
        // Each WeChat button gets its own UMWXHandler, built with the same app id and secret; the
        // two buttons do not share one.
        content.findViewById(R.id.weixin_circle_share).setOnClickListener(new WeixinCircleShareClick(
                this, popup, new UMWXHandler(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET")));
        content.findViewById(R.id.weixin_share).setOnClickListener(new WeChatShareClickListener(
                this, popup, new UMWXHandler(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET")));
        // Placed at the bottom of the tapped view's window, with no offset.
        popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Called from qqListener; the params carry only a title and a summary, both taken from string
     * resources.
     */
    void shareToQQ() {
        Bundle params = new Bundle();
        params.putString("title", getString(R.string.app_name));
        params.putString("summary", getString(R.string.share_summary));
        tencent.shareToQQ(this, params, qqListener);
    }
}
