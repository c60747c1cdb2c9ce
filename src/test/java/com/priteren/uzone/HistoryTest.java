/*
 * Drives the loan history list, the record detail screen and the message center through the user
 * tab of a running app, against the local ApiServer, whose per-user state a test edits before it
 * opens a screen. Each test logs in and reaches the tab through openMine, then opens an entry with
 * open. Because answers arrive asynchronously, it then waits on the main looper until a list
 * adapter or the empty text appears. Rows are read by forcing a layout in row. The message tests
 * also read the app's SQLite message table to check what the list falls back to when the request
 * fails.
 */
package com.priteren.uzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priteren.uzone.database.MessageDbHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

/** Loan history, record detail and the message center, opened from the user tab. */
public class HistoryTest extends AppTestBase {

    /**
     * The activity hosted in the user tab, set by openMine; open clicks its entries and launches
     * whatever each click started.
     */
    Activity mine;

    /** Logs in, starts the app and opens the user tab. */
    void openMine() throws Exception {
        // login waits until BaseActivity.isLogin() holds, so the app below starts already logged
        // in.
        login();
        MainActivity main = startApp();
        click(main, "我的");
        // MainActivity hosts its tabs as child activities, so the clicked tab is read from its
        // LocalActivityManager.
        mine = main.getLocalActivityManager().getCurrentActivity();
    }

    Activity open(String button) throws Exception {
        // next throws if the click started nothing, so a wrong or missing label fails here rather
        // than later.
        click(mine, button);
        return next(mine);
    }

