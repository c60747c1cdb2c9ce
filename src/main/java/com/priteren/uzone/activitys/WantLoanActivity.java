/*
 * Drives the loan application screen. A refresh fetches fee rules, user details and bank cards,
 * and every reply is routed by its API path through onRequestSuccess. The fee rules become amount
 * and period choices, shown in wheel popups, and each change posts the matched rule to
 * LoanCalcHandler to update fee and net amount. Submitting takes two requests: agreement/gen_sn
 * first, then borrow/add carrying the returned serial number. amount, period, periodValues,
 * periodOptions, selectedRule and ruleList are package-private because the helper listener and
 * handler classes read and write them directly.
 */
package com.priteren.uzone.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.priteren.uzone.MainActivity;
import com.priteren.uzone.R;
import com.priteren.uzone.customviews.AuthCodeButton;
import com.priteren.uzone.customviews.dialog.AlertDialogBuilder;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.models.DebitCardModel;
import com.priteren.uzone.models.LoanInfoModle;
import com.priteren.uzone.models.RepayPlan.FeeItem;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.services.LogoutWatchService;
import com.priteren.uzone.utils.CommonUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import spinnerwheel.AbstractWheel;
import spinnerwheel.WheelVerticalView;
import spinnerwheel.OnWheelChangedListener;
import spinnerwheel.adapters.ArrayWheelAdapter;

/**
 * 想要借款页
 */
@SuppressLint("HandlerLeak")
@EActivity
public class WantLoanActivity extends BaseActivity implements LocationListener {
	@ViewById(R.id.deal_phone)
	TextView phoneView = null;
	@ViewById(R.id.auth_btn)
	AuthCodeButton authCodeButton = null;
	/**
	 * Serial number taken from the agreement/gen_sn reply and sent with borrow/add.
	 */
	String serialNumber = null;
	LocationManager locationManager = null;
	/**
	 * Stays empty if the package lookup in onCreate fails.
	 */
	String marketChannel = "";
	/**
	 * One-element placeholders so the wheels have data before fee rules load; until then the
	 * amount wheel offers only "0".
	 */
	int[] periodValues = {0};
	String[] amountOptions = {"0"};
	String[] periodOptions = {"0"};
	// 用户手机号码
	String phone = "";

