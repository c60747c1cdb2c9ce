/*
 * refreshData asks borrow/get_borrow_repay for the schedule, onRequestSuccess fills the labels
 * from the first entry and keeps its id and period_amount, and onRepayClick posts those two to
 * pay/repay_auto. A successful repay shows a toast and closes the screen; a refused one shows the
 * server's "msg" in the tip bar.
 */
package com.priteren.uzone.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.priteren.uzone.R;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.network.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我要还款: shows the current period from borrow/get_borrow_repay; repaying sends pay/repay_auto
 * through RepayResponseHandler, which leaves the server's message on that path to this screen.
 */
public class IWantRepayBase extends BaseActivity {

    TextView expireDayView;
    TextView alreadyRepayView;
    TextView lateInterestView;
    TextView endTradingFeeView;
    TextView periodAmountView;
    TextView titleView;
    TextView repayDayView;
    TextView borrowDateView;
    TextView borrowAmountView;
    /**
     * Both stay empty until a schedule answer arrives, so a repay click before that sends an empty
     * repay_id and amount.
     */
    String repayId = "";
    String periodAmount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        titleResId = R.string.nav_repay;
        setContentView(R.layout.i_want_repay_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void refreshData() {
        sendRequest(new ApiRequest("borrow/get_borrow_repay"), true, "");
    }

    public void onRepayClick(View v) {
        RequestParams params = new RequestParams();
        // The values come from the last loaded schedule: a "period_amount" of "520.00" is sent as
        // amount "520.00" and shown as 本期应还：520.00元.
        params.put("repay_id", repayId);
        params.put("amount", periodAmount);
        sendRepayRequest(new ApiRequest("pay/repay_auto", params), false, "");
    }

    @Override
    protected void onRequestSuccess(ApiRequest request) {
        // A schedule answer that is not ok fails this test and does not match the repay path
        // below, so the screen keeps its earlier values.
        if (request.matches("borrow/get_borrow_repay") && isResponseOk()) {
            // data[0] is the period now due.
            JSONArray list = responseJson.optJSONArray("data");
            // A missing or empty "data" array yields null, and the method returns without touching
            // repayId or the labels.
            JSONObject item = list == null ? null : list.optJSONObject(0);
            if (item == null) return;
            // optString gives "" for a missing key, so a label reads e.g. 借款金额：元 instead of
            // failing.
            repayId = item.optString("id");
            periodAmount = item.optString("period_amount");
            borrowAmountView.setText("借款金额：" + item.optString("borrow_amount") + "元");
            borrowDateView.setText("借款日期：" + item.optString("borrow_date"));
            repayDayView.setText("还款日：" + item.optString("repay_day"));
            periodAmountView.setText("本期应还：" + periodAmount + "元");
            endTradingFeeView.setText("手续费：" + item.optString("end_trading_fee") + "元");
            alreadyRepayView.setText("已还金额：" + item.optString("already_repay") + "元");
            lateInterestView.setText("逾期利息：" + item.optString("late_interest") + "元");
            expireDayView.setText("到期日：" + item.optString("expire_day"));
        } else if (request.matches("pay/repay_auto")) {
            // Only the repay answer's status decides between closing and showing the message; the
            // screen does not reload the schedule afterwards.
            if (isResponseOk()) {
                Toast.makeText(this, "还款成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                showTip(responseJson.optString("msg"), 2);
            }
        }
    }
}
