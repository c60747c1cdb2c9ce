/*
 * Responds to the amount wheel by reading the picked amount and finding the first fee rule whose
 * min/max range holds it. From that rule it rebuilds the activity's period values and day labels,
 * and resets the period to the first option. It then posts the rule to the activity's calc handler
 * so the fee and net amount are recomputed. All of its state is the activity's package-private
 * fields, so ruleList and amountOptions must already have been filled by updateRuleDisplay.
 */
package com.priteren.uzone.activitys;

import android.os.Message;

import com.priteren.uzone.models.RepayPlan.FeeItem;

import java.util.ArrayList;

import spinnerwheel.AbstractWheel;
import spinnerwheel.OnWheelChangedListener;

class AmountWheelListener implements OnWheelChangedListener {
	final WantLoanActivity activity;

	AmountWheelListener(WantLoanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		// newValue is an index into amountOptions, whose entries are decimal strings, so the label
		// is parsed back into an int.
		activity.amount = Integer.valueOf(activity.amountOptions[newValue]);

		// 根据当前金额更新天数和周数信息
		for (int i = 0; i < activity.ruleList.size(); i++) {
			FeeItem feeItem = activity.ruleList.get(i);
			if (activity.amount >= feeItem.getMinAmount() && activity.amount <= feeItem.getMaxAmount()) {
				// A dayStep of 0 marks an installment rule, so the period list holds installment
				// counts; otherwise it holds day counts.
				if (feeItem.getDayStep() == 0) {
					ArrayList<Integer> periodList = feeItem.getPeriodOptions();
					final int periodCount = periodList.size();
					activity.periodValues = new int[periodCount];
					for (int j = 0; j < periodCount; j++) {
						activity.periodValues[j] = periodList.get(j);
					}
				} else {
					ArrayList<Integer> periodList = feeItem.getDayStepOptions();
					final int periodCount = periodList.size();
					activity.periodValues = new int[periodCount];
					for (int j = 0; j < periodCount; j++) {
						activity.periodValues[j] = periodList.get(j);
					}
				}
				// The first matching rule wins; if none matches, selectedRule and periodValues
				// keep the values of the previous amount.
				activity.selectedRule = feeItem;
				break;
			}
		}

		final int periodCount = activity.periodValues.length;
		activity.periodOptions = new String[periodCount];
		if (activity.selectedRule.getDayStep() == 0) {
			for (int j = 0; j < periodCount; j++) {
				// Installment labels show total days, e.g. 2 installments with a periodDay of 7
				// give "14天".
				activity.periodOptions[j] = String.valueOf(activity.periodValues[j] * activity.selectedRule.getPeriodDay()) + "天";
			}
		} else {
			for (int j = 0; j < periodCount; j++) {
				activity.periodOptions[j] = String.valueOf(activity.periodValues[j]) + "天";
			}
		}

		// A new amount always falls back to the first period option, unlike updateRuleDisplay,
		// which preselects the second-to-last.
		activity.period = activity.periodValues[0];
		activity.periodView.setText(activity.periodOptions[0]);
		activity.amountView.setText(activity.amount + "元");

		// The fee is computed by LoanCalcHandler when it handles this message, after this callback
		// returns.
		Message calcMessage = new Message();
		calcMessage.obj = activity.selectedRule;
		activity.calcHandler.sendMessage(calcMessage);
	}
}
