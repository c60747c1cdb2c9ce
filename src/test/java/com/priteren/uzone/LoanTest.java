/*
 * Drives the loan form end to end under Robolectric against the local API server held in `server`.
 * Each test first edits the server's user or fee state, then opens the form from the home screen
 * through openForm. It then works the form's wheels, card picker and code button, and checks what
 * the server recorded and what later screens show. The geocoder shadow registered on the class
 * returns an address for any fix, so the location step can complete. Child-screen results are
 * handed back with receiveResult, and every wait is a waitFor on a Callable built by the helpers
 * at the end.
 */
package com.priteren.uzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.priteren.uzone.activitys.Bankcard_;
import com.priteren.uzone.activitys.DaikouContact_;
import com.priteren.uzone.activitys.IWantLoan_;
import com.priteren.uzone.activitys.IWantRepay_;
import com.priteren.uzone.activitys.LoanContact_;
import com.priteren.uzone.activitys.NoNeedRepay_;
import com.priteren.uzone.activitys.WantLoanActivity;
import com.priteren.uzone.customviews.CustomProgressDialog;
import com.priteren.uzone.services.LogoutWatchService;
import com.priteren.uzone.utils.ApiConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Loan form, submit, contract and repay driven from the home screen. */
@Config(shadows = LoanTest.AddressGeocoder.class)
public class LoanTest extends AppTestBase {