    static View row(final RecyclerView list, int position) {
        // Measures and lays out the list at a fixed 480 by 4000 pixels so that view holders exist
        // for the rows asked for; a position with no bound holder makes
        // findViewHolderForAdapterPosition return null and the call throw NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String day(long seconds) {
        // Multiplies by 1000 because Date takes milliseconds, and formats in the JVM's default
        // time zone, so the expected day matches whatever zone the test runs in.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    Activity openHistory() throws Exception {
        openMine();
        final Activity history = open("借款记录");
        // Done once either the empty view shows or the list has an adapter; waiting on only one
        // would run into the ten-second timeout in the other case.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = (RecyclerView) history.findViewById(R.id.content_recylerview);
                return shown(history, R.id.no_content_layout) || list.getAdapter() != null;
            }
        });
        return history;
    }

    /** Besides the repaid seed loan, a loan with the first of its two periods repaid. */
    void partlyRepaidLoan() throws Exception {
        // After this call the test treats loans index 1 as the active loan and index 0 as the
        // seeded repaid one.
        server.setLoanState(PHONE, "in_borrow");
        JSONArray loans = user().getJSONArray("loans");
        // The same JSONObject is put into both arrays, so the two loans share one repayment
        // record.
        loans.getJSONObject(1).getJSONArray("repays").put(loans.getJSONObject(0).getJSONArray("repays").get(0));
    }

    @Test
    public void historyListsEachLoanWithItsRepaymentsAndRowsExpand() throws Exception {
        partlyRepaidLoan();
        Activity history = openHistory();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.content_recylerview);

        assertEquals("我的借款", text(history, R.id.nav_title));
        // Three rows here against two in aLoanWithNoRepaymentMakesNoRow: one repayment on loan 1
        // adds its borrowing row at the top.
        assertEquals(3, list.getAdapter().getItemCount());
        View loan = row(list, 0);
        assertEquals("借款1000元", text(loan, R.id.amount));
        assertEquals("借款中", text(loan, R.id.borrow_status));
        assertEquals("暂未还款", text(loan, R.id.repay_yestime));
        assertEquals("49元", text(loan, R.id.borrow_fee));
        // Rows 1 and 2 share the lend and last-repayment days and differ only in lateness: 0
        // against 1 day, and 0 against 3 yuan.
        for (int i = 1; i <= 2; i++) {
            View repaid = row(list, i);
            assertEquals("已还清", text(repaid, R.id.borrow_status));
            assertEquals("14天", text(repaid, R.id.borrow_period));
            assertEquals("52元", text(repaid, R.id.borrow_fee));
            assertEquals(day(1709258400), text(repaid, R.id.borrow_time)); // lent
            assertEquals(day(1710591300), text(repaid, R.id.repay_time)); // last repayment
            assertEquals(i == 1 ? "0天" : "1天", text(repaid, R.id.late_days));
            assertEquals(i == 1 ? "0元" : "3元", text(repaid, R.id.late_fee));
        }

        // One borrowing row and one repaid row: the first summary tap shows the hidden sublayout
        // and the second hides it again.
        for (int i = 0; i <= 1; i++) { // a borrow row and a repaid row
            View sub = row(list, i).findViewById(R.id.sublayout);
            assertEquals(View.GONE, sub.getVisibility());
            row(list, i).findViewById(R.id.sumary_layout).performClick();
            assertEquals(View.VISIBLE, sub.getVisibility());
            row(list, i).findViewById(R.id.sumary_layout).performClick();
            assertEquals(View.GONE, sub.getVisibility());
        }
    }

    @Test
    public void aLoanWithNoRepaymentMakesNoRow() throws Exception {
        server.setLoanState(PHONE, "in_borrow");
        RecyclerView list = (RecyclerView) openHistory().findViewById(R.id.content_recylerview);
        // Without a repayment the active loan adds nothing, so the first row is a repaid one.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("已还清", text(row(list, 0), R.id.borrow_status));
    }

    @Test
    public void historyRowOpensItsDetail() throws Exception {
        partlyRepaidLoan();
        // Loan 1 is the active loan; its nid is what the borrowing detail must show.
        String nid = user().getJSONArray("loans").getJSONObject(1).getString("nid");
        Activity history = openHistory();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.content_recylerview);

        row(list, 0).performClick();
        Activity detail = next(history);
        // The loading dialog shown while the detail request runs must close within one second of
        // looper time.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // idleFor moves the looper clock one second ahead and runs the posts due in that span,
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
        assertEquals("借款记录", text(detail, R.id.nav_title));
        assertEquals(nid, text(detail, R.id.borrow_nid));
        assertEquals("1000.00", text(detail, R.id.amount));
        // The add time is expected to be today, computed from the current clock in seconds.
        assertEquals(day(System.currentTimeMillis() / 1000), text(detail, R.id.addtime));
        assertEquals("14", text(detail, R.id.period));
        assertEquals("49.00", text(detail, R.id.tradding_fee));
        assertEquals("6217850000001234", text(detail, R.id.debitcard_num));
        // A borrowing record has no repayment history section.
        assertFalse(shown(detail, R.id.historyrecord_layout));

        // Row 2 is the repaid row with one late day; its detail is titled as a repayment record
        // and hides the borrowing section.
        row(list, 2).performClick();
        detail = next(history);
        loading = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
        assertEquals("还款记录", text(detail, R.id.nav_title));
        assertFalse(shown(detail, R.id.borrow_layout_begin));
        ViewGroup repays = (ViewGroup) detail.findViewById(R.id.historyrecord_layout);
        // Two entries: the first is checked for its instalment amount, the second for its overdue
        // fee and late days.
        assertEquals(2, repays.getChildCount());
        View first = repays.getChildAt(0), second = repays.getChildAt(1);
        // The expected time is formatted from milliseconds in the default zone, so it holds in any
        // time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1709861400000L)), text(first, R.id.repay_yestime));
        assertEquals("532.00元", text(first, R.id.repay_amount));
        assertEquals("32.00元", text(first, R.id.fenqi));
        assertEquals("2.59元", text(second, R.id.yuqi));
        assertEquals("1天", text(second, R.id.late_days));
    }

    @Test
    public void noLoansShowTheEmptyView() throws Exception {
        // The replacement is made while holding the server object's monitor, so it cannot
        // interleave with any code that synchronizes on the server while answering.
        synchronized (server) {
            user().put("loans", new JSONArray());
        }
        Activity history = openHistory();

        assertTrue(shown(history, R.id.no_content_layout));
        assertFalse(shown(history, R.id.content_recylerview));
        assertEquals("暂无借款记录", text(history, R.id.animatorTextView));
    }

    Activity openMessages() throws Exception {
        final Activity center = open("消息中心");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The status text appears both when there are no messages and when the request
                // fails, so this condition ends the wait in the empty, failed and filled cases.
                return shown(center, R.id.animatorTextView) || ((RecyclerView) center.findViewById(R.id.message)).getAdapter() != null;
            }
        });
        return center;
    }

    void assertSeedMessagesShown(Activity center) {
        RecyclerView list = (RecyclerView) center.findViewById(R.id.message);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("您的信用额度为3000元。", text(row(list, 0), R.id.sendleft));
        assertEquals("欢迎使用U族，完善资料即可申请借款。", text(row(list, 1), R.id.sendleft));
        // Only the format of the first date is checked, by pattern, not its exact value.
        assertTrue(text(row(list, 0), R.id.dateleft).matches("2025-01-0\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void messagesFillTheTableAndTheList() throws Exception {
        openMine();
        Activity center = openMessages();

        assertEquals("消息中心", text(center, R.id.nav_title));
        assertSeedMessagesShown(center);
        // Each message shown was also stored in the app's table through the helper singleton; the
        // first stored row carries user_id 10001.
        Cursor rows = MessageDbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select user_id from message_table", null);
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals("10001", rows.getString(0));
        rows.close();
    }

    @Test
    public void failedMessagesRequestShowsTheStoredRows() throws Exception {
        openMine();
        // The seeded array is kept before being replaced, so that it can be restored below.
        JSONArray seeded = user().getJSONArray("messages");
        synchronized (server) {
            user().put("messages", new JSONArray());
        }
        Activity center = openMessages();
        assertEquals("暂无消息", text(center, R.id.animatorTextView));
        // Finishing each center before the next visit lets next read the intent of the new click
        // only.
        center.finish();

        synchronized (server) {
            user().put("messages", seeded);
        }
        openMessages().finish(); // stores the two messages

        synchronized (server) {
            user().put("messages", "broken"); // the server answers status 0
        }
        center = openMessages();
        // The request fails, yet the two messages stored by the previous visit still fill the
        // list, so on failure the list is read from the local table.
        assertTrue(text(center, R.id.animatorTextView).startsWith("server error"));
        assertSeedMessagesShown(center);
    }
}