	/**
	 * Asks for GPS fixes every 2 s or 200 m. The static locationFixed flag skips the request once
	 * any instance in the process has received a fix.
	 */
	void requestLocation() {
		if (locationManager != null && !locationFixed) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 200, this);
		}
	}

	/**
	 * Both handlers are built at field initialisation, so they exist before onCreate runs.
	 */
	Handler locationHandler = new LocationUpdateHandler(this);
	int amount = 0;
	int period = 0;
	Handler calcHandler = new LoanCalcHandler(this);
	/**
	 * Defaults to "5"; onResume replaces it with the first loan type of the repay plan when there
	 * is one.
	 */
	String loanType = "5";

	@Extra("need_twice_refresh")
	boolean needTwiceRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The platform requires window features to be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		titleResId = R.string.nav_loan;
		setContentView(R.layout.want_loan_layout);
		super.onCreate(savedInstanceState);
		initTitleBar();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Reads the channel name from the application's meta-data; a missing package leaves
			// marketChannel empty.
			marketChannel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void refreshData() {
		// Fee rules, user details and the card list are requested together; each reply arrives
		// through onRequestSuccess or onRequestFailure.
		sendRequest(new ApiRequest("borrow/get_fee"), true, "");
		sendRequest(new ApiRequest("user/get_detail"), true, "");
		sendRequest(new ApiRequest("approve/get_card_list"), false, "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		loanType = appData.getRepayPlan().getLoanTypes().size() > 0 ? String.valueOf(appData.getRepayPlan().getLoanTypes().get(0)) : "5";

		StringBuilder phoneStr = new StringBuilder();
		phoneStr.append(appData.getRealnameInfo().getMobile());
		// Masks the fourth to seventh digits, e.g. 13812345678 shows as 138****5678; an empty
		// mobile skips masking.
		if (phoneStr.length() > 0) {
			phoneStr.replace(3, 7, "****");
		}
		phoneView.setText(phoneStr.toString());
		// 当前登录用户的手机号
		phone = appData.getRealnameInfo().getMobile();
		// 获取验证码
		authCodeButton = (AuthCodeButton) findViewById(R.id.auth_btn);
		// A fresh code listener is attached on every resume, replacing the previous one.
		authCodeButton.setAuthCodeListener(new AuthCodeClickListener(this));
	}

	@Override
	protected void onDestroy() {
		if (locationManager != null) {
			// Unregisters this activity as a location listener so no updates arrive after
			// destruction.
			locationManager.removeUpdates(this);
		}
		locationManager = null;
		super.onDestroy();
	}

	@Override
	protected boolean needRefresh() {
		return false;
	}

	/**
	 * 绑定的银行卡
	 */
	String bankName;
	@ViewById(R.id.i_want_loan_amount)
	TextView amountView;
	@ViewById(R.id.i_want_loan_day)
	TextView periodView;
	@ViewById(R.id.actualamount)
	TextView netAmountView;
	@ViewById(R.id.fee)
	TextView feeView;
	@ViewById(R.id.code)
	EditText validCodeInput;
	@ViewById(R.id.animatorTextView)
	TextView tipView;
	@ViewById(R.id.parent)
	RelativeLayout rootLayout;

	@Override
	protected void onRequestSuccess(ApiRequest apiRequest) {
		// On a failed response only the send-code request needs cleanup: the countdown button is
		// reset.
		if (!isResponseOk()) {
			if (apiRequest.matches("valicode/send_phone_valicode")) {
				authCodeButton.reset();
			}
			return;
		}
		if (apiRequest.matches("approve/get_card_list")) { // 获取借款银行卡
			appData.loadDebitCards(responseJson); // 填充数据
			// The first card is taken as the default and shown as bank name plus first and last
			// four digits, e.g. "6222 0000 1234 5678" shows as "6222****5678".
			if (appData.getDebitCards().size() > 0) { // 如果可用的银行卡大于0张
				DebitCardModel debitCardModel = appData.getDebitCards().get(0); // 选择默认卡
				bankName = debitCardModel.getBankName();
				cardNumber = debitCardModel.getCardNumber().replaceAll(" ", "");
				cardView.setText(debitCardModel.getBankName() + "  " + cardNumber.substring(0, 4) + "****"
						+ cardNumber.substring(cardNumber.length() - 4, cardNumber.length()));
			}
		} else if (apiRequest.matches("valicode/send_phone_valicode")) {
			authCodeButton.setCounting(true);
		} else if (apiRequest.matches("agreement/gen_sn")) {// 借款协议书
			// submitBorrow reads "sn" from responseJson, so it must run while that field still
			// holds this agreement reply.
			submitBorrow();
		} else if (apiRequest.matches("borrow/add")) {
			// On a successful loan the success dialog is shown; its button finishes this screen
			// through LoanSuccessDismissListener.
			startService(new Intent(context, LogoutWatchService.class));
			LoanSuccessDialog loanSuccessDialog = LoanSuccessDialog.create(this, "");
			loanSuccessDialog.setDismissCallback(new LoanSuccessDismissListener(this));
			loanSuccessDialog.show();
		} else if (apiRequest.matches("borrow/get_fee")) {
			appData.loadRepayPlan(responseJson.optJSONObject("data"));
			// Rebuilds the amount and period choices from the repay plan just loaded.
			updateRuleDisplay();
		} else if (apiRequest.matches("user/get_detail")) {
			JSONObject json = responseJson.optJSONObject("data");
			if (json != null) {
				appData.setInfo(json.optJSONObject("info"));
				appData.loadRealnameInfo(json.optJSONObject("realname"));
				appData.loadDomainInfo(json.optJSONObject("dorm"));
				// The mobile arrives after onResume has read it.
				phone = appData.getRealnameInfo().getMobile();
				if (!TextUtils.isEmpty(phone)) phoneView.setText(new StringBuilder(phone).replace(3, 7, "****"));
			}
		} else if (apiRequest.matches("user/get_lightning_cert_status")) {
			String is_lightning_cert = responseJson.optString("is_lightning_cert");
			if (!TextUtils.isEmpty(is_lightning_cert)) {
				// A value of 1 means the lightning certificate passed; any other value falls back
				// to asking for the Alipay status.
				if (Integer.parseInt(is_lightning_cert) == 1) {
					lightningCertified = true;
					onLightningCertPassed();
				} else {
					sendRequest(new ApiRequest("approve/get_alipay_info"), true, "");
				}
			}
		} else if (apiRequest.matches("approve/get_alipay_info")) {
			appData.loadAlipayStatus(responseJson.optJSONObject("alipay"));
			// Approved only when status is 1 and the cancel status is not 1.
			if (1 != appData.getAlipayStatus().getCancelStatus()
				&& 1 == appData.getAlipayStatus().getStatus()) {
				onAlipayApproved();
			} else {
				onAlipayNotApproved();
			}
		}
	}

	/**
	 * Merges every rule's amount options under the available credit, sorts them ascending and
	 * preselects the largest; e.g. one rule offering 500 and 1000 and another offering 1500 give
	 * the options 500, 1000, 1500 with 1500 chosen. Amounts offered by two rules appear twice.
	 */
	void updateRuleDisplay() {
		ruleList = appData.getRepayPlan().getFeeItems();
		ArrayList<Integer> allAmounts = new ArrayList<Integer>();
		int ruleCount = ruleList.size();
		int creditLimit = appData.getRepayPlan().getAvailableAmount();
		for (int i = 0; i < ruleCount; i++) {
			FeeItem rule = ruleList.get(i);
			ArrayList<Integer> options = rule.getAmountOptions(creditLimit);
			for (int j = 0; j < options.size(); j++) {
				allAmounts.add(options.get(j));
			}
		}
		Collections.sort(allAmounts);

		int count = allAmounts.size();
		// With no amounts at all the earlier options, selection and views are left untouched.
		if (count == 0) return;
		amountOptions = new String[count];
		for (int i = 0; i < count; i++) {
			amountOptions[i] = String.valueOf(allAmounts.get(i));
		}
		amount = Integer.valueOf(amountOptions[amountOptions.length - 1]);

		// 根据当前金额更新天数和周数信息
		for (int i = 0; i < ruleList.size(); i++) {
			FeeItem feeItem = ruleList.get(i);
			// The first rule whose min/max range contains the amount wins. If none matches,
			// selectedRule and periodValues keep their earlier values.
			if (amount >= feeItem.getMinAmount() && amount <= feeItem.getMaxAmount()) {
				if (feeItem.getDayStep() == 0) {
					ArrayList<Integer> periodList = feeItem.getPeriodOptions();
					final int periodCount = periodList.size();
					// periodValues holds the period choices of the matched rule:
					// installment counts when dayStep is 0, day counts otherwise.
					periodValues = new int[periodCount];
					for (int j = 0; j < periodCount; j++) {
						periodValues[j] = periodList.get(j);
					}
				} else {
					ArrayList<Integer> periodList = feeItem.getDayStepOptions();
					final int periodCount = periodList.size();
					periodValues = new int[periodCount];
					for (int j = 0; j < periodCount; j++) {
						periodValues[j] = periodList.get(j);
					}
				}
				selectedRule = feeItem;
				break;
			}
		}

		// selectedRule is null only if no rule has matched since the screen opened.
		if (selectedRule == null) return;
		final int periodCount = periodValues.length;
		periodOptions = new String[periodCount];
		if (selectedRule.getDayStep() == 0) {
			for (int j = 0; j < periodCount; j++) {
				// Installment counts become day labels via periodDay, e.g. 4 × 7 gives "28天";
				// day-step values are shown as they are.
				periodOptions[j] = String.valueOf(periodValues[j] * selectedRule.getPeriodDay()) + "天";
			}
		} else {
			for (int j = 0; j < periodCount; j++) {
				periodOptions[j] = String.valueOf(periodValues[j]) + "天";
			}
		}

		// Preselects the second-to-last period option, or the only one.
		period = periodValues[Math.max(periodValues.length - 2, 0)];
		// The label uses the same index as period, e.g. periodValues {7, 14, 21} select 14 and
		// "14天".
		periodView.setText(periodOptions[Math.max(periodOptions.length - 2, 0)]);
		amountView.setText(amount + "元");

		// Fees are recomputed by LoanCalcHandler when it handles this message.
		Message calcMessage = new Message();
		calcMessage.obj = selectedRule;
		calcHandler.sendMessage(calcMessage);
	}

	@Override
	protected void onRequestFailure(ApiRequest apiRequest) {
		if (apiRequest.matches("approve/get_card_list")) {
			showTip(R.string.get_debitcard_failure, 1);
		} else if (apiRequest.matches("valicode/send_phone_valicode")) {
			authCodeButton.reset();
		} else if (apiRequest.matches("borrow/get_fee")) {
			showTip(R.string.get_loan_info_failure, 2);
			// Without fee rules the screen cannot offer amounts, so it closes; the finish override
			// returns to the main screen.
			finish();
		}
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	/**
	 * Avoids repeating the maker when the model name already starts with it (case-sensitive), e.g.
	 * maker "acme" and model "X1" give "Acme X1".
	 */
	private String getDeviceModel() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalizeFirst(model);
		}
		return capitalizeFirst(manufacturer) + " " + model;
	}

	private String capitalizeFirst(String s) {
		// Null or empty input yields an empty string.
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		}
		return Character.toUpperCase(first) + s.substring(1);
	}

	/**
	 * Shows the amount choices in a bottom popup wheel; AmountWheelListener applies each change to
	 * amount, period and fees.
	 */
	public void loanAmountClick(View v) {
		LayoutInflater inflater = getLayoutInflater();
		View popupView = inflater.inflate(R.layout.popwindow1, null);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, amountOptions);
		adapter.setTextSize(20);
		WheelVerticalView amountWheel = (WheelVerticalView) popupView.findViewById(R.id.wheelView);
		amountWheel.setViewAdapter(adapter);
		adapter.setTextTypeface(Typeface.MONOSPACE);
		// Every amount option is made visible at once.
		amountWheel.setVisibleItems(amountOptions.length);
		// 设置选中状态
		amount = Integer.valueOf(amountOptions[amountOptions.length - 1]);
		amountWheel.addChangingListener(new AmountWheelListener(this));
		amountWheel.setCurrentItem(1);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		// The popup spans the full width and a quarter of the screen height.
		final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels / 4);
		popup.setAnimationStyle(R.style.animation);
		// Setting a background drawable, together with outside-touchable and focusable, lets a tap
		// outside or the back key close the popup.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		popupView.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	/**
	 * Builds the loan details for the agreement preview from the current selection. Dates are
	 * formatted to the day, the due date is today plus the loan length in days, and the total
	 * repayment is read back from the fee and net-amount labels.
	 */
	public void readContact(View v) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		LoanInfoModle loanInfoModle = new LoanInfoModle();
		String transactionDate = format.format(new Date(System.currentTimeMillis()));
		Calendar c = Calendar.getInstance();
		Date currentDate;
		try {
			// Formatting and parsing back drops the time of day, leaving midnight of today.
			currentDate = (Date) format.parseObject(transactionDate);
		} catch (Exception e1) {
			e1.printStackTrace();
			currentDate = null;
		}
		c.setTime(currentDate);
		c.add(Calendar.DAY_OF_MONTH, 0);
		currentDate = c.getTime();
		// The loan date is the same day as the application, since zero days are added.
		String loanDate = format.format(currentDate);

		// 申请日期
		loanInfoModle.setApplyDate(transactionDate);
		// 取款银行卡
		if (!TextUtils.isEmpty(bankName)) {
			loanInfoModle.setBankName(bankName);
			loanInfoModle.setCardNumber(cardNumber.replace(" ", ""));
		}
		// 个人信息
		loanInfoModle.setAddress(appData.getDomainInfo().getSchoolName() + appData.getDomainInfo().getBuilding() + appData.getDomainInfo().getRoom());
		// 借款金额
		loanInfoModle.setAmount(String.valueOf(amount));
		// 放款日
		loanInfoModle.setLoanDate(loanDate);
		// 姓名
		loanInfoModle.setName(appData.getRealnameInfo().getRealName());
		// 手机号
		loanInfoModle.setMobile(appData.getRealnameInfo().getMobile());
		// 还款总额
		loanInfoModle.setTotalRepay(String.valueOf((int) Double.valueOf(feeView.getText().toString().substring(0, feeView.getText().toString().indexOf("元"))).doubleValue()
				+ (int) Double.valueOf(netAmountView.getText().toString().substring(0, netAmountView.getText().toString().indexOf("元"))).doubleValue()));
		// Installment rules give period × periodDay days, e.g. 2 × 7 = 14; day-step rules use
		// period directly.
		if (selectedRule.getDayStep() == 0) {
			loanInfoModle.setPeriodDays(String.valueOf(period * selectedRule.getPeriodDay()));
		} else {
			loanInfoModle.setPeriodDays(String.valueOf(period));
		}
		// Due date and pay date are both set to the same computed day.
		c.setTime(currentDate);
		if (selectedRule.getDayStep() == 0) {
			c.add(Calendar.DAY_OF_MONTH, period * selectedRule.getPeriodDay());
		} else {
			c.add(Calendar.DAY_OF_MONTH, period);
		}
		currentDate = c.getTime();
		transactionDate = format.format(currentDate);
		// 到期日
		loanInfoModle.setDueDate(transactionDate);
		// 打款日期
		loanInfoModle.setPayDate(transactionDate);

		Intent intent = new Intent(this, LoanContact_.class);
		intent.putExtra("loaninfo", loanInfoModle);
		startActivityForResult(intent, 4);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 设置代扣提醒
	 * 
	 * @param v
	 */
	public void setDaikou(View v) {
		LoanInfoModle loanInfoModle = new LoanInfoModle();
		Log.d("setDaikou", "" + bankName);
		// 取款银行卡
		if (!TextUtils.isEmpty(bankName)) {
			loanInfoModle.setBankName(bankName);
			loanInfoModle.setCardNumber(cardNumber.replace(" ", ""));
		}
		Intent intent = new Intent(this, DaikouContact_.class);
		intent.putExtra("loaninfo", loanInfoModle);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void sendVoidCode(View v) {
		// Only shows an informational dialog; no request is sent.
		new AlertDialogBuilder(this).setMessage(getString(R.string.voice_validcode_message)).setPositiveButton("好", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	public void beginToLoan(View v) {
		// The code must be exactly four digits; the card, amount label and period are then checked
		// in turn, each failure showing its own tip.
		if (!CommonUtils.isNumeric(validCodeInput.getText().toString()) || CommonUtils.isEmptyOrNull(validCodeInput.getText().toString()) || validCodeInput.getText().toString().length() != 4) {
			showTip(R.string.please_input_valid_validcode, 1);
			return;
		}

		if (TextUtils.isEmpty(cardNumber)) {
			showTip("请选择银行卡", 1);
			return;
		}
		if (TextUtils.isEmpty(amountView.getText().toString())) {
			showTip(R.string.please_choose_amount, 1);
			return;
		}
		if (period == 0) {
			showTip(R.string.please_choose_period, 1);
			return;
		}

		// Only the agreement serial is requested here; its reply triggers submitBorrow in
		// onRequestSuccess.
		sendRequest(new ApiRequest("agreement/gen_sn"), false, "");
	}

	static final int MSG_LOCATION = 0;
	static int pendingCount = 0;
	/**
	 * Static, so a fix taken by one instance stops location requests for later instances in the
	 * same process.
	 */
	static boolean locationFixed = false;

	@Override
	public void onLocationChanged(Location location) {
		// The flag is set first, so requestLocation issues no further GPS requests even if
		// geocoding fails.
		locationFixed = true;
		Geocoder gc = new Geocoder(this);
		List<Address> address = null;
		try {
			// Reverse-geocodes to at most one address and uploads that address's coordinates along
			// with the device id.
			address = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (address != null && address.size() > 0) {
				String lat = String.valueOf(address.get(0).getLatitude());
				String lon = String.valueOf(address.get(0).getLongitude());
				RequestParams params = new RequestParams();
				params.put("lat", lat);
				params.put("lon", lon);
				params.put("map", "google");
				TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				params.put("device_id", tm.getDeviceId());
				params.put("devices_id_type", "imei");
				params.put("type", "borrow");
				sendRequest(new ApiRequest("lbs/add", params), false, "");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Updates are removed after a successful upload or an IOException from the geocoder.
		locationManager.removeUpdates(this);
	}

	public static class LoanSuccessDialog extends Dialog {

		public LoanSuccessDialog(Context context) {
			super(context);
		}

		public LoanSuccessDialog(Context context, int theme) {
			super(context, theme);
		}

		protected LoanSuccessDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		/**
		 * Builds a cancelable, themed dialog; its content view is set in onCreate.
		 */
		public static LoanSuccessDialog create(Context context, String message) {
			LoanSuccessDialog dialog = new LoanSuccessDialog(context, R.style.com_bypay_loading_dialog_style);
			dialog.setCancelable(true);
			return dialog;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.loan_success_dialog);
			findViewById(R.id.button_dismiss).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// The callback runs only from this button, not when the dialog is cancelled
					// with back.
					if (callback != null) {
						callback.onDismiss();
					}
				}
			});
		}

		public void setDismissCallback(DismissCallback callback) {
			this.callback = callback;
		}

		DismissCallback callback;

		public interface DismissCallback {
			public void onDismiss();
		}
	}

	/**
	 * Opens the card list with operation type 1; the chosen card returns under request code 3.
	 */
	public void chooseOneCard(View view) {
		Intent intent = new Intent();
		intent.putExtra("operation_type", 1);
		intent.setClass(this, Bankcard_.class);
		startActivityForResult(intent, 3);
	}

	/**
	 * Rule matched by the current amount; read by the fee calculation, readContact and
	 * submitBorrow.
	 */
	FeeItem selectedRule;
	ArrayList<FeeItem> ruleList;

	public void stepAmountClick(View v) {
		// Guards against an empty period list left by a rule that offers no periods.
		if (periodValues.length < 1) {
			showTip(R.string.please_click_amount_first, 1);
			return;
		}

		LayoutInflater inflater = getLayoutInflater();
		View popupView = inflater.inflate(R.layout.popwindow1, null);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, periodOptions);
		adapter.setTextSize(20);
		WheelVerticalView periodWheel = (WheelVerticalView) popupView.findViewById(R.id.wheelView);
		periodWheel.setViewAdapter(adapter);
		adapter.setTextTypeface(Typeface.MONOSPACE);
		periodWheel.setVisibleItems(periodValues.length);
		periodWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// Each period change updates the label and period, then posts the rule so fees are
				// recomputed.
				periodView.setText(periodOptions[newValue]);// 天数
				period = periodValues[newValue];// 天数
				Message calcMessage = new Message();
				calcMessage.obj = selectedRule;
				calcHandler.sendMessage(calcMessage);
			}
		});
		periodWheel.setCurrentItem(0);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels / 4);
		popup.setAnimationStyle(R.style.animation);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		popupView.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	public void onSubmitClick(View v) {
		// Only validates and triggers a location upload; the loan itself is submitted from
		// beginToLoan.
		if (amount <= 0) {
			showTip(R.string.please_choose_amount, 1);
			return;
		}

		if (TextUtils.isEmpty(periodView.getText().toString())) {
			showTip(R.string.please_choose_period, 1);
			return;
		}

		// 定位
		if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !locationFixed) {
			locationHandler.sendEmptyMessage(MSG_LOCATION);
		}
	}

	/**
	 * Every finish, including back and the success dialog, also opens the main screen on tab 0.
	 */
	@Override
	public void finish() {
		super.finish();
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("index", 0);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_to_negative);
	}

	/**
	 * Card number with spaces removed, set from the card list reply or the card picker result.
	 */
	String cardNumber = null; // 选中的银行卡
	boolean lightningCertified = false;
	/**
	 * In installment mode period_cnt is sent only while this is 0.
	 */
	int periodMode = 0;

	// Outcomes of the lightning-cert / Alipay check (request code 10012, which nothing starts).
	void onLightningCertPassed() {
	}

	void onAlipayApproved() {
	}

	void onAlipayNotApproved() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 3:
				if (data != null) {
					cardNumber = data.getStringExtra("card_no");
					bankName = data.getStringExtra("bank_name");
					// Spaces are stripped before masking, as for the default card.
					cardNumber = cardNumber.replaceAll(" ", "");
					cardView.setText(bankName + "  " + cardNumber.substring(0, 4) + "****"
							+ cardNumber.substring(cardNumber.length() - 4, cardNumber.length()));
				}
				break;
			case 10012:
				if (resultCode == Activity.RESULT_OK) {
					// Once certification has returned RESULT_OK, its status is fetched; the reply
					// is handled in onRequestSuccess.
					sendRequest(new ApiRequest("user/get_lightning_cert_status"), true, "");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onRightClick(View view) {
		super.onRightClick(view);
	}

	@ViewById(R.id.card_info)
	TextView cardView;

	private void submitBorrow() {
		serialNumber = responseJson.optString("sn");
		RequestParams params = new RequestParams();
		// Device description as "model|release", e.g. "Acme X1|9".
		String userInfo = getDeviceModel() + "|" + Build.VERSION.RELEASE;
		params.put("valicode", validCodeInput.getText().toString());
		params.put("sn", serialNumber);
		params.put("mobile_info", userInfo);
		params.put("market_channel", marketChannel);
		params.put("fddays", "0");
		params.put("debitcard_num", cardNumber.replace(" ", ""));
		params.put("amount", amount);
		// Day-step rules send the days as period_day with a single installment; installment rules
		// send the count as period_cnt.
		if (selectedRule.getDayStep() > 0) {
			params.put("period_day", period);
			params.put("period_cnt", 1);
		} else {
			if (periodMode == 0) {
				params.put("period_cnt", period);
			}
		}
		Log.d("nextStepClick", "amount" + amount + "|step_choose" + period);

		sendRequest(new ApiRequest("borrow/add", params),
				true, "提交借款信息中");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	protected void showTip(int resId, int type) {
		// Animated tips are shown while holding the activity's lock, one caller at a time.
		synchronized (this) {
			CommonUtils.showAnimatedTipRes(this, tipView, resId, type);
		}
	}

	@Override
	protected void showTip(String message, int type) {
		synchronized (this) {
			CommonUtils.showAnimatedTip(this, tipView, message, type);
		}
	}

}
