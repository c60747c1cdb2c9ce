/*
 * Covers sign-in and the gesture lock under Robolectric against the local API server. It tests
 * login rules and the stored session, drawing and confirming a lock pattern, and the switch that
 * turns the gesture on and off. It also covers password change and the logout it forces, an
 * expired session on home, and the rows of the user tab. Checks read BaseActivity's static login
 * fields and AppConfig's saved token and pattern, which is what the next app start sees. Patterns
 * are drawn with real touch events by draw, and child results are delivered by hand with
 * receiveResult.
 */
package com.priteren.uzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.priteren.uzone.activitys.GesturePassword_;
import com.priteren.uzone.activitys.LockActivity_;
import com.priteren.uzone.activitys.LockSetupActivity_;
import com.priteren.uzone.activitys.LoginActivity_;
import com.priteren.uzone.activitys.ModifyPassword_;
import com.priteren.uzone.gusturelock.LockPatternView;
import com.priteren.uzone.models.UserDetail;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.ApiConfig;
import com.priteren.uzone.utils.AppConfig;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import facebook.rebound.ToggleButton;
import stubserver.ApiServer;

/** Login, gesture setup and unlock, the gesture switch, password change and session expiry. */
public class LoginTest extends AppTestBase {

    @Test
    public void loginNeedsSixCharactersShowsRefusalAndReturnsLoggedIn() throws Exception {
        // needsetGesture makes the login screen continue into gesture setup once the user is
        // signed in.
        Activity login = launch(LoginActivity_.class, new Intent().putExtra("needsetGesture", true));
        View button = login.findViewById(R.id.login_btn);
        type(login, R.id.user_account, PHONE);
        type(login, R.id.user_password, "abc12");
        // Five characters keep the login button disabled; six enable it.
        assertFalse(button.isEnabled());

        type(login, R.id.user_password, "abc124");
        click(button);
        // The server refuses the wrong password. The button is enabled again and no session is
        // set.
        waitForTip(login, R.id.animatorTextView, "手机号或密码错误");
        assertTrue(button.isEnabled());
        assertFalse(BaseActivity.isLogin());

        type(login, R.id.user_password, PASSWORD);
        click(button);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BaseActivity.isLogin();
            }
        });
        // After a successful login the in-memory session equals the token saved in AppConfig, and
        // the user code and id come from the server's answer.
        assertEquals(BaseActivity.session, AppConfig.getToken());
        assertEquals("U10001", BaseActivity.userCode);
        assertEquals("10001", BaseActivity.appData.getUserId());
        // appData is round-tripped through Java serialization to show that UserDetail can be
        // stored and read back with its id.
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        new ObjectOutputStream(stored).writeObject(BaseActivity.appData);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(stored.toByteArray())).readObject();
        assertEquals("10001", ((UserDetail) copy).getUserId());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        // The finished login returns RESULT_OK and, because of needsetGesture, starts
        // LockSetupActivity_.
        assertTrue(next(login) instanceof LockSetupActivity_);
    }

    @Test
    public void gestureSetupNeedsTwoMatchingDrawings() throws Exception {
        // startMainPage makes a completed setup continue on to MainActivity.
        Activity setup = launch(LockSetupActivity_.class, new Intent().putExtra("startMainPage", true));
        LockPatternView grid = (LockPatternView) setup.findViewById(R.id.lock_pattern);
        // Three cells are too few; at least four are needed.
        draw(grid, 0, 1, 2);
        assertEquals("绘制错误,至少绘制4个连接点", text(setup, R.id.toast_settings));
        // The first valid drawing is held and the user is asked to draw it again. A different
        // second drawing is refused, and nothing is stored.
        draw(grid, 0, 1, 2, 5);
        assertEquals("再次绘制解锁图案", text(setup, R.id.toast_settings));
        draw(grid, 0, 3, 6, 7);
        assertEquals("与上次绘制不一致，请重新绘制", text(setup, R.id.toast_settings));
        assertFalse(AppConfig.hasLockPattern());

        draw(grid, 0, 1, 2, 5);
        // The pattern is stored as the cell numbers joined in drawing order, so cells 0, 1, 2, 5
        // give 0125.
        assertEquals("0125", AppConfig.getLockPattern());
        assertTrue(AppConfig.hasLockPattern());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertTrue(next(setup) instanceof MainActivity);
    }

    @Test
    public void storedPatternUnlocksFromTheHomeGate() throws Exception {
        login();
        setGesture(0, 4, 8, 7);
        // Clearing the in-memory login imitates a fresh app start while the saved token and
        // pattern stay.
        BaseActivity.clearLoginState(); // the app is started again
        MainActivity main = startApp();
        // With a pattern stored and no live session, opening personal data leads to the lock
        // screen, which shows the saved phone and name.
        click(home(main), "个人资料");
        Activity lock = next(main);
        assertTrue(lock instanceof LockActivity_);
        assertEquals(PHONE, text(lock, R.id.lock_user_phone));
        assertEquals("张三", text(lock, R.id.lock_user_name));

        LockPatternView grid = (LockPatternView) lock.findViewById(R.id.lock_pattern);
        draw(grid, 0, 1, 2, 5);
        // A wrong pattern shows the error tip and leaves the user signed out.
        assertTrue(shown(lock, R.id.lock_wrong_tip));
        assertFalse(BaseActivity.isLogin());
        draw(grid, 0, 4, 8, 7);
        // The right pattern restores the session from the saved token and closes the lock screen.
        assertTrue(BaseActivity.isLogin());
        assertEquals(AppConfig.getToken(), BaseActivity.session);
        assertTrue(lock.isFinishing());

        // With relogin set, even the right pattern leads on to the login screen.
        Activity relogin = launch(LockActivity_.class, new Intent().putExtra("relogin", true));
        draw((LockPatternView) relogin.findViewById(R.id.lock_pattern), 0, 4, 8, 7);
        assertTrue(next(relogin) instanceof LoginActivity_);
    }

    @Test
    public void gestureSwitchOpensSetupAndClearsThePattern() throws Exception {
        login();
        Activity page = launch(GesturePassword_.class, new Intent());
        ToggleButton toggle = (ToggleButton) page.findViewById(R.id.gesture_toggle);
        // No pattern is stored yet, so the switch starts off and the modify row is hidden.
        assertFalse(toggle.isToggleOn());
        assertFalse(shown(page, R.id.modify_gesturePassword));

        toggle.performClick();
        // Peeking leaves the intent queued so that next can still open setup; the intent is kept
        // for delivering the result later.
        Intent started = shadowOf(page).peekNextStartedActivityForResult().intent;
        Activity setup = next(page);
        LockPatternView grid = (LockPatternView) setup.findViewById(R.id.lock_pattern);
        draw(grid, 2, 4, 6, 7);
        draw(grid, 2, 4, 6, 7);
        // Feeding setup's result back turns the switch on and shows the modify row.
        shadowOf(page).receiveResult(started, shadowOf(setup).getResultCode(), null);
        assertTrue(toggle.isToggleOn());
        assertTrue(shown(page, R.id.modify_gesturePassword));

        // Switching off clears the pattern at once, leaving an empty string.
        toggle.performClick();
        assertFalse(toggle.isToggleOn());
        assertFalse(AppConfig.hasLockPattern());
        assertEquals("", AppConfig.getLockPattern());
    }

    @Test
    public void changePasswordChecksInputRefusesWrongOldAndLogsOut() throws Exception {
        login();
        final Activity page = launch(ModifyPassword_.class, new Intent());
        View submit = page.findViewById(R.id.submit);
        // Checks run in a fixed order: an empty old password is reported first, even though the
        // new one is also too short.
        type(page, R.id.new_password, "abc");
        type(page, R.id.confirm_new_password, "abcdef");
        click(submit);
        assertEquals(page.getString(R.string.original_password_not_null), text(page, R.id.animatorTextView));
        type(page, R.id.old_password, "wrong1");
        click(submit);
        // Once there is an old password, the three-character new one is refused next.
        assertEquals(page.getString(R.string.edit_error_password), text(page, R.id.animatorTextView));
        type(page, R.id.new_password, "abcdeg");
        click(submit);
        // Then the confirmation must match; abcdeg against abcdef is refused.
        assertEquals(page.getString(R.string.edit_error_debitcard_confirm), text(page, R.id.animatorTextView));

        type(page, R.id.new_password, "abcdef");
        click(submit);
        // The server refuses a wrong old password, and the session stays.
        waitForTip(page, R.id.animatorTextView, "原密码错误");
        assertTrue(BaseActivity.isLogin());

        type(page, R.id.old_password, PASSWORD);
        click(submit);
        waitForTip(page, R.id.animatorTextView, "修改成功,请重新登录");
        // Logout follows the success tip after a delay, so each poll advances the main looper by
        // 500 ms until the page finishes.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return page.isFinishing();
            }
        });
        // The forced logout clears both the session and the saved token and opens the login
        // screen, where the new password works.
        assertFalse(BaseActivity.isLogin());
        assertEquals("", AppConfig.getToken());
        Activity login = next(page);
        assertTrue(login instanceof LoginActivity_);

        type(login, R.id.user_account, PHONE);
        type(login, R.id.user_password, "abcdef");
        click(login.findViewById(R.id.login_btn));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BaseActivity.isLogin();
            }
        });
    }

    @Test
    public void passwordChangeLogoutLeavesNoUserOnTheLockScreen() throws Exception {
        login();
        setGesture(0, 4, 8, 7);
        final Activity page = launch(ModifyPassword_.class, new Intent());
        type(page, R.id.old_password, PASSWORD);
        type(page, R.id.new_password, "abcdef");
        type(page, R.id.confirm_new_password, "abcdef");
        click(page.findViewById(R.id.submit));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return page.isFinishing();
            }
        });
        MainActivity main = startApp();
        click(home(main), "个人资料");
        Activity lock = next(main);
        // After that logout the lock screen has no stored user, so phone and name are both empty.
        assertEquals("", text(lock, R.id.lock_user_phone) + text(lock, R.id.lock_user_name));
    }

    @Test
    public void anExpiredSessionOnTheHomeScreenOpensOneLoginAndDropsTheSavedToken() throws Exception {
        login();
        // A new server on any free port (0) knows no sessions, so the saved token is refused when
        // home loads.
        server.stop(); // the server forgets its sessions
        server = ApiServer.start(0);
        ApiConfig.baseUrl = server.baseUrl();
        MainActivity main = startApp();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !BaseActivity.isLogin();
            }
        });
        settle();
        assertEquals("", AppConfig.getToken());
        // Exactly one screen is started: the next queued activity is the login screen, and the
        // queue is then empty.
        assertTrue(next(main) instanceof LoginActivity_);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void userPageOpensItsScreens() throws Exception {
        MainActivity main = startApp();
        click(main, "我的");
        // The user tab is hosted through LocalActivityManager, so its rows live in the current
        // child activity.
        Activity mine = main.getLocalActivityManager().getCurrentActivity();
        String[][] rows = {{"手势密码", "GesturePassword_"}, {"修改密码", "ModifyPassword_"},
                {"消息中心", "MessageCenter_"}, {"借款记录", "HistoryRecord_"}};
        for (String[] row : rows) {
            click(mine, row[0]);
            // Each row starts the screen whose class name ends as listed.
            assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(row[1]));
        }
    }

    // ---- helpers ----

    private void setGesture(int... cells) throws Exception {
        Activity setup = launch(LockSetupActivity_.class, new Intent());
        LockPatternView grid = (LockPatternView) setup.findViewById(R.id.lock_pattern);
        // Setup needs the same drawing twice before it stores the pattern.
        draw(grid, cells);
        draw(grid, cells);
        assertTrue(AppConfig.hasLockPattern());
    }

    /** Draws through the given cells (row * 3 + column) with one finger, as a user would. */
    private void draw(LockPatternView grid, int... cells) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Each cell's centre is at column cell % 3 and row cell / 3, placed at (2k + 1)/6 of
            // the size. Cell 5 lands at 5/6 of the width and 3/6 of the height.
            float x = grid.getWidth() * (cells[i] % 3 * 2 + 1) / 6f;
            float y = grid.getHeight() * (cells[i] / 3 * 2 + 1) / 6f;
            // All events form one gesture and share the down time: the first is ACTION_DOWN and
            // later ones ACTION_MOVE. ACTION_UP repeats the last cell, so a one-cell drawing gets
            // both DOWN and UP.
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + i, i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Idling the main looper runs whatever the view posts after the gesture, such as tip
        // updates and results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View view) {
        // performClick runs the listener even on a disabled view, so this assertion keeps the test
        // from tapping what a user could not.
        assertTrue("enabled", view.isEnabled());
        view.performClick();
    }

    private void waitForTip(final Activity activity, final int id, final String tip) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The tip view must be visible and hold exactly this text.
                return shown(activity, id) && tip.equals(text(activity, id));
            }
        });
    }
}
