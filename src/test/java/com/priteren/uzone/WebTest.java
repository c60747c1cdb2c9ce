/*
 * Robolectric tests that open the app's web pages from the home tab, call the JsBridge as page
 * JavaScript would, use the share popup on the "我的" tab and feed WeChat and QQ sign-in answers.
 * Each test then checks the activities started, the dialogs and toasts shown, the broadcasts sent,
 * the clipboard and what the test server recorded. The helpers rely on AppTestBase members such as
 * startApp, home, next, click, login, waitFor, settle, answer and server. Pages are reached
 * through homeReady, which waits for the news title and banners to load before anything is
 * clicked.
 */
package com.priteren.uzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.priteren.uzone.activitys.BaseActivity3;
import com.priteren.uzone.activitys.BottomBannerActivity_;
import com.priteren.uzone.activitys.MineActivity;
import com.priteren.uzone.activitys.UNewsActivity;
import com.priteren.uzone.activitys.XiaoMaiActivity;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.AppConfig;
import com.priteren.uzone.utils.JsBridge;
import com.priteren.uzone.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** Web pages, the JS bridge, the share popup and WeChat sign-in. */
public class WebTest extends AppTestBase {

    @After
    public void noQq() {
        // The flag is static, so clearing it keeps the true set in qqLoginAnswerGoesOnToTheShare
        // from reaching later tests.
        Tencent.qqInstalled = false;
    }

