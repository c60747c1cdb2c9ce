/*
 * Exposes methods that JavaScript in a WebView can call through @JavascriptInterface, turning page
 * actions into navigation, dialogs, clipboard writes and share broadcasts on the hosting activity.
 * Methods that build dialogs post a Runnable with runOnUiThread to a matching ...OnUi method; the
 * plain navigation methods use the activity directly. Dialog buttons are served by small listener
 * classes in this package that get this bridge and reach the activity through its package-private
 * field. Loan routing reads the static userInfo and appData held on BaseActivity.
 */
package com.priteren.uzone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.priteren.uzone.R;
import com.priteren.uzone.activitys.IWantLoan_;
import com.priteren.uzone.activitys.LockActivity_;
import com.priteren.uzone.activitys.LoginActivity_;
import com.priteren.uzone.activitys.PersonalData_;
import com.priteren.uzone.customviews.dialog.AlertDialogBuilder;
import com.priteren.uzone.network.BaseActivity;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class JsBridge {
	/**
	 * Package-private so the dialog listeners can finish this activity and start the next one;
	 * every bridge method dereferences it.
	 */
	Activity activity = null;
	View view;
	final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	boolean shareReady = false;
	private Tencent tencent;
	public JsBridge(Activity activity) {
		this.activity = activity;
		tencent=Tencent.createInstance("YOUR_QQ_APP_ID", this.activity);
	}
	
	public JsBridge(Activity activity,View view) {
		this.view=view;
		this.activity=activity;
	}

	@JavascriptInterface
	public void personProfileClick(){
		Intent intent=new Intent();
		intent.setClass(activity, PersonalData_.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Unlike toLoanOnUi, this keeps the current page open and sets no transition animation.
	 */
	@JavascriptInterface
	public void personLogin() {
		if(AppConfig.hasLockPattern()){
			activity.startActivity(new Intent(activity, LockActivity_.class));
		}else{
			activity.startActivity(new Intent(activity, LoginActivity_.class));
		}
	}
	
	@JavascriptInterface
	public void callPhone(){
		// Called on the WebView's JavaBridge thread; the dialog must be made on the main thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				callPhoneOnUi();
			}
		});
	}
	/**
	 * The positive button dials through CallPhoneListener; the negative one only dismisses.
	 */
	void callPhoneOnUi(){
		new AlertDialogBuilder(activity).setCancelable(true).setCanceledOnTouchOutside(false)
			.setMessage("4000000000").setPositiveButton("呼叫", new CallPhoneListener(this))
			.setNegativeButton("取消", new OwnerDismissListener(this)).create().show();
	}
	@JavascriptInterface
	public void I_know(){
		activity.finish();
	}
	@JavascriptInterface
	public void toLoan(){
		// Called on the WebView's JavaBridge thread; the dialogs must be made on the main thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				toLoanOnUi();
			}
		});
	}
	/**
	 * Routes a loan request by session and borrow status. With no logged-in user the page finishes
	 * and the lock or login screen opens. Otherwise a frozen account gets a notice, and the
	 * remaining flag combinations lead to a profile prompt, a progress dialog, a personal-center
	 * dialog, or the loan form when canBorrow is 1.
	 */
	void toLoanOnUi(){
		if(BaseActivity.userInfo==null){
			if(AppConfig.hasLockPattern()){
				activity.finish();
				activity.startActivity(new Intent(activity, LockActivity_.class));
			}else{
				activity.finish();
				activity.startActivityForResult(new Intent(activity, LoginActivity_.class), 99999);
			}
	    	// Runs after either branch, so both screens slide in from the bottom.
	    	activity.overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);				
		}else{		
			// appData's borrow status must be set whenever userInfo is. A frozen flag of 1
			// overrides every other flag.
			if(1==BaseActivity.appData.getBorrowStatus().getIsFreeze()){
				AlertDialogBuilder builder=new AlertDialogBuilder(activity).setCancelable(true)
							.setPositiveButton("确定", new ToLoanConfirmListener(this))
							.setNegativeButton("取消", new ToLoanCancelListener(this));
						// Message depends on days: 3 gives a wait-3-days text, 0 says come back
						// tomorrow, and a negative count shows only the frozen notice.
						if(BaseActivity.appData.getBorrowStatus().getDays()>0){
						  builder.setMessage("您当前的额度已冻结，请于"+BaseActivity.appData.getBorrowStatus().getDays()+"天后再申请借款！");
						} else if(BaseActivity.appData.getBorrowStatus().getDays()==0){
							builder.setMessage("您当前的额度已冻结,请于明天再来申请借款！");
						}else {
							builder.setMessage("您当前的额度已冻结");
						}
					builder.create().show();								
			}else{
				// These are separate ifs, not else-ifs; with canBorrow 0 the isBorrow/canRepay
				// pairs (0,0), (1,0) and (1,1) exclude each other, so at most one of these dialogs
				// shows.
				if(0==BaseActivity.appData.getBorrowStatus().getCanBorrow()&&0==BaseActivity.appData.getBorrowStatus().getIsBorrow()&&0==BaseActivity.appData.getBorrowStatus().getCanRepay()){
					AlertDialogBuilder builder=new AlertDialogBuilder(activity).setCancelable(true)
							.setPositiveButton("去填写", new FillDataConfirmListener(this))
							.setNegativeButton("取消", new FillDataCancelListener(this));
						// An isExpires of 1 swaps the fill-in text for the expired-data string
						// resource; the buttons stay the same.
						if(1==BaseActivity.appData.getBorrowStatus().getIsExpires()){
							builder.setMessageRes(R.string.part_data_expire);
						}else{
						  builder.setMessage("请先完善您的个人资料!");
						}
					builder.create().show();
				}
				if(0==BaseActivity.appData.getBorrowStatus().getCanBorrow()&&1==BaseActivity.appData.getBorrowStatus().getIsBorrow()&&0==BaseActivity.appData.getBorrowStatus().getCanRepay()){
					new AlertDialogBuilder(activity).setMessage("借款中，请点击查询进度!").setCancelable(true)
							.setPositiveButton("查看", new LoanProgressViewListener(this))
							.setNegativeButton("取消", new LoanProgressCancelListener(this)).create().show();
				}

				if(0==BaseActivity.appData.getBorrowStatus().getCanBorrow()&&1==BaseActivity.appData.getBorrowStatus().getIsBorrow()&&1==BaseActivity.appData.getBorrowStatus().getCanRepay()){
					new AlertDialogBuilder(activity).setMessage("当前处于借款中，请去个人中心查询进度").setCancelable(true)
							.setPositiveButton("查看", new PersonalCenterViewListener(this))
							.setNegativeButton("取消", new PersonalCenterCancelListener(this)).create().show();
				}	
				// A canBorrow of 1 opens the loan form, finishing this page first so it is not
				// left beneath the form.
				if(1==BaseActivity.appData.getBorrowStatus().getCanBorrow()){
					activity.finish();
					activity.startActivity(new Intent(
							activity, IWantLoan_.class));
					activity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				
				}
				
				if(-2==BaseActivity.appData.getBorrowStatus().getCanBorrow()&&-2==BaseActivity.appData.getBorrowStatus().getCanRepay()&&-2==BaseActivity.appData.getBorrowStatus().getIsBorrow()){
					
				}
			}
		}		
	}
    @JavascriptInterface
    public void copyUser(String name){
     // Called on the WebView's JavaBridge thread; the dialog must be made on the main thread.
     final String text = name;
     // text is a final copy so the anonymous Runnable can capture the argument.
     activity.runOnUiThread(new Runnable() {
      public void run() {
       copyUserOnUi(text);
      }
     });
    }
    /**
     * Puts the name on the clipboard as plain text, then shows a one-button notice that it was
     * copied.
     */
    void copyUserOnUi(String name){
     ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
     clipboard.setText(name);
     AlertDialogBuilder builder=new AlertDialogBuilder(activity);
     builder.setMessage("微信公众号已经复制到剪切板中");
     builder.setNeutralButton("好的", new CopyConfirmListener(this));
     builder.create().show();
    }
	@JavascriptInterface
	public void toLogin(){
	 // Opens the login screen over the current page without finishing it, sliding in from the
	 // bottom.
	 activity.startActivity(new Intent(activity, LoginActivity_.class));
	 activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	@JavascriptInterface
	public void share_url(String url,final String title,final String content) {
		// Does no sharing itself: it broadcasts a should_share intent with title, content and url
		// extras for a receiver registered for that action.
		activity.sendBroadcast(new Intent("should_share")
				.putExtra(
						"title", title).putExtra("content", content)
				.putExtra(
						"url", url));
	}
}