    /** A device whose geocoder knows an address at every fix (Robolectric's has none). */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * Replaces Geocoder.getFromLocation for every test in this class. It ignores max and
         * always returns a single address at the requested coordinates, so any simulated fix
         * resolves.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLatitude(lat);
            address.setLongitude(lon);
            return Collections.singletonList(address);
        }
    }

    @Test
    public void formFollowsTheFeeRulesTheChosenCardAndTheCodeButton() throws Exception {
        // Gives the user a second, verified debit card after the one the server already has. The
        // card picker then lists two rows, and row 1 is this card.
        user().getJSONArray("debit").put(new JSONObject().put("bank_name", "招商银行").put("card_no", "6225880000005678").put("verify_status", "1"));
        Activity loan = openForm(true);
        // largest amount 3000 of rule 1 (7-day periods 1..4), second-to-last period; 3000*0.001*3*7 + 3000*0.01*3 + 5 + 10
        assertForm(loan, "3000元", "21天", "168元", "3000元");
        // Card and phone arrive masked. The card shows its first four digits, four stars and its
        // last four; the phone shows its first three and last four.
        assertEquals("中国银行  6217****1234", text(loan, R.id.card_info));
        assertEquals("138****8000", text(loan, R.id.deal_phone));
        assertFalse(busy()); // the two loads that show a progress dialog leave none behind

        ViewGroup rows = wheel(loan, R.id.i_want_loan_amount);
        assertEquals(10, rows.getChildCount()); // 100..400 of rule 2, 500..3000 of rule 1
        rows.getChildAt(1).performClick(); // 200: rule 2, days 7..28, fee taken up front
        // Rule 2 deducts its fee up front, so 200 - 5 = 195 is received, and the period falls back
        // to its first value of 7 days.
        assertForm(loan, "200元", "7天", "5元", "195元");
        // Row 5 is 1000, the second rule-1 amount. At 7 days the fee is 1000*0.001*7 + 1000*0.01*1
        // + 5 + 10 = 7 + 10 + 15 = 32.
        rows.getChildAt(5).performClick();
        assertForm(loan, "1000元", "7天", "32元", "1000元");
        rows = wheel(loan, R.id.i_want_loan_day);
        rows.getChildAt(3).performClick(); // 28天
        // Same amount over four 7-day periods: 1000*0.001*28 + 1000*0.01*4 + 15 = 28 + 40 + 15 =
        // 83.
        assertForm(loan, "1000元", "28天", "83元", "1000元");

        loan.findViewById(R.id.card_info).performClick();
        // The card line starts the picker with operation_type 1; the test launches the picker
        // itself from the captured intent.
        Intent pick = shadowOf(loan).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("operation_type", 0));
        Bankcard_ cards = launch(Bankcard_.class, pick);
        ViewGroup list = (ViewGroup) cards.findViewById(R.id.card_list);
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        assertTrue(cards.isFinishing());
        // Robolectric only records started activities, so the picker's result code and intent are
        // delivered to the form by hand. The form then shows the chosen card, masked the same way.
        shadowOf(loan).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("招商银行  6225****5678", text(loan, R.id.card_info));

        // the server refuses (unknown phone): the button counts no more; then it accepts and counts down
        user().put("phone", "13900000000");
        TextView button = (TextView) loan.findViewById(R.id.auth_btn);
        button.performClick();
        // The button is disabled as soon as the request leaves. It is enabled again, with its
        // first label, only once the refusal tip has appeared.
        assertFalse(button.isEnabled());
        waitFor(tip(loan, "手机号未注册"));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
        // With the registered phone restored, the second request succeeds.
        user().put("phone", PHONE);
        button.performClick();
        waitFor(codeSent());
        // Waiting for both the issued code and the closed progress dialog makes sure the countdown
        // has started before its label is read.
        waitFor(answered());
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().endsWith("秒后重发"));
    }

    @Test
    public void submitSendsLocationAndLoanThenHomeShowsItInBorrow() throws Exception {
        Activity loan = openForm(true);
        // Location comes through the platform LocationManager. The GPS provider is enabled first
        // so the submit-location step has a source to listen to.
        LocationManager lm = (LocationManager) loan.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(loan, "提交位置");
        // Tapping 提交位置 and settling registers the listener; the fix is simulated only afterwards,
        // so a listener exists to receive it.
        settle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.31);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // The report is sent in the background, so the test polls the server's user record until a
        // locations array appears.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return user().optJSONArray("locations") != null;
            }
        });
        JSONObject at = user().getJSONArray("locations").getJSONObject(0);
        // Latitude is stored as a string, and the entry is tagged with the borrow type.
        assertEquals("39.99", at.getString("lat"));
        assertEquals("borrow", at.getString("type"));

        loan.findViewById(R.id.auth_btn).performClick();
        waitFor(codeSent());
        // Typing the code the server last issued for this phone lets verification pass.
        type(loan, R.id.code, server.lastValidCode(PHONE));
        click(loan, "立即借款");
        // Success is detected by the latest shown dialog being the form's LoanSuccessDialog.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof WantLoanActivity.LoanSuccessDialog;
            }
        });
        JSONArray loans = user().getJSONArray("loans");
        // The new loan is appended last. The defaults give amount 3000 over 21 days, recorded as 3
        // periods of 7 days and paid into the default card.
        JSONObject added = loans.getJSONObject(loans.length() - 1);
        assertEquals(3000, added.getInt("amount"));
        assertEquals(3, added.getInt("period_cnt"));
        assertEquals("6217850000001234", added.getString("debitcard_num"));
        assertEquals("uzone", added.getString("market_channel"));
        assertTrue(added.getString("sn").startsWith("UZ"));
        // The device description is sent with at least one '|' separator.
        assertTrue(added.getString("mobile_info").contains("|"));
        // A successful submit also starts LogoutWatchService.
        assertEquals(LogoutWatchService.class.getName(), shadowOf(loan).getNextStartedService().getComponent().getClassName());
        // Dismissing the success dialog finishes the form and goes back to MainActivity with index
        // 0, which the test then launches.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_dismiss).performClick();
        assertTrue(loan.isFinishing());
        Intent back = shadowOf(loan).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(0, back.getIntExtra("index", -1));
        Activity home = home(launch(MainActivity.class, back));
        // The reopened home screen reads the new loan from the server: borrow amount 3000 over 21
        // days.
        waitFor(shows(home, R.id.borrow_amount, "3000"));
        assertEquals("21天", text(home, R.id.borrow_period));
    }

    @Test
    public void submitShowsTipsForAMissingOrWrongCodeAndNoAmount() throws Exception {
        Activity loan = openForm(true);
        // A code shorter than four digits is refused locally with a tip, before any request is
        // made.
        type(loan, R.id.code, "12");
        click(loan, "立即借款");
        assertEquals("请输入4位数字验证码", text(loan, R.id.animatorTextView));

        loan.findViewById(R.id.auth_btn).performClick();
        waitFor(codeSent());
        // One more than the issued code, kept to four digits. 0999 gives 1000 and 9999 wraps to
        // 0000, so the code is always wrong but well formed.
        type(loan, R.id.code, String.format("%04d", (Integer.parseInt(server.lastValidCode(PHONE)) + 1) % 10000));
        click(loan, "立即借款");
        waitFor(tip(loan, "验证码错误"));
        // The refused submit adds no loan: the user's single existing loan stays the only one, and
        // no success dialog appears.
        assertEquals(1, user().getJSONArray("loans").length());
        assertFalse(ShadowDialog.getLatestDialog() instanceof WantLoanActivity.LoanSuccessDialog);

        // no fee rule on offer: no amount, and neither button goes on
        server.state().getJSONObject("fee").put("fee_list", new JSONArray());
        // With an empty rule list the amount field stays empty, so openForm(false) waits for empty
        // text instead of non-empty text.
        loan = openForm(false);
        assertEquals("", text(loan, R.id.i_want_loan_amount));
        type(loan, R.id.code, "1234");
        click(loan, "立即借款");
        assertEquals("请选择借款金额", text(loan, R.id.animatorTextView));
        ((TextView) loan.findViewById(R.id.animatorTextView)).setText("");
        click(loan, "提交位置");
        assertEquals("请选择借款金额", text(loan, R.id.animatorTextView));
    }

    @Test
    public void contractShowsTheLoanFiguresForOneRuleOfOnePeriodAndAFractionalStep() throws Exception {
        // Dropping rule 2 and capping rule 1 at one 7-day period leaves a single amount of 500, so
        // the amount wheel has one row.
        JSONArray rules = server.state().getJSONObject("fee").getJSONArray("fee_list");
        rules.remove(1);
        rules.getJSONObject(0).put("amount_step", 0.5).put("max_period", 7);
        Activity loan = openForm(true);
        // 500*0.001*7 + 500*0.01 + 5 + 10 = 23.5
        assertForm(loan, "500元", "7天", "24元", "500元");
        ViewGroup rows = wheel(loan, R.id.i_want_loan_amount);
        assertEquals(1, rows.getChildCount());

        click(loan, "借款协议");
        LoanContact_ contract = (LoanContact_) next(loan);
        // The contract is loaded as HTML through loadDataWithBaseURL, so the shadow's last loaded
        // data holds the filled-in text: the user's name and phone, amount, term, total and card.
        String html = shadowOf((WebView) contract.findViewById(R.id.wv_html)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("张三") && html.contains("13800138000") && html.contains("借款金额：500元")
                && html.contains("借款期限：7天") && html.contains("还款总额：524元") && html.contains("中国银行 6217850000001234"));

        click(loan, "代扣提醒");
        DaikouContact_ daikou = (DaikouContact_) next(loan);
        // The withholding notice is built the same way and names the same card.
        html = shadowOf((WebView) daikou.findViewById(R.id.wv_html)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("中国银行 6217850000001234"));
    }

    @Test
    public void aRuleWithoutAPeriodLengthOffersOnePeriod() throws Exception {
        JSONArray rules = server.state().getJSONObject("fee").getJSONArray("fee_list");
        rules.remove(1);
        // With period_day_cnt 0 the day wheel still offers exactly one row.
        rules.getJSONObject(0).put("period_day_cnt", 0);
        Activity loan = openForm(true);
        assertEquals(1, wheel(loan, R.id.i_want_loan_day).getChildCount());
    }

    @Test
    public void repayShowsThePeriodAndRecordsItUnlessTheServerRefuses() throws Exception {
        // Puts the user's latest loan into a repayable state, so home's action reads 我要还款 and the
        // status area opens the repay screen.
        server.setLoanState(PHONE, "can_repay");
        login();
        Activity home = home(startApp());
        waitFor(shows(home, R.id.actionText, "我要还款"));
        home.findViewById(R.id.statusLayout).performClick();
        final IWantRepay_ repay = (IWantRepay_) next(home);
        // Waits for the period data before any figure is read.
        waitFor(shows(repay, R.id.one_period_amount, null));
        // 1000 in 2 periods of 7 days, lent 2 days ago; period 1 = 500 + 7 interest + 10+5+10 fees
        assertEquals("借款金额：1000.00元", text(repay, R.id.one_period_borrow_amount));
        assertEquals("本期应还：532.00元", text(repay, R.id.one_period_amount));
        // The fee line adds the three fee parts, 10 + 5 + 10 = 25. Late interest is 0 because the
        // loan is only 2 days old.
        assertEquals("手续费：25.00元", text(repay, R.id.one_period_end_trading_fee));
        assertEquals("逾期利息：0元", text(repay, R.id.late_interest));
        // Dates are checked only for being filled in, starting with a 20xx year.
        assertTrue(text(repay, R.id.borrow_date).startsWith("借款日期：20"));
        assertTrue(text(repay, R.id.repay_day).startsWith("还款日：20"));
        assertTrue(text(repay, R.id.one_period_expire_day).startsWith("到期日：20"));

        JSONArray loans = user().getJSONArray("loans");
        final JSONObject active = loans.getJSONObject(loans.length() - 1);
        active.put("status", 3); // closed meanwhile: the server refuses
        click(repay, "立即还款");
        // The refusal shows a tip and keeps the repay screen open.
        waitFor(tip(repay, "暂无待还款项"));
        assertFalse(repay.isFinishing());
        // A 403 on the repay path makes the app replace ApiConfig.baseUrl with another host, which
        // movedHost reports. The test points it back at the local server before paying.
        answer("pay/repay_auto", 403, "");
        click(repay, "立即还款");
        assertEquals("https://api.example/app/v3.0/", movedHost());
        ApiConfig.baseUrl = server.baseUrl();
        active.put("status", 1);
        payFrom(repay);
        // After the first of two periods the loan stays active (status 1) with one recorded
        // repayment.
        assertEquals(1, active.getInt("status"));
        assertEquals(1, active.getJSONArray("repays").length());

        // the second and last period settles the loan
        home = home(startApp());
        waitFor(shows(home, R.id.actionText, "我要还款"));
        home.findViewById(R.id.statusLayout).performClick();
        IWantRepay_ second = (IWantRepay_) next(home);
        waitFor(shows(second, R.id.one_period_amount, null));
        // Paying the second and last period closes the loan: status 2 and two repayments.
        payFrom(second);
        assertEquals(2, active.getInt("status"));
        assertEquals(2, active.getJSONArray("repays").length());

        home = home(startApp());
        // With nothing left to repay, home offers 我要借款 again and no longer has the repay amount
        // view. 我的借款 then opens NoNeedRepay_.
        waitFor(shows(home, R.id.actionText, "我要借款"));
        assertNull(home.findViewById(R.id.repay_amount));
        click(home, "我的借款");
        assertEquals(NoNeedRepay_.class.getName(), next(home).getClass().getName());
    }

    // ---- helpers ----

    void payFrom(final IWantRepay_ repay) throws Exception {
        // The repay screen finishes on success, so finishing is taken as the success signal.
        click(repay, "立即还款");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return repay.isFinishing();
            }
        });
    }

    /** Logs in (once), opens the app and taps the home circle, which opens the loan form; waits for its data. */
    Activity openForm(boolean withAmount) throws Exception {
        // Login state lives in static fields and lasts beyond a single form, so a test that opens
        // the form twice logs in only once.
        if (!com.priteren.uzone.network.BaseActivity.isLogin()) {
            login();
        }
        Activity home = home(startApp());
        waitFor(shows(home, R.id.actionText, "我要借款"));
        home.findViewById(R.id.statusLayout).performClick();
        Activity loan = next(home);
        assertTrue(loan instanceof IWantLoan_);
        // Card, phone and amount arrive by separate loads, and the form is used only once all
        // three are filled. withAmount false waits for an empty amount instead.
        waitFor(shows(loan, R.id.card_info, null));
        waitFor(shows(loan, R.id.deal_phone, null));
        waitFor(shows(loan, R.id.i_want_loan_amount, withAmount ? null : ""));
        return loan;
    }

    /** The view exists and shows this text (null: any text). */
    Callable<Boolean> shows(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                TextView view = (TextView) activity.findViewById(id);
                // null accepts any non-empty text. A view that is not there yet counts as not
                // shown, not as an error.
                return view != null && (text == null ? view.length() > 0 : text.equals(view.getText().toString()));
            }
        };
    }

    boolean busy() throws Exception {
        // Settling first lets finished loads close their dialogs. A CustomProgressDialog still
        // showing after that means a request is pending.
        settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CustomProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The request's progress dialog has closed. */
    Callable<Boolean> answered() {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Assumes the request's progress dialog is the latest shown dialog when the
                // condition runs.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        };
    }

    void assertForm(Activity loan, String amount, String period, String fee, String net) throws Exception {
        // Settles first so wheel taps and the recomputed fee reach the views before they are read.
        settle();
        assertEquals(amount, text(loan, R.id.i_want_loan_amount));
        assertEquals(period, text(loan, R.id.i_want_loan_day));
        assertEquals(fee, text(loan, R.id.fee));
        assertEquals(net, text(loan, R.id.actualamount));
    }

    /** Taps the field that opens a wheel popup; returns the wheel's rows. */
    ViewGroup wheel(Activity loan, int field) {
        loan.findViewById(field).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The wheel view's first child holds its rows in the order offered.
        return (ViewGroup) ((ViewGroup) content.findViewById(R.id.wheelView)).getChildAt(0);
    }

    Callable<Boolean> codeSent() {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The server keeps the last valid code for each phone; non-null means the send
                // request was handled.
                return server.lastValidCode(PHONE) != null;
            }
        };
    }

    Callable<Boolean> tip(Activity activity, String message) {
        return shows(activity, R.id.animatorTextView, message);
    }

    @Test
    public void threePeriodsOfALoanRepayExactlyItsContractTotal() throws Exception {
        Activity loan = openForm(true);
        // Amount row 7 is 2000 (100..400, then 500, 1000, 1500, 2000), and day row 2 is 21 days.
        wheel(loan, R.id.i_want_loan_amount).getChildAt(7).performClick();
        wheel(loan, R.id.i_want_loan_day).getChildAt(2).performClick();
        // 2000*0.001*21 + 2000*0.01*3 + 5 + 10
        assertForm(loan, "2000元", "21天", "117元", "2000元");
        loan.findViewById(R.id.auth_btn).performClick();
        waitFor(codeSent());
        type(loan, R.id.code, server.lastValidCode(PHONE));
        click(loan, "立即借款");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The user started with one loan, so a length of 2 means the new one is stored.
                return user().optJSONArray("loans").length() == 2;
            }
        });
        server.setLoanState(PHONE, "can_repay");
        // repay keeps the last screen opened in the loop; its figures stay readable after it
        // finishes.
        IWantRepay_ repay = null;
        for (int n = 0; n < 3; n++) {
            Activity home = home(startApp());
            waitFor(shows(home, R.id.actionText, "我要还款"));
            home.findViewById(R.id.statusLayout).performClick();
            repay = (IWantRepay_) next(home);
            waitFor(shows(repay, R.id.one_period_amount, null));
            payFrom(repay);
        }
        // the last period: the capital left, 2000 - 2*666.67, + 14 interest + 20 fee
        assertEquals("本期应还：700.66元", text(repay, R.id.one_period_amount));
        JSONArray repays = user().getJSONArray("loans").getJSONObject(1).getJSONArray("repays");
        double total = 0;
        for (int i = 0; i < repays.length(); i++) {
            total += repays.getJSONObject(i).getDouble("repay_amount");
        }
        // The repayments add up to the amount plus the form's fee, 2000 + 117. The last period
        // carries the one-cent rounding of the 666.67 periods.
        assertEquals(2117.0, total, 0.001);
    }
}