    @Test
    public void homeOpensNewsBannerAndXiaomaiPagesWithTheirTitles() throws Exception {
        BaseActivity3 home = homeReady();
        home.findViewById(R.id.newsTitleView).performClick();
        assertPage(next(home), UNewsActivity.class, "news", "U族新闻");
        ((ViewGroup) home.findViewById(R.id.imageView)).getChildAt(0).performClick();
        Activity banner = next(home);
        assertPage(banner, BottomBannerActivity_.class, "activity", "U族活动");
        assertEquals("banner", banner.getIntent().getStringExtra("type"));

        login();
        // The flag is set before homeReady so the freshly started home tab loads a user that
        // carries it.
        user().put("is_xiaomai", "1");
        final BaseActivity3 loggedIn = homeReady();
        // Clicking "我的借款" before the loaded flag reaches the private isXiaomai field could race
        // it, so the test polls the field through reflection.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Field isXiaomai = BaseActivity3.class.getDeclaredField("isXiaomai");
                isXiaomai.setAccessible(true);
                return "1".equals(isXiaomai.get(loggedIn));
            }
        });
        click(loggedIn, "我的借款");
        assertPage(next(loggedIn), XiaoMaiActivity.class, "xiaomai", "小麦借款");
    }

    @Test
    public void emptyNewsUrlLeavesThePageBlank() throws Exception {
        // With an empty url the page must neither call loadUrl nor set a title.
        server.state().getJSONObject("news").put("url", "");
        BaseActivity3 home = homeReady();
        home.findViewById(R.id.newsTitleView).performClick();
        Activity page = next(home);
        // A null last-loaded URL means loadUrl was never called.
        assertNull(shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals("", text(page, R.id.nav_title));
    }

    @Test
    public void bridgeOpensScreensDialsAndCloses() throws Exception {
        final Activity page = newsPage();
        final JsBridge js = bridge(page);
        // Each bridge call goes through js, so it runs off the main thread, as a real page call
        // would.
        js(new Runnable() { public void run() { js.personProfileClick(); } });
        assertEquals("PersonalData_", nextName(page));
        js(new Runnable() { public void run() { js.personLogin(); } });
        assertEquals("LoginActivity_", nextName(page));
        // With the gesture lock on, the same personLogin call leads to LockActivity_ instead of
        // LoginActivity_.
        AppConfig.setGestureLockEnabled(true);
        js(new Runnable() { public void run() { js.personLogin(); } });
        assertEquals("LockActivity_", nextName(page));

        js(new Runnable() { public void run() { js.callPhone(); } });
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("4000000000", shadowOf(call).getMessage().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button click posted, so the dismissal and the dial intent exist
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(call.isShowing());
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        js(new Runnable() { public void run() { js.I_know(); } });
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeLoanEntryFollowsTheFlags() throws Exception {
        Activity page = newsPage();
        // Signed out, toLoan finishes the page and sends the user to LoginActivity_.
        toLoan(page);
        assertTrue(page.isFinishing());
        assertEquals("LoginActivity_", nextName(page));

        login();
        server.setLoanState(PHONE, "not_calculated");
        page = newsPage();
        // toLoan reads the cached canBorrow flag, so the test waits until the "not_calculated"
        // state has loaded as 0. Calling it earlier would act on the stale value.
        waitFor(loanFlag(0));
        toLoan(page);
        AlertDialog fill = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先完善您的个人资料!", shadowOf(fill).getMessage().toString());
        fill.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals("PersonalData_", nextName(page));

        server.setLoanState(PHONE, "can_borrow");
        page = newsPage();
        // The "can_borrow" state loads as 1, and toLoan then opens IWantLoan_ without a dialog.
        waitFor(loanFlag(1));
        toLoan(page);
        assertEquals("IWantLoan_", nextName(page));
    }

    @Test
    public void bridgeCopiesAndShares() throws Exception {
        final Activity page = newsPage();
        final JsBridge js = bridge(page);
        js(new Runnable() { public void run() { js.copyUser("uzone_wx"); } });
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("uzone_wx", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("微信公众号已经复制到剪切板中", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        js(new Runnable() { public void run() { js.share_url("http://u/x", "标题", "内容"); } });
        // share_url is expected to send its arguments as extras on a "should_share" broadcast.
        Intent share = broadcast("should_share");
        assertEquals("http://u/x", share.getStringExtra("url"));
        assertEquals("标题", share.getStringExtra("title"));
        assertEquals("内容", share.getStringExtra("content"));
    }

    @Test
    public void shareButtonsCloseThePopupWithTheirTips() throws Exception {
        MainActivity main = startApp();
        click(main, "我的");
        MineActivity mine = (MineActivity) main.getLocalActivityManager().getCurrentActivity();
        // With qqInstalled false, each button closes the popup and leaves only a tip toast.
        assertEquals("未安装QQ或版本不支持", share(mine, R.id.qq_share));
        assertEquals("未安装或版本不支持", share(mine, R.id.weixin_circle_share));
        assertEquals("未安装或版本不支持", share(mine, R.id.weixin_share));
    }

    @Test
    public void weChatCodeUploadsTheTokenAndARefusedOneDoesNot() throws Exception {
        // An empty code stands for a refused sign-in. Only WXCODE1 may produce an upload and a
        // success broadcast, which the counts of 1 below check.
        weChat("");
        weChat("WXCODE1");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return broadcast("WEIXIN_AUTH_SUCCESS") != null;
            }
        });
        JSONArray auths = server.state().getJSONArray("third_auth");
        assertEquals(1, auths.length());
        JSONObject auth = auths.getJSONObject(0);
        assertEquals("WXCODE1", auth.getString("code"));
        assertEquals("wechat", auth.getString("third_name"));
        assertEquals(AppConfig.getUuid(), auth.getString("uuid"));
        assertTrue(auth.getString("openid").startsWith("OPENID"));
        // settle lets pending work finish, so a late second broadcast would still be counted.
        settle();
        int sent = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent += "WEIXIN_AUTH_SUCCESS".equals(i.getAction()) ? 1 : 0;
        }
        assertEquals(1, sent);
    }

    @Test
    public void weChatUploadThatGetsNoAnswerSendsNothing() throws Exception {
        // answer overrides the server's reply for approve/add_access_token and returns a counter
        // of the requests it got. The test can then wait until the upload was really attempted
        // before checking that nothing followed.
        final AtomicInteger asked = answer("approve/add_access_token", 0, null);
        weChat("WXCODE1");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return asked.get() > 0;
            }
        });
        settle();
        // No third_auth array means the server recorded no token.
        assertNull(server.state().optJSONArray("third_auth"));
        assertNull(broadcast("WEIXIN_AUTH_SUCCESS"));
    }

    // ---- helpers ----

    private void assertPage(Activity page, Class<?> type, String name, String title) throws Exception {
        assertEquals(type, page.getClass());
        WebView web = webView(page);
        String url = shadowOf(web).getLastLoadedUrl();
        // For name "news" the URL must be baseUrl followed by "page/news".
        assertEquals(server.baseUrl() + "page/" + name, url);
        assertEquals("CustomViewChromeClient", shadowOf(web).getWebChromeClient().getClass().getSimpleName());
        // Robolectric's WebView loads nothing: fetch the page it was given and hand its title on as the WebView would.
        InputStream in = new URL(url).openStream();
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // The 7 added to indexOf skips the seven characters of "<title>". For
        // "<title>U族新闻</title>" this leaves "U族新闻".
        String pageTitle = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        // The chrome client is expected to copy the received title into nav_title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, pageTitle);
        assertEquals(title, text(page, R.id.nav_title));
    }

    private WebView webView(Activity page) {
        return (WebView) page.findViewById(R.id.web_view);
    }

    private JsBridge bridge(Activity page) {
        // "uzone" is the name the page registered its bridge object under.
        return (JsBridge) shadowOf(webView(page)).getJavascriptInterface("uzone");
    }

    /** The news page as the home screen opens it. */
    private Activity newsPage() throws Exception {
        BaseActivity3 home = homeReady();
        home.findViewById(R.id.newsTitleView).performClick();
        return next(home);
    }

    /** A page's JS call: on the WebView's JavaBridge thread, then the main looper runs what it posted. */
    private void js(Runnable call) throws Exception {
        // join makes the bridge call finish before idle runs the main-looper work it posted.
        // Idling first could miss that work.
        Thread bridgeThread = new Thread(call);
        bridgeThread.start();
        bridgeThread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void toLoan(Activity page) throws Exception {
        final JsBridge js = bridge(page);
        js(new Runnable() { public void run() { js.toLoan(); } });
    }

    private String nextName(Activity from) {
        // The regex drops everything up to the last dot, so ".activitys.LoginActivity_" becomes
        // "LoginActivity_".
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private String share(MineActivity mine, int button) throws Exception {
        click(mine, "分享");
        // The latest popup window is the one the "分享" click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
        // The click's posted work must run before the popup's closed state and the toast can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    private Intent broadcast(String action) {
        // Only the first matching broadcast is returned, or null when none was sent. Tests that
        // must rule out repeats count the broadcasts themselves.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** WeChat hands its sign-in answer to WXEntryActivity in the intent's extras. */
    private void weChat(String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle extras = new Bundle();
        // toBundle writes the response fields into the extras where WXEntryActivity reads them.
        resp.toBundle(extras);
        launch(WXEntryActivity.class, new Intent().putExtras(extras));
    }

    private Callable<Boolean> loanFlag(final int flag) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The flag is read from the static appData that the page's loan-status load fills
                // in.
                return BaseActivity.appData.getBorrowStatus().getCanBorrow() == flag;
            }
        };
    }

    /** The home tab once the news and banners have arrived. */
    private BaseActivity3 homeReady() throws Exception {
        final BaseActivity3 home = home(startApp());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The home tab counts as ready only when the banner container exists and the news
                // title is non-empty.
                return home.findViewById(R.id.imageView) != null && text(home, R.id.newsTitleView).length() > 0;
            }
        });
        return home;
    }

    @Test
    public void qqLoginAnswerGoesOnToTheShare() throws Exception {
        MainActivity main = startApp();
        click(main, "我的");
        MineActivity mine = (MineActivity) main.getLocalActivityManager().getCurrentActivity();
        // Set before sharing, so the QQ branch starts a sign-in activity instead of showing the
        // not-installed tip.
        Tencent.qqInstalled = true;
        share(mine, R.id.qq_share);
        Intent login = shadowOf(mine).getNextStartedActivity();
        // The result carries a key_response JSON with ret 0 and openid QQ1, standing for a
        // successful QQ sign-in. The share is expected to continue from that result.
        shadowOf(mine).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0,\"openid\":\"QQ1\"}"));
        ShadowActivity.IntentForResult share = shadowOf(mine).getNextStartedActivityForResult();
        // The follow-up activity started for result must be the QQ share carrying the app's
        // summary text.
        assertEquals(10103, share.requestCode);
        assertEquals("U族，大学生的借款平台", share.intent.getStringExtra("summary"));
    }
}
