/*
 * Closes the loan screen once the success dialog's button is pressed.
 */
package com.priteren.uzone.activitys;

class LoanSuccessDismissListener implements WantLoanActivity.LoanSuccessDialog.DismissCallback {
	final WantLoanActivity activity;

	LoanSuccessDismissListener(WantLoanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.finish();
	}
}
