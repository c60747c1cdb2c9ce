/*
 * Runs a profile screen where the user completes verification tasks: identity, contacts, alipay,
 * consume info and more info. Tapping a task walks avatarImage along the page with translation and
 * frame animations, turns it, then opens that task's screen for a result. onActivityResult plays a
 * walk-back animation keyed by the request code. onResume starts a request chain, and onResponse
 * loads each reply into appData, redraws the task images and badges through refreshVerifyBadges,
 * and slides the side panel. The static editing flags mark which task screen was opened, so a
 * later get_detail can compare the saved status with the current one. The nested dialogs report
 * the user's choice back through the two listener interfaces.
 */
package com.priteren.uzone.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.customviews.HelpDialog;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.CommonUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 我的/个人资料
 */
@SuppressLint({ "ShowToast", "SimpleDateFormat", "ResourceAsColor" })
@EActivity
public class PersonData extends BaseActivity 
{
	// Badges that refreshVerifyBadges makes visible and sets shaking once their task counts as
	// complete.
	@ViewById ImageView identityBadge, contactBadge, 
	alipayBadge, studentCardBadge, allInfoBadge;
	// Task images that are swapped between their verified and not-verified drawables as appData
	// changes.
	@ViewById ImageView contactImage, alipayImage, moreInfoImage, consumeInfoImage;
	@ViewById TextView titleText;
	// avatarImage is the walking figure; its translationX/Y animations carry it between tasks, and
	// the two hand images rotate once tasks finish.
	@ViewById ImageView avatarImage, leftHandImage, rightHandImage, bannerImage;
	@ViewById ImageView identityImage, cloudLeftImage, cloudRightImage, cloudFarImage, cloudMidImage, cloudNearImage;
	// Side panel that slideOutAnimator moves 100 dp to the left and slideInAnimator moves back; it
	// is also the view passed to onCalculateAmountClick.
	@ViewById RelativeLayout slideLayout;
	
	// 各任务页面的请求码
	int REQUEST_IDENTIFY = 0xFF01,REQUEST_ALIPAY = 0xFF02, 
	REQUEST_CONTACT = 0xFF03, REQUEST_CONSUME = 0xFF04, REQUEST_MORE_INFO = 0xFF05;
	
	int displayMode = 0;
	// 之前完成状态，之后完成状态
	int prevAlipayStatus, prevAlipayBindState, curAlipayStatus;
	boolean flagF, flagG, flagH;
	// 之前主要联系人是否完成，之后主要联系人是否完成，
	int prevPrimary, prevSecondary, curPrimary, curSecondary;
	// 支付宝填写任务是否完成状态；联系人填写任务是否完成状态
	boolean alipayChanged, primaryChanged;
	// 测算次数
	int calcTimes;
	@Extra ("nav_title") String navTitle = "我的资料";
	// Result dialogs built fresh in each calc_user_position response; calculatingDialog is built
	// once in onViewsReady and dismissed on that request's response or error.
	SinglePositionDialog singlePositionDialog;
	PositionDialog positionDialog;
	AmountCalculatingDialog calculatingDialog;
	
	// Set when a hand wave ends, so refreshVerifyBadges and onAlipayClick skip further waves;
	// onActivityResult still starts the hand animators directly.
	boolean leftHandPaused, rightHandPaused;
	
	// 动画控制变量，身份、通讯录、支付宝
	boolean identityVerified, contactVerified,  alipayVerified,  slideOpened, slideLocked, positionChecked;
	
	// 动画控制在这里
	ObjectAnimator dropAnimator;
	// slideOpened changes only in these animators' end listeners, so while a slide runs it still
	// holds the value from before the slide.
	ObjectAnimator slideInAnimator, slideOutAnimator;
	ObjectAnimator leftHandAnimator, rightHandAnimator;
	
	// 走动距离（dp）
	int sideX = 73, standY = 94, downY = 112, leftY = 109, rightY = 114, finalY = 102;
	
	// Looping frame animations assigned to avatarImage; initAnimations fills in their frames.
	AnimationDrawable standingAnimation = new AnimationDrawable(),
			downAnimation = new AnimationDrawable(),
			leftAnimation = new AnimationDrawable(),
			rightAnimation = new AnimationDrawable();

	// Static, so the values are shared by every instance; onAlipayClick and onContactClick set
	// them just before launching a task screen, and onViewsReady and onDestroy reset all three.
	static boolean alipayEditing, contactEditing, studentEditing;
	
