/*
 * Renders the RecordDetailActivity's views from its historyRecord when any message arrives; the
 * message content is not read. In repay mode it rebuilds repayContainer with one inflated row per
 * RepayRecord; otherwise it fills the basic-info text views and a computed total. Both branches
 * dismiss the loading dialog if it is still held and make scrollView visible, showing only the
 * section for the mode.
 */
package com.priteren.uzone.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.models.RepayRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

class RecordHandler extends Handler {
    final RecordDetailActivity activity;

    RecordHandler(RecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        if (activity.repayStatus) {
            activity.repayRecords = activity.historyRecord.getRepayRecords();

            int count = activity.repayRecords.size();

            // Every row gets zero height and weight 1, and the weight sum equals the row count, so
            // the container height is split equally; e.g. 4 records give each row a quarter. One
            // params object is shared by all rows.
            LinearLayout.LayoutParams loanDetailParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            loanDetailParams.weight = 1.0f;
            loanDetailParams.topMargin = 10;
            loanDetailParams.bottomMargin = 5;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Old rows are removed first, so a second message does not duplicate rows.
            activity.repayContainer.removeAllViews();
            activity.repayContainer.setWeightSum(count);
            for (int index = 0; index < count; index++) {
                // Times are in seconds, and multiplying by 1000L gives milliseconds in long
                // arithmetic. Amounts print with two decimals, e.g. 12.5 becomes "12.50元".
                RepayRecord record = activity.repayRecords.get(index);
                // The fenqi field shows installment interest and installment fee added together.
                View view = activity.getLayoutInflater().inflate(R.layout.history_item_deital_item_layout, null);
                ((TextView) view.findViewById(R.id.repay_yestime)).setText(sdf.format(new Date(record.getRepayTime() * 1000L)));
                ((TextView) view.findViewById(R.id.repay_amount)).setText(String.format("%.2f", record.getRepayAmount()) + "元");

                ((TextView) view.findViewById(R.id.repay_capital)).setText(String.format("%.2f", record.getCapital()) + "元");
                ((TextView) view.findViewById(R.id.fenqi)).setText(String.format("%.2f", record.getInstallmentInterest() + record.getInstallmentFee()) + "元");
                ((TextView) view.findViewById(R.id.yuqi)).setText(String.format("%.2f", record.getLateFee()) + "元");
                ((TextView) view.findViewById(R.id.late_days)).setText(record.getLateDays() + "天");
                ((TextView) view.findViewById(R.id.late_reminder)).setText(String.format("%.2f", record.getLateReminderFee()) + "元");
                view.setLayoutParams(loanDetailParams);
                activity.repayContainer.addView(view);
            }

            // The dialog is released in onStop if the activity stopped before this message arrived
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }

            activity.basicInfoLayout.setVisibility(View.GONE);
            activity.repayContainer.setVisibility(View.VISIBLE);
            activity.scrollView.setVisibility(View.VISIBLE);

        } else {
            activity.nameView.setText(activity.historyRecord.getName());
            activity.amountView.setText(activity.historyRecord.getAmount());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            activity.dateView.setText(sdf.format(new Date(activity.historyRecord.getCreateTime() * 1000L)));
            // Period length in days is periods times days per period, truncated to int; e.g. 3
            // periods of 30 days shows 90.
            activity.periodView.setText("" + (int) (activity.historyRecord.getPeriods() * activity.historyRecord.getPeriodDays()));
            // Total = fee + amount × periods × interestRate × rate ÷ rateDivisor ÷ 100 + extraFee.
            // Example: fee 10, amount 1000, 3 periods, interestRate 1, rate 5, divisor 1 and
            // extraFee 0 give 10 + 150 = "160.00".
            activity.totalView.setText(String.format("%.2f", (activity.historyRecord.getFee()
                    + Double.valueOf(activity.historyRecord.getAmount())
                    * activity.historyRecord.getPeriods()
                    * activity.historyRecord.getInterestRate()
                    * (activity.historyRecord.getRate() / activity.historyRecord.getRateDivisor() / 100d)
                    + activity.historyRecord.getExtraFee())));
            activity.noteView.setText(activity.historyRecord.getRemark());

            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }

            activity.basicInfoLayout.setVisibility(View.VISIBLE);
            activity.repayContainer.setVisibility(View.GONE);
            activity.scrollView.setVisibility(View.VISIBLE);
        }
    }
}
