/*
 * Computes the loan fee and the amount paid out for the activity's current amount and period,
 * whenever a message carrying a FeeItem arrives, and writes both to the activity's views rounded
 * to whole yuan.
 */
package com.priteren.uzone.activitys;

import android.os.Handler;
import android.os.Message;

import com.priteren.uzone.models.RepayPlan.FeeItem;

class LoanCalcHandler extends Handler {
	final WantLoanActivity activity;

	LoanCalcHandler(WantLoanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		FeeItem item = (FeeItem) msg.obj;
		// Messages without a rule are dropped, e.g. a period change before any fee rule has
		// matched.
		if (item == null)
			return;

		double fees = 0;
		// Installment mode: interest runs for period × periodDay days and the trading fee is
		// charged once per installment; e.g. amount 1000, dailyRate 0.001, 2 installments of 7
		// days, tradingFee 0.01, fixed 5, approve 10 gives 14 + 20 + 5 + 10 = 49.
		if (item.getDayStep() == 0) {
			fees = activity.amount * item.getDailyRate() * activity.period * item.getPeriodDay() + activity.amount
					* item.getTradingFee() * activity.period + item.getTradingFeeFixed() + item.getApproveFee();
		} else {
			// Day mode: period is already in days and the trading fee is charged once; e.g. 1000
			// for 14 days at 0.001 with tradingFee 0.01 gives 14 + 10 plus the fixed and approve
			// fees.
			fees = activity.amount * item.getDailyRate() * activity.period + activity.amount * item.getTradingFee() + item.getTradingFeeFixed() + item.getApproveFee();
		}

		activity.feeView.setText(String.format("%.0f元", fees));
		// With a front-end flag of 1 the fees are taken off up front (1000 − 49 = 951); with 0 the
		// full amount is shown. readContact later parses both texts back up to the "元" sign.
		activity.netAmountView.setText(String.format("%.0f元", activity.amount - fees * item.getFrontEndFeeFlag()));
	}
}