	// Holds the five cloud drifts so they start together and onDestroy can cancel them in one
	// call.
	AnimatorSet cloudAnimatorSet = new AnimatorSet();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The layout is set and title is copied from navTitle before super.onCreate runs.
		// navTitle falls back to 我的资料 when the nav_title extra is absent.
		setContentView(R.layout.persondata);
		title = navTitle;
		super.onCreate(savedInstanceState);
	}

	
	// Builds the animators and frame drawables that onViewsReady, the click handlers and
	// onActivityResult use later, so it runs once, after the annotated views are injected.
	@AfterViews void initAnimations()
	{
        // The panel moves from 0 to minus 100 dp in pixels; on a density of 2 that is 0 to -200 px
        // over 1000 ms.
        slideOutAnimator = ObjectAnimator.ofFloat(slideLayout, "translationX", 
        		new float[]{0, 0 - CommonUtils.dpToPx(this, 100.0f)}).setDuration(1000);
        slideOutAnimator.addListener(new AnimatorListenerAdapter()
        {
			@Override
			public void onAnimationStart(Animator animation) 
			{
				super.onAnimationStart(animation);
			}

			@Override
			public void onAnimationEnd(Animator animation) 
			{
				super.onAnimationEnd(animation);
				// Marks the panel as open only after the slide finishes; onResponse checks this
				// flag before starting either slide.
				slideOpened = true;
			}
        });
        slideInAnimator = ObjectAnimator.ofFloat(slideLayout, "translationX", 
        		new float[]{0 - CommonUtils.dpToPx(this, 100.0f), 0}).setDuration(1000);
        slideInAnimator.addListener(new AnimatorListenerAdapter()
        {
			@Override
			public void onAnimationStart(Animator animation) 
			{
				super.onAnimationStart(animation);
			}
			
			@Override
			public void onAnimationEnd(Animator animation) 
			{
				super.onAnimationEnd(animation);
				slideOpened = false;
			}
        });
		// Drops the avatar from its current Y to standY (94 dp) over 2000 ms.
		dropAnimator = ObjectAnimator.ofFloat(avatarImage, "translationY", 
				new float[]{avatarImage.getY(), CommonUtils.dpToPx(this, standY)}).setDuration(2000);
		// setPivotX takes pixels, so each hand rotates about a point 0.1 px from its left edge.
		leftHandImage.setPivotX(0.1f);
		rightHandImage.setPivotX(0.1f);
		// One holder, rotating from 0 to -50 degrees, is shared by both hand animators, which run
		// at the default duration.
		PropertyValuesHolder animationAngle = PropertyValuesHolder.ofFloat("rotation", 0f, -50f);
		leftHandAnimator = ObjectAnimator.ofPropertyValuesHolder(leftHandImage, animationAngle);
		leftHandAnimator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation) 
			{
				super.onAnimationEnd(animation);
				// Snaps the hand back to 0 degrees after the wave and records that it has waved.
				leftHandPaused = true;
				leftHandImage.setRotation(0);
			}
		});
		rightHandAnimator = ObjectAnimator.ofPropertyValuesHolder(rightHandImage, animationAngle);
		rightHandAnimator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation) 
			{
				super.onAnimationEnd(animation);
				// Same reset as the left hand, for the right hand.
				rightHandPaused = true;
				rightHandImage.setRotation(0);
			}
		});
		// 逐帧动画
		standingAnimation.addFrame(getResources().getDrawable(R.drawable.myinfo_dandan_standing01), 200);
		standingAnimation.addFrame(getResources().getDrawable(R.drawable.myinfo_dandan_standing02), 200);
		standingAnimation.addFrame(getResources().getDrawable(R.drawable.myinfo_dandan_standing03), 200);
		// Loops the standing frames; three frames of 200 ms give a 600 ms cycle, and the two-frame
		// walks below cycle every 400 ms.
		standingAnimation.setOneShot(false);
		leftAnimation.addFrame(getResources().getDrawable(R.drawable.myinfo_dandan_toleft01), 200);
		leftAnimation.addFrame(getResources().getDrawable(R.drawable.myinfo_dandan_toleft02), 200);
		leftAnimation.setOneShot(false);
		rightAnimation.addFrame(getResources().getDrawable(R.drawable.myinfo_dandan_toright01), 200);
		rightAnimation.addFrame(getResources().getDrawable(R.drawable.myinfo_dandan_toright02), 200);
		rightAnimation.setOneShot(false);
		downAnimation.addFrame(getResources().getDrawable(R.drawable.myinfo_dandan_todown01), 200);
		downAnimation.addFrame(getResources().getDrawable(R.drawable.myinfo_dandan_todown02), 200);
		downAnimation.setOneShot(false);
	}
	
	@Override
	protected void onViewsReady() 
	{
		// The empty message argument is passed through create; only the theme and the cancelable
		// flag are set there.
		calculatingDialog = AmountCalculatingDialog.create(this, "");
		initTitleBar();
		// The avatar shows the looping standing frames until a walk replaces its drawable.
		avatarImage.setImageDrawable(standingAnimation);
		standingAnimation.start();
		// This end listener only calls the adapter's default, so nothing follows the drop.
		dropAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}
		});
		// The badges refresh 1 s after the views are ready, using whatever appData holds at that
		// moment. The get_detail response refreshes them again.
		avatarImage.postDelayed(new Runnable() {

			@Override
			public void run() 
			{
				refreshVerifyBadges();
			}
		}, 1000);
		// The right icon leads to onRightClick, which opens the help dialog.
		navigationBar.setRightIcon(R.drawable.myinfo_navigation_help);
		// 云朵横向飘动
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int halfCloudWidth = CommonUtils.dpToPx(PersonData.this, 53.0f);
		ObjectAnimator cloudLeft = ObjectAnimator.ofFloat(cloudLeftImage, "translationX", new float[]{0.0f, 0 - (halfCloudWidth + screenWidth)})
				.setDuration(5000);
		cloudLeft.setRepeatMode(ObjectAnimator.RESTART);
		cloudLeft.setRepeatCount(Animation.INFINITE);
		ObjectAnimator cloudRight = ObjectAnimator.ofFloat(cloudRightImage, "translationX", new float[]{0.0f, 0-(halfCloudWidth+screenWidth)})
				.setDuration(10000);
		cloudRight.setRepeatMode(ObjectAnimator.RESTART);
		cloudRight.setStartDelay(500);
		cloudRight.setRepeatCount(Animation.INFINITE);
		ObjectAnimator cloudMid = ObjectAnimator.ofFloat(cloudMidImage, "translationX", new float[]{0.0f, 0 - (halfCloudWidth+screenWidth)})
				.setDuration(5000);
		cloudMid.setRepeatMode(ObjectAnimator.RESTART);
		cloudMid.setStartDelay(800);
		cloudMid.setRepeatCount(Animation.INFINITE);
		ObjectAnimator cloudNear = ObjectAnimator.ofFloat(cloudNearImage, "translationX", new float[]{0.0f, 0-(halfCloudWidth+screenWidth)})
				.setDuration(10000);
		cloudNear.setRepeatMode(ObjectAnimator.RESTART);
		cloudNear.setRepeatCount(ObjectAnimator.INFINITE);
		ObjectAnimator cloudFar = ObjectAnimator.ofFloat(cloudFarImage, "translationX", new float[]{0.0f, 0-(screenWidth+halfCloudWidth)})
				.setDuration(5000);
		cloudFar.setRepeatMode(ObjectAnimator.RESTART);
		cloudFar.setStartDelay(1000);
		cloudFar.setRepeatCount(ObjectAnimator.INFINITE);
		// The clouds run in one set, which onDestroy cancels.
		cloudAnimatorSet.playTogether(cloudLeft, cloudRight, cloudMid, cloudNear, cloudFar);
		cloudAnimatorSet.start();
		// The flags are static, so they are cleared here so that a new screen starts outside any
		// editing state.
		alipayEditing = false;
		contactEditing = false;
		studentEditing = false;
	}


	@Override
	protected void onResume() 
	{
		super.onResume();
		// Every resume starts a chain: get_alipay_info, then user/get_detail, then
		// borrow/get_borrow_status. Each request is sent from the previous response, so each
		// handler sees appData that the one before it refreshed.
		sendRequest(new ApiRequest("approve/get_alipay_info"), false, "");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The clouds repeat forever, so they are cancelled when the screen is destroyed.
		cloudAnimatorSet.cancel();
		alipayEditing = false;
		contactEditing = false;
		studentEditing = false;
	}


	@Override
	public void finish() 
	{
		super.finish();
		// Applies the exit transition each time the screen finishes, including through
		// goToIWantLoan.
		overridePendingTransition(R.anim.push_exit_left_in, R.anim.push_left_out);
	}


	@Override
	protected boolean isNavigationEnabled() {
		return true;
	}

	
	@Override
	protected void onResponse(ApiRequest originRequest) 
	{
		// The first four request paths are handled only on an OK response; calc_user_position is
		// checked after this block, so its progress dialog is dismissed whatever the result.
		if(isResponseOk())
		{
			if(originRequest.matches("user/get_detail"))
			{
				// If data is missing, nothing is loaded and the chain stops before
				// borrow/get_borrow_status.
				JSONObject data = responseData.optJSONObject("data");
				if(null != data)
				{
					// 分别更新信息
					appData.setInfo(data.optJSONObject("info"));
					appData.loadRealnameInfo(data.optJSONObject("realname"));
					appData.loadDomainInfo(data.optJSONObject("dorm"));
					appData.setBorrow(data.optJSONObject("borrow"));
					appData.loadContact(data.optJSONObject("contact"));
					appData.loadAlipayStatus(data.optJSONObject("alipay"));
					
					appData.loadCardCount(data.optJSONObject("one_card_solution"));
					appData.loadPaymentBalance(data.optJSONObject("payment_balance"));
					appData.loadThirdInfo(data.optJSONObject("third_info"));
					
					appData.loadLinkman(data.optJSONObject("supply_contact"));
					appData.loadAuthStatus(data.optJSONObject("auth"));
					appData.setStudentCardUrl(data.optString("studentcard_url"));
					refreshVerifyBadges();
					// 不在添加支付宝时，记录当前状态
					if(!alipayEditing)
					{
						prevAlipayStatus = appData.getAlipayStatus().getStatus();
						prevAlipayBindState = appData.getAlipayStatus().getBindState();
					}
					// 添加支付宝返回后，比较状态
					if(true == alipayEditing)
					{
						// alipayChanged is set when status or bind state is now 1 and differs from
						// the baseline; for example, a baseline of 0 and a current value of 1 set
						// it, while a baseline of 1 does not.
						curAlipayStatus = appData.getAlipayStatus().getStatus();
						if((1 == appData.getAlipayStatus().getStatus()) && (curAlipayStatus != prevAlipayStatus))
						{
							alipayChanged = true;
						}
						if((1 == appData.getAlipayStatus().getBindState()) && (prevAlipayBindState != appData.getAlipayStatus().getBindState()))
						{
							alipayChanged = true;
						}
					}
					// 不在添加联系人时，记录当前状态
					if(!contactEditing)
					{
						// Same baseline-and-compare pattern for contacts: primaryChanged becomes
						// true if either the primary or the shared contact state has just turned
						// 1.
						prevPrimary = appData.getAuthStatus().getPrimaryContactState();
						prevSecondary = appData.getAuthStatus().getSharedContactState();
					}
					// 添加联系人返回后，比较状态
					if(contactEditing)
					{
						curPrimary = appData.getAuthStatus().getPrimaryContactState();
						curSecondary = appData.getAuthStatus().getSharedContactState();
						// 如果主要联系人完成了
						if(((curPrimary == 1) && (curPrimary != prevPrimary)))
						{
							primaryChanged = true;
						}
						if((curSecondary == 1) && (curSecondary != prevSecondary))
						{
							primaryChanged = true;
						}
					}
					// 请求一次借款状态
					sendRequest(new ApiRequest("borrow/get_borrow_status"), false, "");
				}
			}
			else if(originRequest.matches("approve/get_alipay_info"))
			{
				// The alipay block comes from the top level of this reply; get_detail is then
				// requested, and its handler reloads the alipay block.
				appData.loadAlipayStatus(responseData.optJSONObject("alipay"));
				sendRequest(new ApiRequest("user/get_detail"), false, "");
			}
			else if(originRequest.matches("approve/alipay_skip"))
			{
				// This reply only triggers a fresh detail fetch, so the badges and baselines
				// update.
				sendRequest(new ApiRequest("user/get_detail"), false, "");
			}
			else if(originRequest.matches("borrow/get_borrow_status"))
			{
				// 更新借款状态
				appData.loadBorrowStatus(responseData);
				// 更新测算次数
				calcTimes = appData.getBorrowStatus().getTimes();
				if(appData.getBorrowStatus().getIsExpires() == 1)
				{
					// Type 2 is passed to showTip, which animates the message over titleText.
					showTip("您的部分资料已过期", 2);
				}
				// 如果支付宝刚添加完成，并且测算次数为2
				if(alipayChanged && (calcTimes == 2))
				{
					if(calcTimes > 0)
					{
						if(false == slideOpened)	slideOutAnimator.start();
					}
					else
					{
						if((true == slideOpened) && (false == slideLocked))	slideInAnimator.start();
					}
				}
				// 如果用户不在任何任务添加状态，并且部分任务已完成，则展开侧边栏
				if(!alipayEditing && !contactEditing && !studentEditing && ((appData.getAlipayStatus().getStatus() == 1) || (appData.getAlipayStatus().getBindState() == 1) 
				// 关键联系人
				|| ((appData.getAuthStatus().getPrimaryContactState() == 1) 
				&& (appData.getAuthStatus().getSharedContactState() == 1) 
				&& ((!TextUtils.isEmpty(appData.getThirdInfo().getEmail()) || (!TextUtils.isEmpty(appData.getThirdInfo().getQq()))
				|| (!TextUtils.isEmpty(appData.getAlipayStatus().getAccount()) && !TextUtils.isEmpty(appData.getAlipayStatus().getAccountName()) && !TextUtils.isEmpty(appData.getAlipayStatus().getAccountMobile()))
				|| (1 == appData.getAuthStatus().getSocialState()) && (1 == appData.getAuthStatus().getSocialDetailState())
				|| (1 == appData.getAuthStatus().getEducationState()) && (1 == appData.getAuthStatus().getEducationDetailState())
				|| (1 == appData.getAuthStatus().getCreditState()) && (1 == appData.getAuthStatus().getCreditDetailState())))))
				&& (appData.getBorrowStatus().getCalculateState() == 0))
				{
					// Closing is skipped while slideLocked is set, so a locked panel stays open
					// even at a count of 0.
					if(calcTimes > 0)
					{
						if(false == slideOpened)	slideOutAnimator.start();
					}
					else
					{
						if((true == slideOpened) && (false == slideLocked))	slideInAnimator.start();
					}
				}
				// 如果主要联系人刚完成
				if(primaryChanged)
				{
					if(calcTimes > 0)
					{
						if(false == slideOpened)	slideOutAnimator.start();
					}
					else
					{
						if((true == slideOpened) && (false == slideLocked))	slideInAnimator.start();
					}
				}
				// The student editing flag also triggers the open-or-close rule.
				if(studentEditing)
				{
					if(calcTimes > 0)
					{
						if(false == slideOpened)	slideOutAnimator.start();
					}
					else
					{
						if((true == slideOpened) && (false == slideLocked))	slideInAnimator.start();
					}
				}
				Log.d("API_GET_BORROWSTATUS", "" + alipayChanged + "|" + primaryChanged + "|" + studentEditing);
				// 如果是刚从支付宝回来
				if(alipayChanged && (calcTimes == 2) && (!dialogShown))
				{
					CanCalculateAmountDialog canCalculateAmountDialog = CanCalculateAmountDialog.create(this, "");
					canCalculateAmountDialog.setListener(new CalculateActionListener() {
						
						@Override
						public void onFillData() {
							// Fill data restarts the alipay task walk, and calculate now opens the
							// one-chance dialog.
							onAlipayClick(alipayImage);
						}
						
						@Override
						public void onCloseDialog() {
						}
						
						@Override
						public void onCalculateNow() {
							onCalculateAmountClick(slideLayout);
						}
					});
					canCalculateAmountDialog.show();
					dialogShown = true;
					alipayChanged = false;
				}
			}
		}
		else if(originRequest.matches("user/get_detail"))
		{
		}
		// The progress dialog is dismissed before the result is checked, so it closes on both OK
		// and failed replies.
		if(originRequest.matches("user/calc_user_position"))
		{
			if(null != calculatingDialog)
			{
				calculatingDialog.dismiss();
			}
			if(isResponseOk())
			{
				calcTimes = responseData.optInt("times");
				// The panel slides back in after a calculation when positionChecked is set or no
				// tries remain, as long as it is open and not locked.
				if((positionChecked || (calcTimes == 0)) && (true == slideOpened) && (false == slideLocked))
				{
					slideInAnimator.start();
				}
				// positionDialogPending decides which dialog appears: if set, PositionDialog,
				// whose action goes to the loan screen; otherwise the count picks it.
				if(positionDialogPending)
				{
					// 收起侧边栏
					if((true == slideOpened) && (false == slideLocked))
					{
						slideInAnimator.start();
					}
					positionDialog = PositionDialog.create(this, responseData.optString("position"));
					positionDialog.setListener(new CalculateResultListener() {
						
						@Override
						public void onCalculate() {
							goToIWantLoan();
						}
					});
					
					positionDialog.show();
				}
				else
				{
					if(dialogShown)
					{
					}
					// With one try left, SinglePositionDialog leads to the loan screen; with none,
					// PositionDialog's action only finishes this screen; any other count shows no
					// dialog.
					if(calcTimes == 1)
					{
						singlePositionDialog = SinglePositionDialog.create(this, responseData.optString("position"));
						singlePositionDialog.setListener(new CalculateResultListener() {
							
							@Override
							public void onCalculate() {
								goToIWantLoan();
							}
						});
						singlePositionDialog.show();
					}
					else if(calcTimes == 0)
					{
						positionDialog = PositionDialog.create(this, responseData.optString("position"));
						positionDialog.setListener(new CalculateResultListener() {
							
							@Override
							public void onCalculate() {
								finish();
							}
						});
						positionDialog.show();
					}
				}
			}
		}
	}
	
	// Opens the loan screen with need_twice_refresh set, then finishes this screen so that Back
	// does not return here.
	void goToIWantLoan()
	{
		Intent requestLinkIntent = new Intent(PersonData.this, IWantLoan_.class);
		requestLinkIntent.putExtra("need_twice_refresh", true);
		startActivity(requestLinkIntent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_to_negative);
		finish();
	}
	
	// dialogShown limits the can-calculate dialog to one appearance; positionDialogPending selects
	// the branch in the calc_user_position handling.
	boolean dialogShown = false;
	boolean positionDialogPending = false;
	// Only the calc_user_position failure needs handling: its progress dialog is dismissed so it
	// does not stay on screen.
	@Override
	protected void onRequestError(ApiRequest originRequest) 
	{	
		if(originRequest.matches("user/get_detail"))
		{
		}
		if(originRequest.matches("user/calc_user_position"))
		{
			if(null != calculatingDialog)
			{
				calculatingDialog.dismiss();
			}
		}
	}

	// 刷新各信息任务的完成状态
	void refreshVerifyBadges()
	{
		// 身份信息有缺失时不做处理
		if(("-1".equals(appData.getRealnameInfo().getIdCard())) || ("-1".equals(appData.getCardCount().getNum())) || ("-1".equals(appData.getDomainInfo().getRoom())))
		{
		}
		// 否则，身份不缺
		else
		{
			// Identity counts as complete when none of the id card, the card count number and the
			// room equals "-1"; the badge then shakes between -5 and 5 degrees for 3000 ms,
			// reversing forever.
			identityImage.setImageResource(R.drawable.identify_verified);
			// 当前已经完成
			identityVerified = true;
			// 设置徽章
			identityBadge.setVisibility(View.VISIBLE);
			// 徽章动画
			identityBadge.setPivotX(1.0f);
			identityBadge.setPivotY(1.0f);
			PropertyValuesHolder angleHolder1 = PropertyValuesHolder.ofFloat("rotation", 0, -5);
			PropertyValuesHolder angleHolder2 = PropertyValuesHolder.ofFloat("rotation", -5, 5);
			ObjectAnimator shakeAnim = ObjectAnimator.ofPropertyValuesHolder(identityBadge,
					angleHolder1, angleHolder2).setDuration(3000);
			shakeAnim.setRepeatMode(ObjectAnimator.REVERSE);
			shakeAnim.setRepeatCount(ObjectAnimator.INFINITE);
			shakeAnim.start();
		}
		// 如果联系人缺少
		if(isEmpty(appData.getContact().getContactPhone()) || "-1".equals(appData.getContact().getContactPhone()))
		{
		}
		else
		{
			// Contact counts as complete when contactPhone is neither empty nor "-1".
			contactImage.setImageResource(R.drawable.contact_verified);
			// 已完成
			contactVerified = true;
			contactBadge.setVisibility(View.VISIBLE);
			// 徽章动画
			contactBadge.setPivotX(1.0f);
			contactBadge.setPivotY(1.0f);
			PropertyValuesHolder angleHolder1 = PropertyValuesHolder.ofFloat("rotation", 0, -5);
			PropertyValuesHolder angleHolder2 = PropertyValuesHolder.ofFloat("rotation", -5, 5);
			ObjectAnimator shakeAnim = ObjectAnimator.ofPropertyValuesHolder(contactBadge,
					angleHolder1, angleHolder2).setDuration(3000);
			shakeAnim.setRepeatMode(ObjectAnimator.REVERSE);
			shakeAnim.setRepeatCount(ObjectAnimator.INFINITE);
			shakeAnim.start();
		}
		// 支付宝状态
		if((1 == appData.getAlipayStatus().getStatus()) || (1 == appData.getAlipayStatus().getBindState()))
		{
			// The alipay image turns verified when either the status or the bind state is 1, but
			// the badge below needs the status itself to be 1.
			alipayImage.setImageResource(R.drawable.alipay_verified);
			alipayVerified = true;
		}
		else
		{
			alipayImage.setImageResource(R.drawable.alipay_not_verified);
		}

		// 只有支付宝认证状态为1时显示徽章
		if((1 == appData.getAlipayStatus().getStatus()))
		{
			alipayBadge.setVisibility(View.VISIBLE);
			alipayBadge.setPivotX(1.0f);
			alipayBadge.setPivotY(1.0f);
			PropertyValuesHolder angleHolder1 = PropertyValuesHolder.ofFloat("rotation", 0, -5);
			PropertyValuesHolder angleHolder2 = PropertyValuesHolder.ofFloat("rotation", -5, 5);
			ObjectAnimator shakeAnim = ObjectAnimator.ofPropertyValuesHolder(alipayBadge,
					angleHolder1, angleHolder2).setDuration(3000);
			shakeAnim.setRepeatMode(ObjectAnimator.REVERSE);
			shakeAnim.setRepeatCount(ObjectAnimator.INFINITE);
			shakeAnim.start();
		}

		// 更多信息部分已填写
		if(!TextUtils.isEmpty(appData.getThirdInfo().getEmail())  
		|| !TextUtils.isEmpty(appData.getThirdInfo().getQq())  
		|| !TextUtils.isEmpty(appData.getAlipayStatus().getAccount()) 
		&& !TextUtils.isEmpty(appData.getAlipayStatus().getAccountName())
		&& !TextUtils.isEmpty(appData.getAlipayStatus().getAccountMobile())
		|| (1 == appData.getAuthStatus().getSocialState()) && (1 == appData.getAuthStatus().getSocialDetailState())
		|| (1 == appData.getAuthStatus().getEducationState()) && (1 == appData.getAuthStatus().getEducationDetailState())
		|| (1 == appData.getAuthStatus().getCreditState()) && (1 == appData.getAuthStatus().getCreditDetailState())
		)
		{
			// In the condition above, && binds tighter than ||, so the three account fields form
			// one group; any one of email, qq, that group, or a social, education or credit pair
			// with both states at 1 marks more info as verified.
			moreInfoImage.setImageResource(R.drawable.moreinfo_verified);
		}
		
		// 个人信息完整
		if(!TextUtils.isEmpty(appData.getThirdInfo().getEmail()) 
		&& !TextUtils.isEmpty(appData.getThirdInfo().getQq()) 
		&& !TextUtils.isEmpty(appData.getAlipayStatus().getAccount()) 
		&& !TextUtils.isEmpty(appData.getAlipayStatus().getAccountName())
		&& !TextUtils.isEmpty(appData.getAlipayStatus().getAccountMobile())
		&& (1 == appData.getAuthStatus().getEducationState())
		&& (1 == appData.getAuthStatus().getEducationDetailState())
		&& (1 == appData.getAuthStatus().getCreditState())
		&& (1 == appData.getAuthStatus().getCreditDetailState())
		)
		{
			// 徽章动画
			allInfoBadge.setVisibility(View.VISIBLE);
			// The all-info badge needs email, qq, all three account fields and both the education
			// and credit pairs; the social pair is not part of this check.
			allInfoBadge.setPivotX(1.0f);
			allInfoBadge.setPivotY(1.0f);
			PropertyValuesHolder angleHolder1 = PropertyValuesHolder.ofFloat("rotation", 0, -5);
			PropertyValuesHolder angleHolder2 = PropertyValuesHolder.ofFloat("rotation", -5, 5);
			ObjectAnimator shakeAnim = ObjectAnimator.ofPropertyValuesHolder(allInfoBadge,
					angleHolder1, angleHolder2).setDuration(3000);
			shakeAnim.setRepeatMode(ObjectAnimator.REVERSE);
			shakeAnim.setRepeatCount(ObjectAnimator.INFINITE);
			shakeAnim.start();
		}
		// 消费信息
		if(1 == appData.getAuthStatus().getConsumeState())
		{
			// Consume info is verified only when the consume state is 1.
			consumeInfoImage.setImageResource(R.drawable.consumeinfo_verified);
		}
		else
		{
			consumeInfoImage.setImageResource(R.drawable.consumeinfo_not_verified);
		}
		// 如果关键联系人和共享联系人都已填写
		if((1 == appData.getAuthStatus().getPrimaryContactState()) && (1 == appData.getAuthStatus().getSharedContactState()))
		{
			// The student card badge shows when both the primary and the shared contact states are
			// 1.
			studentCardBadge.setVisibility(View.VISIBLE);
			studentCardBadge.setPivotX(1.0f);
			studentCardBadge.setPivotY(1.0f);
			PropertyValuesHolder angleHolder1 = PropertyValuesHolder.ofFloat("rotation", 0, -5);
			PropertyValuesHolder angleHolder2 = PropertyValuesHolder.ofFloat("rotation", -5, 5);
			ObjectAnimator shakeAnim = ObjectAnimator.ofPropertyValuesHolder(studentCardBadge,
					angleHolder1, angleHolder2).setDuration(3000);
			shakeAnim.setRepeatMode(ObjectAnimator.REVERSE);
			shakeAnim.setRepeatCount(ObjectAnimator.INFINITE);
			shakeAnim.start();
		}
		// 如果身份验证成功
		if(identityVerified && !leftHandPaused)	leftHandAnimator.start();
		if(identityVerified)	contactImage.setImageResource(R.drawable.contact_verified);
		if(contactVerified && !rightHandPaused)	rightHandAnimator.start();
		if(contactVerified)	alipayImage.setImageResource(R.drawable.alipay_verified);
		if(alipayVerified)	moreInfoImage.setImageResource(R.drawable.moreinfo_verified);
		if(alipayVerified)	consumeInfoImage.setImageResource(R.drawable.consumeinfo_verified);
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) 
	{
		// Walk-back animations are chosen only by the request code, so they play whatever the
		// resultCode is.
		super.onActivityResult(requestCode, resultCode, data);
		// 如果是从身份验证回来
		if(requestCode ==  REQUEST_IDENTIFY)
		{
			// 当前Y轴
			int currentY = (int)avatarImage.getY();
			// 移动到最底点
			int desY = CommonUtils.dpToPx(PersonData.this, standY + downY);
			// 当前Y轴移近底部
			ObjectAnimator downMover = ObjectAnimator.ofFloat(avatarImage, "translationY", new float[]{avatarImage.getY(), desY})
					.setDuration(2000);
			// On return from identify, the avatar first walks from -73 dp back to X 0; then the
			// left hand waves and the avatar walks down to standY + downY (206 dp) with the down
			// frames, ending on a still image.
			downMover.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationStart(Animator animation) {
					avatarImage.setImageDrawable(downAnimation);
					downAnimation.start();
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					avatarImage.setImageResource(R.drawable.myinfo_dandan01);
				}
			});
			ObjectAnimator leftMover = ObjectAnimator.ofFloat(avatarImage, "translationX", 
					new float[]{CommonUtils.dpToPx(PersonData.this, -sideX), 0}).setDuration(2000);
			leftMover.addListener(new AnimatorListenerAdapter() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					leftAnimation.selectDrawable(0);
					leftAnimation.start();
					avatarImage.setImageDrawable(leftAnimation);
				}
				
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					leftHandAnimator.start();
					downMover.start();
					// 如果已经成功添加了联系人
					if(contactVerified)
					{
						// The right hand also waves if the contact task is already done.
						rightHandAnimator.start();
					}
				}
				
			});
			leftMover.start();
		}
		// 如果是从支付宝返回
		if(requestCode == REQUEST_ALIPAY)
		{
			// The right-walk frames are stopped and left-walk frames shown before the moves; the Y
			// target is 94 + 112 + 109 = 315 dp.
			rightAnimation.stop();
			avatarImage.clearAnimation();
			avatarImage.setImageDrawable(leftAnimation);
			leftAnimation.start();
			// 当前Y轴
			int currentY = (int)avatarImage.getY();
			// 移动到最底点
			int desY = CommonUtils.dpToPx(PersonData.this, standY + downY + leftY);
			// 当前Y轴移近底部
			ObjectAnimator downMover = ObjectAnimator.ofFloat(avatarImage, "translationY", new float[]{avatarImage.getY(), desY})
					.setDuration(2000);
			downMover.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationStart(Animator animation) 
				{
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					leftAnimation.stop();
	
				}
			});
			ObjectAnimator leftMover = ObjectAnimator.ofFloat(avatarImage, "translationX", 
					new float[]{CommonUtils.dpToPx(PersonData.this, -sideX), 0}).setDuration(2000);
			leftMover.addListener(new AnimatorListenerAdapter() {
				
				@Override
				public void onAnimationStart(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					// After X returns to 0, the right hand waves and the downward move starts.
					rightHandAnimator.start();
					downMover.start();
				}
				
			});
			leftMover.start();
		}
		// 如果是从通讯录验证回来
		if(requestCode == REQUEST_CONTACT)
		{
			// On return from contacts, the avatar moves from +73 dp back to X 0 with the
			// right-walk frames, then the right hand waves; Y does not change.
			avatarImage.setImageDrawable(rightAnimation);
			rightAnimation.start();
			ObjectAnimator wakeMover = ObjectAnimator.ofFloat(avatarImage, "translationX", 
					new float[]{CommonUtils.dpToPx(PersonData.this, sideX), 0}).setDuration(2000);
			wakeMover.addListener(new AnimatorListenerAdapter() {
				
				@Override
				public void onAnimationStart(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					rightHandAnimator.start();
				}
			});
			wakeMover.start();
		}
		// 从消费信息记录
		if(requestCode == REQUEST_CONSUME)
		{
			// On return from consume, the avatar moves from +73 dp back with the left-walk frames,
			// then the left hand waves.
			avatarImage.clearAnimation();
			rightAnimation.stop();
			avatarImage.setImageDrawable(leftAnimation);
			ObjectAnimator wakeMover = ObjectAnimator.ofFloat(avatarImage, "translationX", 
					new float[]{CommonUtils.dpToPx(PersonData.this, sideX), 0}).setDuration(2000);
			// 开始移动，先正面转左面
			leftAnimation.start(); 
			wakeMover.addListener(new AnimatorListenerAdapter() {
				
				@Override
				public void onAnimationStart(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					leftHandAnimator.start();
				}
			});
			wakeMover.start();
			Log.d("onActivityResult", resultCode + "");
		}
		// 如果是更多信息记录
		if(requestCode == REQUEST_MORE_INFO)
		{
			// On return from more info, the avatar moves from -73 dp back to X 0, then the right
			// hand waves.
			avatarImage.setImageDrawable(rightAnimation);
			rightAnimation.start();
			ObjectAnimator wakeMover = ObjectAnimator.ofFloat(avatarImage, "translationX", 
					new float[]{CommonUtils.dpToPx(PersonData.this, -sideX), 0}).setDuration(2000);
			wakeMover.addListener(new AnimatorListenerAdapter() 
			{
				
				@Override
				public void onAnimationStart(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					rightHandAnimator.start();
				}
			});
			wakeMover.start();
		}
	}
	
	/** 显示帮助 **/
	public void showHelpDialog(View clickedView)
	{
		// Shows the same help dialog that the right navigation icon opens.
		HelpDialog.create(this, "").show();
	}
	
	@Override
	protected void showTip(int resId, int type) 
	{
		// The tip is drawn over titleText inside a lock on this activity; the String overload
		// below does the same.
		synchronized (this) {
			CommonUtils.showAnimatedTipRes(this, titleText, resId, type);
		}
	}

	@Override
	protected void showTip(String message, int type) {
		synchronized (this) {
			CommonUtils.showAnimatedTip(this, titleText, message, type);
		}
	}
	
	/**
	 * 点击更多信息
	 */
	public void onMoreInfoClick(View clickedView)
	{
		// Each task click disables its view for 2000 ms so that repeat taps cannot start a second
		// walk.
		clickedView.setEnabled(false);
		clickedView.postDelayed(new Runnable() {
			@Override
			public void run() 
			{
				clickedView.setEnabled(true);
			}
		}, 2000);
		// More info needs identity and contact complete and alipay status or bind state 1;
		// otherwise a tip asks the user to finish the required tasks.
		if(contactVerified && ((1 == appData.getAlipayStatus().getBindState()) || (appData.getAlipayStatus().getStatus() == 1)) && identityVerified)
		{
			// 向左转
			ObjectAnimator leftTurn = ObjectAnimator.ofFloat(avatarImage, "translationX", 
					new float[]{0, CommonUtils.dpToPx(PersonData.this, -sideX)})
					.setDuration(1000);
			leftTurn.addListener(new AnimatorListenerAdapter() {
				
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					// The turned image is set before MoreInfo opens with the nav_title extra;
					// REQUEST_MORE_INFO routes the return to its walk-back.
					avatarImage.setImageResource(R.drawable.myinfo_dandan04);
					Intent moreInfoIntent = new Intent(PersonData.this, MoreInfo_.class);
					moreInfoIntent.putExtra("nav_title", "更多信息");
					startActivityForResult(moreInfoIntent, REQUEST_MORE_INFO);
				}
			});
			
			// The target is 94 + 112 + 109 + 114 + 102 = 531 dp; if the avatar's integer Y already
			// equals it in pixels, the walk is skipped and only the turn plays.
			int currentY = (int)avatarImage.getY();
			// 移动到最底点
			int desY = CommonUtils.dpToPx(PersonData.this, standY + downY + leftY + rightY + finalY);
			// 当前Y轴移近底部
			ObjectAnimator downTurn = ObjectAnimator.ofFloat(avatarImage, "translationY", new float[]{avatarImage.getY(), desY})
					.setDuration(2000);
			downTurn.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationStart(Animator animation) {
					downAnimation.start();
					avatarImage.setImageDrawable(downAnimation);
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					avatarImage.setImageResource(R.drawable.myinfo_dandan02);
					// 向左转
					leftTurn.start();
				}
			});
			// 已在目标位置，直接转向
			if(currentY == desY)
			{
				leftTurn.start();
			}
			// 否则，执行向前走动动画
			else
			{
				downTurn.start();
			}
		}
		else
		{
			showTip(R.string.pls_complete_required, 1);
		}
	}

	/**
	 * 点击消费记录
	 */
	public void onConsumeClick(View clickedView)
	{
		clickedView.setEnabled(false);
		clickedView.postDelayed(new Runnable() {
			@Override
			public void run() 
			{
				clickedView.setEnabled(true);
			}
		}, 2000);
		// Consume uses the same three-task requirement as more info.
		if(contactVerified && ((1 == appData.getAlipayStatus().getBindState()) || (appData.getAlipayStatus().getStatus() == 1)) && identityVerified)
		{
			// 当前Y轴
			int currentY = (int)avatarImage.getY();
			// 移动到最底点
			int desY = CommonUtils.dpToPx(PersonData.this, standY + downY + leftY + rightY);
			// 当前Y轴移近底部
			ObjectAnimator downMover = ObjectAnimator.ofFloat(avatarImage, "translationY", new float[]{currentY, desY})
					.setDuration(2000);
			ObjectAnimator rightTurn = ObjectAnimator.ofFloat(avatarImage, "translationX",
					new float[]{0, CommonUtils.dpToPx(PersonData.this, sideX)}).setDuration(1000);
			rightTurn.addListener(new AnimatorListenerAdapter() {
				
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					avatarImage.setImageResource(R.drawable.myinfo_dandan03);
					Intent consumeInfoIntent = new Intent(PersonData.this, ConsumeInfo_.class);
					startActivityForResult(consumeInfoIntent, REQUEST_CONSUME);
				}
			});
			downMover.addListener(new AnimatorListenerAdapter() {
				
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					// 向右转
					rightTurn.start();
				}
			});
			
			// 已在目标位置，直接右转
			if(currentY == desY)
			{
				rightTurn.start();
			}
			// 否则，执行向前走动动画
			else
			{
				downMover.start();
			}
		}
		else
		{
			showTip(R.string.pls_complete_required, 1);
		}
	}

	/**
	 * 点击填写支付宝
	 */
	public void onAlipayClick(View clickedView)
	{
		clickedView.setEnabled(false);
		clickedView.postDelayed(new Runnable() {
			@Override
			public void run() 
			{
				clickedView.setEnabled(true);
			}
		}, 2000);
		// 如果联系人任务尚未完成
		if(!contactVerified)
		{
			// 提示，先完成联系人任务
			showTip(R.string.verify_two_previous, 1);
		}
		else
		{
			// 防连点
			clickedView.setEnabled(false);
			clickedView.postDelayed(new Runnable() {
				@Override
				public void run() 
				{
					clickedView.setEnabled(true);
				}
			}, 1000);
			// 联系人任务完成后，播放右手动画
			if(contactVerified && !rightHandPaused)
			{
				rightHandAnimator.start();
			}
			ObjectAnimator leftTurn = ObjectAnimator.ofFloat(avatarImage, "translationX", 
					new float[]{0, CommonUtils.dpToPx(PersonData.this, -sideX)})
					.setDuration(1000);
			leftTurn.addListener(new AnimatorListenerAdapter() {
				
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					Intent alipayIntent = new Intent(PersonData.this, AddAlipay_.class);
					// The flag is set just before launching, so the get_detail that follows the
					// return compares against the frozen baseline.
					alipayEditing = true;
					startActivityForResult(alipayIntent, REQUEST_ALIPAY);
				}
			});
			
			// The alipay target is 315 dp; the avatar walks there, turns left by 73 dp, then opens
			// AddAlipay.
			int currentY = (int)avatarImage.getY();
			// 移动到最底点
			int desY = CommonUtils.dpToPx(PersonData.this, standY + downY + leftY);
			// 当前Y轴移近底部
			ObjectAnimator downTurn = ObjectAnimator.ofFloat(avatarImage, "translationY", new float[]{avatarImage.getY(), desY})
					.setDuration(2000);
			downTurn.addListener(new AnimatorListenerAdapter() {
				
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					// 向左转
					leftTurn.start();
				}
			});
			// 已在目标位置，直接转向
			if(currentY == desY)
			{
				leftTurn.start();
			}
			// 否则，执行向前走动动画
			else
			{
				downTurn.start();
			}
		}
	}

	/**
	 * 点击填写联系人
	 */
	public void onContactClick(View clickedView)
	{
		clickedView.setEnabled(false);
		clickedView.postDelayed(new Runnable() {
			@Override
			public void run() 
			{
				clickedView.setEnabled(true);
			}
		}, 2000);
		// 如果身份验证尚未完成
		if(!identityVerified)
		{
			// 提示，请先完成身份验证
			showTip(R.string.pls_verify_id_first, 1);
		}
		else
		{

			ObjectAnimator rightTurn = ObjectAnimator.ofFloat(avatarImage, "translationX",
					new float[]{0, CommonUtils.dpToPx(PersonData.this, sideX)}).setDuration(1000);
			rightTurn.addListener(new AnimatorListenerAdapter() {
				
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					avatarImage.setImageResource(R.drawable.myinfo_dandan03);
					// The contact editing flag is set before AddContacts opens, for the same
					// baseline comparison.
					contactEditing = true;
					Intent contactIntent = new Intent(PersonData.this, AddContacts_.class);
					startActivityForResult(contactIntent, REQUEST_CONTACT);
				}
			});
			
			// The contact target is standY + downY = 206 dp, followed by a right turn of 73 dp.
			int currentY = (int)avatarImage.getY();
			// 移动到最底点
			int desY = CommonUtils.dpToPx(PersonData.this, standY + downY);
			// 当前Y轴移近底部
			ObjectAnimator downTurn = ObjectAnimator.ofFloat(avatarImage, "translationY", new float[]{avatarImage.getY(), desY})
					.setDuration(2000);
			downTurn.addListener(new AnimatorListenerAdapter() {
				
				@Override
				public void onAnimationEnd(Animator animation) 
				{
					// 向右转
					rightTurn.start();
				}
			});
			// 已在目标位置，直接转向
			if(currentY == desY)
			{
				rightTurn.start();
			}
			// 否则，执行向前走动动画
			else
			{
				downTurn.start();
			}
		}
	}
	
	/**
	 * 点击认证身份
	 */
	public void onIdentifyClick(View clickedView)
	{
		clickedView.setEnabled(false);
		clickedView.postDelayed(new Runnable() {
			@Override
			public void run() 
			{
				clickedView.setEnabled(true);
			}
		}, 2000);
		// Identity has no precondition; the avatar walks to standY (94 dp) in 500 ms, turns left,
		// then opens IdentifyIntro.
		ObjectAnimator leftTurn = ObjectAnimator.ofFloat(avatarImage, "translationX", 
				new float[]{0, CommonUtils.dpToPx(PersonData.this, -sideX)})
				.setDuration(1000);
		leftTurn.addListener(new AnimatorListenerAdapter() {
			
			@Override
			public void onAnimationEnd(Animator animation) 
			{
				avatarImage.setImageResource(R.drawable.myinfo_dandan04);
				Intent identifyIntent = new Intent(PersonData.this, IdentifyIntro_.class);
				startActivityForResult(identifyIntent, REQUEST_IDENTIFY);
			}
		});
		
		int currentY = (int)avatarImage.getY();
		// 移动到最底点
		int desY = CommonUtils.dpToPx(PersonData.this, standY);
		// 当前Y轴移近底部
		ObjectAnimator downTurn = ObjectAnimator.ofFloat(avatarImage, "translationY", new float[]{avatarImage.getY(), desY})
				.setDuration(500);
		downTurn.addListener(new AnimatorListenerAdapter() {
			
			@Override
			public void onAnimationEnd(Animator animation) 
			{
				// 向左转
				leftTurn.start();
			}
		});
		// 已在目标位置，直接转向
		if(currentY == desY)
		{
			leftTurn.start();
		}
		// 否则，执行向前走动动画
		else
		{
			downTurn.start();
		}
	}

	/**
	 * 点击测算额度
	 */
	public void onCalculateAmountClick(View clickedView)
	{
		clickedView.setEnabled(false);
		clickedView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				clickedView.setEnabled(true);
			}
		}, 2000);
		// A fresh one-chance dialog is built on each click; its calculate action leads to the loan
		// screen.
		OneChangeCalculateDialog calculateDialog = OneChangeCalculateDialog.create(PersonData.this, "");
		calculateDialog.setListener(new CalculateResultListener() {
			
			@Override
			public void onCalculate() {
				goToIWantLoan();
			}
		});
		calculateDialog.show();
	}
	
	@Override
	public void onRightClick(View clickedView) 
	{
		super.onRightClick(clickedView);
		HelpDialog.create(this, "").show();
	}

	// Cancelable progress dialog shown during position calculation; its layout is set in onCreate.
	public static class AmountCalculatingDialog extends Dialog
	{
		public AmountCalculatingDialog(Context context) {
			super(context);
		}
		
		public AmountCalculatingDialog(Context context, int theme) {
			super(context, theme);
		}
		
		protected AmountCalculatingDialog(Context context,
				boolean cancelable, OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}
		
		public static AmountCalculatingDialog create(Context context, String msg)
		{
			AmountCalculatingDialog dialog = new AmountCalculatingDialog(context, R.style.com_bypay_loading_dialog_style);
			dialog.setCancelable(true);
			return dialog;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.amount_calculating_process_layout);
		}
	}
	
	// Dialog with three buttons; each dismisses the dialog first, and calculate now and fill data
	// then call the listener, so setListener has to be called before those two can be tapped.
	public static class CanCalculateAmountDialog extends Dialog 
	{
		CalculateActionListener listener;
		
		public CanCalculateAmountDialog(Context context) {
			super(context);
		}

		public CanCalculateAmountDialog(Context context, int theme) {
			super(context, theme);
		}
		
		public static CanCalculateAmountDialog create(Context context, String msg)
		{
			CanCalculateAmountDialog dialog = new CanCalculateAmountDialog(context, R.style.com_bypay_loading_dialog_style);
			dialog.setCancelable(true);
			return dialog;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.can_calculate_amount_dialog);
			// 立即测算
			findViewById(R.id.calculate_now).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					dismiss();
					listener.onCalculateNow();
				}
			});
			// 立即填写资料
			findViewById(R.id.fill_data).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					dismiss();
					listener.onFillData();
				}
			});
			// 关闭
			findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					// Closing only dismisses the dialog; onCloseDialog is not called from here.
					dismiss();
				}
			});
		}
		
		public void setListener(CalculateActionListener listener)
		{
			this.listener = listener;
		}

	}
	
	// One-chance confirmation dialog; its calculate button dismisses it and then calls the
	// listener set through setListener.
	public static class OneChangeCalculateDialog extends Dialog
	{
		CalculateResultListener listener;
		
		public OneChangeCalculateDialog(Context context, int theme) {
			super(context, theme);
		}

		public OneChangeCalculateDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.one_change_to_calcul);
			// 立即测算
			findViewById(R.id.calculate_now).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					dismiss();
					listener.onCalculate();
				}
			});
			// 关闭
			findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					dismiss();
				}
			});
			SpannableStringBuilder contentSSB = new SpannableStringBuilder(
					"您只有一次机会哦，确保信\n息真实性把握好机会哦");
			// The span covers indexes 3 through 6 (the end is exclusive), colouring 一次机会 green.
			contentSSB.setSpan(new ForegroundColorSpan(
					Color.parseColor("#ff53b359")),
					3, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			((TextView)findViewById(R.id.content)).setText(contentSSB);
			
		}
		
		public static OneChangeCalculateDialog create(Context context, String msg)
		{
			OneChangeCalculateDialog dialog = new OneChangeCalculateDialog(context, R.style.com_bypay_loading_dialog_style);
			dialog.setCancelable(true);
			return dialog;
		}
		
		public void setListener(CalculateResultListener listener)
		{
			this.listener = listener;
		}
		
	}
	
	// Callbacks for CanCalculateAmountDialog's choices; PersonData implements them inline in
	// onResponse.
	interface CalculateActionListener
	{
		void onCalculateNow();
		void onFillData();
		void onCloseDialog();
	}
	
	// Single callback used by the calculate and position dialogs when the user chooses to go on.
	interface CalculateResultListener
	{
		void onCalculate();
	}
	
}
