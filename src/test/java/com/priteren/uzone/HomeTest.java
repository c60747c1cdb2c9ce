/*
 * Exercises the app's start-up and the home tab hosted in MainActivity against the local
 * ApiServer: the first-launch guide, the logged-out and logged-in status circle, banners, news,
 * update and verification dialogs, the back key, and the host switch after a 403. Most tests start
 * the app with open, which sets main and home, then tap something and read the resulting start
 * through started(), which keeps the intent in last for checks on extras. Server answers arrive on
 * the main looper, so each check on fetched data waits with waitFor. Tests change the server state
 * or install a relay with answer before open, so that the answers fetched afterwards reflect the
 * change.
 */
package com.priteren.uzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priteren.uzone.activitys.BaseActivity3;
import com.priteren.uzone.activitys.GuideActivity;
import com.priteren.uzone.application.UZoneApplication;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

/** The app's start and the home tab (BaseActivity3 in MainActivity) against the server stand-in. */
public class HomeTest extends AppTestBase {

    /**
     * Set anew by each call to open; a test that opens again replaces both with the newly started
     * app.
     */
    MainActivity main;
    BaseActivity3 home;
    /**
     * The intent most recently read by started(), kept so tests can check its extras and data.
     */
    Intent last;

    /** Starts the app and waits until the home tab shows the view with this id (0: none). */
    private void open(final int id) throws Exception {
        main = startApp();
        home = home(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Id 0 waits for nothing beyond the single idle pass that waitFor makes before it
                // checks.
                return id == 0 || home.findViewById(id) != null;
            }
        });
    }

    /** The simple name of the screen started last, or the action of a non-app intent. */
    private String started() {
        // Idling first runs pending posts, so a start caused by a click or an answer is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes what it returns, so each call reads the next start; a
        // second start from one tap would be seen only by a second call.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        last = intent;
        // Intents without a component, such as the ACTION_VIEW of the update download, report
        // their action instead of a class name.
        if (intent.getComponent() == null) {
            return intent.getAction();
        }
        String name = intent.getComponent().getClassName();
        // Keeps only the simple name, so a full class name ending in .LoginActivity_ gives
        // LoginActivity_.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private AlertDialog dialog() throws Exception {
        // Waits until some alert dialog has been shown and returns the latest one.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void firstLaunchShowsTheGuideWhoseButtonOpensTheAppLaterLaunchesOpenItDirectly() throws Exception {
        // The first launch finishes MainActivity and starts the guide; its button starts
        // MainActivity again, and a later launch no longer finishes it.
        MainActivity first = launch(MainActivity.class, new Intent());
        Activity guide = next(first);
        assertTrue(first.isFinishing() && guide instanceof GuideActivity);
        click(guide, guide.getString(R.string.guide_start));
        assertTrue(guide.isFinishing());
        assertFalse(next(guide).isFinishing());
        assertFalse(launch(MainActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void startShowsTheLoggedOutHomeWithNewsAndBannerPages() throws Exception {
        open(0);
        assertTrue(RuntimeEnvironment.getApplication() instanceof UZoneApplication);
        assertTrue(com.priteren.uzone.AppConfig.storageDir.startsWith("file://"));
        assertFalse(BaseActivity.isLogin());

        assertEquals("申请", text(home, R.id.actionText));
        // Logged out, the status circle holds a single child and uses the not-in-borrow background
        // resource.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.circleContainer)).getChildCount());
        assertEquals(R.drawable.status_not_in_borrow_background,
                shadowOf(home.findViewById(R.id.statusLayout).getBackground()).getCreatedFromResId());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "U族新闻：校园信用借款上线".equals(text(home, R.id.newsTitleView))
                        && ((ViewPager) home.findViewById(R.id.bannerPager)).getAdapter() != null;
            }
        });
        // two banners, two to a page, each with Picasso's placeholder until its image arrives
        ViewPager pager = (ViewPager) home.findViewById(R.id.bannerPager);
        assertEquals(1, pager.getAdapter().getCount());
        ViewGroup page = (ViewGroup) pager.getChildAt(0).findViewById(R.id.imageView);
        assertEquals(2, page.getChildCount());
        assertNotNull(((ImageView) page.getChildAt(0)).getDrawable());
    }

    @Test
    public void loggedOutTapsOpenLoginOrTheLockScreenOtherEntriesOpenTheirPages() throws Exception {
        open(0);
        // Each gated tap is checked twice: with the gesture lock off every one opens login, and
        // with it on every one opens the lock screen.
        for (String gate : new String[] {"LoginActivity_", "LockActivity_"}) {
            AppConfig.setGestureLockEnabled(gate.startsWith("Lock"));
            home.findViewById(R.id.statusLayout).performClick();
            assertEquals(gate, started());
            for (String label : new String[] {"我的借款", "个人资料", "进度查询"}) {
                click(home, label);
                assertEquals(gate, started());
            }
        }

        click(home, "费率计算");
        assertEquals("RateCalculate_", started());
        // Waits until news has been answered, so the title tap carries the url from the server's
        // answer.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(home, R.id.newsTitleView).length() > 0;
            }
        });
        home.findViewById(R.id.newsTitleView).performClick();
        assertEquals("UNewsActivity", started());
        // Both urls are built from the server's base url, showing that the links come from its
        // answers.
        assertEquals(server.baseUrl() + "page/news", last.getStringExtra("url"));
        click(home, "活动");
        assertEquals("BottomBannerActivity_", started());
        assertEquals(server.baseUrl() + "page/activity", last.getStringExtra("bottom_linkurl"));
    }

    @Test
    public void bannerTapsOpenTheLinkOrCopyTheContent() throws Exception {
        open(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewPager) home.findViewById(R.id.bannerPager)).getAdapter() != null;
            }
        });
        ViewGroup page = (ViewGroup) ((ViewPager) home.findViewById(R.id.bannerPager)).getChildAt(0)
                .findViewById(R.id.imageView);
        // The first banner opens its link on the banner page with type banner.
        page.getChildAt(0).performClick();
        assertEquals("BottomBannerActivity_", started());
        assertEquals("banner", last.getStringExtra("type"));
        assertEquals(server.baseUrl() + "page/activity", last.getStringExtra("bottom_linkurl"));

        // The second banner copies its text to the clipboard and reports that in the status tip
        // instead of opening a page.
        page.getChildAt(1).performClick();
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("U族邀请码：UZ2025", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(shown(home, R.id.statusText));
        assertEquals("已复制到剪切板", text(home, R.id.statusText));
    }

    @Test
    public void loggedInHomeDrawsEachStateAndTheStatusTapOpensItsNextStep() throws Exception {
        login();
        // state, a view of its circle, the text it shows, the action label, what a tap on the circle opens
        String[][] cases = {
            {"in_borrow", "borrow_amount", "1000", "", "ProgressQuery_"},
            {"can_repay", "repay_day_dist", "5天", "我要还款", "IWantRepay_"},
            {"overdue", "late_days", "3天", "我要还款", "IWantRepay_"},
            {"can_borrow", "_credit_amount", "3000", "我要借款", "IWantLoan_"},
            {"frozen", "user_freeze_amount", "3000", "我要借款", null},
            {"not_calculated", "actionText", "获取额度", "获取额度", "PersonalData_"},
        };
        // Each pass sets the state, restarts the app and waits until that state's own view shows
        // the expected text.
        for (String[] c : cases) {
            server.setLoanState(PHONE, c[0]);
            // Resolves the name in the second column to a view id in the app package; an unknown
            // name gives 0, which the wait below never finds, so the test times out.
            final int view = RuntimeEnvironment.getApplication().getResources().getIdentifier(c[1], "id", "com.priteren.uzone");
            final String value = c[2];
            open(0);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return home.findViewById(view) != null && value.equals(text(home, view));
                }
            });
            // The state name is the assertion message, so a failure tells which case broke.
            assertEquals(c[0], c[3], text(home, R.id.actionText));
            home.findViewById(R.id.statusLayout).performClick();
            // The frozen tap shows an alert instead of a screen; it is read after the loop, since
            // the alert checked there is still the frozen one.
            if (c[4] != null) {
                assertEquals(c[0], c[4], started());
            }
        }
        // the frozen user's tap tells the days left
        assertEquals("您当前的额度已冻结，请于3天后再申请借款！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // a user who never borrowed and may not yet: the get-amount circle, whose tap opens the data
        answer("borrow/get_borrow_status", 200, "{\"status\":1,\"amount_state\":1,\"progress_status\":1}");
        // The relay answers only the status path and passes every other request to ApiServer.
        open(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "获取额度".equals(text(home, R.id.actionText));
            }
        });
        home.findViewById(R.id.statusLayout).performClick();
        assertEquals("PersonalData_", started());
        // a loan amount without a decimal point
        answer("borrow/get_borrow_status", 200, "{\"status\":1,\"is_borrow\":1,\"progress_status\":0,"
                + "\"last_borrow_account\":\"1500\",\"last_borrow_period_day\":\"14\"}");
        // Waits for borrow_amount, which must show 1500 as given, with no decimals added.
        open(R.id.borrow_amount);
        assertEquals("1500", text(home, R.id.borrow_amount));
    }

    @Test
    public void eachNewsAnswerReplacesTheTitleAnimationAndLeavingStopsIt() throws Exception {
        open(0);
        ShadowChoreographer.setPaused(true); // frames run only as the clock moves, so running animations stay
        // A second MainActivity replaces home, so news has now been asked twice: once for open and
        // once for this one.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        home = home(app.get());
        waitFor(newsAnswers(2));
        int running = animations();
        // Pausing and resuming asks news a third time; an unchanged running count shows that the
        // new title animation replaced the old one instead of adding to it.
        app.pause().resume();
        waitFor(newsAnswers(3));
        assertEquals(running, animations());
        app.pause().stop().destroy();
        // The first app from open is still alive, so destroying this one leaves exactly one
        // animation fewer, its own title animation.
        assertEquals(running - 1, AnimationHandler.getAnimationCount());
    }

    /** The animations still running once the short ones (the progress arc's second) are over. */
    private int animations() {
        // Moving the clock two seconds lets the short animations end, so only long-running ones
        // are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return AnimationHandler.getAnimationCount();
    }

    private Callable<Boolean> newsAnswers(final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Counts the requests to the news path that ApiServer recorded, and also needs a
                // title, so that the last answer has been applied.
                return Collections.frequency(server.paths(), "news/get_news_center") == count
                        && text(home, R.id.newsTitleView).length() > 0;
            }
        };
    }

    @Test
    public void aForbiddenAnswerMovesTheApiToItsFallbackHostOverHttps() throws Exception {
        for (String path : new String[] {"news/get_news_center", "banner/get_homepage_banner"}) { // a POST, a GET
            // Each pass installs a new relay as base url that refuses its path with 403; movedHost
            // then waits until the app has left the local address.
            answer(path, 403, "");
            open(0);
            assertEquals("https://api.example/app/v3.0/", movedHost());
        }
    }

    @Test
    public void verifyFailShowsItsDialogOncePerFailId() throws Exception {
        login();
        // The state is set before open, so the home tab's first status answer carries the
        // verification failure.
        server.setLoanState(PHONE, "verify_fail");
        open(R.id.period_desc);
        AlertDialog first = dialog();
        assertEquals("身份信息审核未通过，请重新上传证件", shadowOf(first).getMessage().toString());
        assertEquals("审核失败", text(home, R.id.period_desc));
        // The positive button opens the identity card screen with the extra fromIwantLoan set.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("IdentityCardActivity_", started());
        assertTrue(last.getBooleanExtra("fromIwantLoan", false));

        // Cleared so that a dialog from the second start could be told apart; after settle none
        // appears, and the circle shows its normal text and tap target.
        ShadowAlertDialog.reset();
        open(R.id.period_desc);
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("可当天到账", text(home, R.id.period_desc));
        home.findViewById(R.id.statusLayout).performClick();
        assertEquals("PersonalData_", started());
    }

    @Test
    public void unreadCountShowsTheBadgeAndXiaomaiRoutesTheLoanButton() throws Exception {
        login();
        open(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The unread badge is reached through MainActivity's static getter and must become
                // visible for the seeded user's unread messages.
                return MainActivity.getUnreadView().getVisibility() == View.VISIBLE;
            }
        });

        JSONObject user = user();
        for (int i = 0; i < user.getJSONArray("messages").length(); i++) {
            // With every message read and is_xiaomai set before the restart, the badge must hide
            // and the loan button must be rerouted.
            user.getJSONArray("messages").getJSONObject(i).put("is_read", 1);
        }
        user.put("is_xiaomai", "1");
        open(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (MainActivity.getUnreadView().getVisibility() != View.GONE) {
                    return false;
                }
                // before is_xiaomai is answered the button goes to NoNeedRepay_
                click(home, "我的借款");
                return "XiaoMaiActivity".equals(started());
            }
        });
        // The xiaomai page receives the user's xiaomai_url from the server state.
        assertEquals(user.getString("xiaomai_url"), last.getStringExtra("url"));
    }

    @Test
    public void versionCheckOffersTheUpdateAndAForcedUpdatesCancelClosesTheScreen() throws Exception {
        // A newer version with force set; the version starts as 1.0, as the last test asserts.
        server.state().getJSONObject("version").put("version", "2.0").put("force", 1);
        open(0);
        AlertDialog update = dialog();
        assertEquals("发现新版本，是否立即更新？", shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The update button opens a view intent on the apk url; in a forced update the cancel
        // button then finishes the home tab once the looper runs.
        assertEquals(Intent.ACTION_VIEW, started());
        assertEquals(server.baseUrl() + "page/uzone.apk", last.getDataString());
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backShowsTheTipFirstThenLeavesAndClearsTheLogin() throws Exception {
        // backPressCount is private and static, so it survives between tests and is zeroed through
        // reflection; a value left by an earlier test could change what the first press does.
        java.lang.reflect.Field count = BaseActivity3.class.getDeclaredField("backPressCount");
        count.setAccessible(true);
        count.setInt(null, 0);
        login();
        open(0);
        // Each press sends a down event and then an up event; the first press only shows the tip
        // toast and keeps the login.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertTrue(BaseActivity.isLogin());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // leaving the tab leaves MainActivity through finishFromChild (Robolectric's finish() stops at the child)
        assertTrue(home.isFinishing());
        // Leaving through the second press also clears the login state.
        assertFalse(BaseActivity.isLogin());
    }

    @Test
    public void aServerErrorShowsItsMessageInTheHomeTip() throws Exception {
        // With news replaced by a string the news request fails, and the tip must show text
        // beginning with server error.
        server.state().put("news", "broken");
        open(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(home, R.id.statusText);
            }
        });
        assertTrue(text(home, R.id.statusText).startsWith("server error: "));
    }

    @Test
    public void progressQueryShowsTheLastLoanAndRateCalculateTheRulesRates() throws Exception {
        open(0);
        click(home, "费率计算");
        final Activity rates = next(home);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page(rates).length() > 0;
            }
        });
        // borrow_apr 36 over 360 days: 0.1% a day; trading_fee 0.01 of the amount
        assertEquals("500-3000元　日利率：0.10%　交易费率：1.00%\n100-400元　日利率：0.10%　交易费率：1.00%\n", page(rates));

        // Logged in with a loan under review, the progress page shows that loan's amount, period
        // and review status on one line.
        login();
        server.setLoanState(PHONE, "in_borrow");
        open(R.id.borrow_amount);
        click(home, "进度查询");
        assertEquals("借款金额：1000.00元　借款期限：14天　审核中", page(next(home)));
    }

    @Test
    public void versionCheckSendsTheManifestsVersionSoTheSameVersionOffersNoUpdate() throws Exception {
        assertEquals("1.0", server.state().getJSONObject("version").getString("version")); // the manifest's versionName
        open(0);
        settle();
        // The version check must have been requested, yet with equal versions neither a dialog nor
        // a tip appears.
        assertTrue(server.paths().contains("version/check"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("", text(home, R.id.statusText));
    }

    private String page(Activity activity) {
        // Reads a page as the text of the first child of the content frame, which must be a
        // TextView or the cast throws.
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
