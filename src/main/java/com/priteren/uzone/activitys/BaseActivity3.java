/*
 * Drives the home screen of a lending app: each onResume fires API requests for borrow status,
 * unread messages, an is_xiaomai flag, news, banners, a version check and an advertisement, and
 * onResponse routes each reply by its request path into fields and views. The borrow status loaded
 * into appData decides which status circle showStatusCircle inflates into circleContainer. A
 * status with canRepay 1 triggers a second request, and its reply picks between the repay and the
 * overdue circle. The click handlers read the same appData status and the fields filled by
 * responses (isXiaomai, linkUrl, needLogin, newsUrl) to pick the next screen, and send users whose
 * static userCode is null to the lock or login screen. Banners are laid out two per page in
 * prebuilt views that a small ViewPager adapter reuses.
 */
package com.priteren.uzone.activitys;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priteren.uzone.MainActivity;
import com.priteren.uzone.R;
import com.priteren.uzone.customviews.dialog.AlertDialogBuilder;
import com.priteren.uzone.customviews.OnMyButtonClickListener;
import com.priteren.uzone.customviews.ProgressView;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.models.Banners;
import com.priteren.uzone.models.BorrowStatus;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.AppConfig;
import com.priteren.uzone.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity
public class BaseActivity3 extends BaseActivity {

    @ViewById
    TextView statusText;
    @ViewById
    ViewPager bannerPager;

    @ViewById
    RelativeLayout statusLayout;
    @ViewById
    RelativeLayout circleContainer;
    /**
     * Holds the circle layout most recently inflated into circleContainer. Each showStatusCircle
     * case replaces it, so it always belongs to the last state drawn.
     */
    View statusCircleView;
    @ViewById
    RelativeLayout borrowInfoLayout;
    @ViewById
    ProgressView progressView;
    @ViewById
    TextView newsTitleView;
    @ViewById
    TextView periodText;
    @ViewById
    TextView actionText;

    /**
     * Static, so it is shared by every instance. The banner response overwrites it with the length
     * of the received array before the pages are built.
     */
    private static int bannerCount = 5;

    /**
     * These values are the case labels of showStatusCircle. They are final int fields with
     * constant initializers, which makes them constant variables that a switch may use.
     */
    private final int stateNotLogin = 1;
    private final int stateInBorrow = 2;
    private final int stateCanBorrow = 3;
    private final int stateCanRepay = 4;
    private final int stateRepayExpired = 5;
    private final int stateFrozen = 6;// 冻结状态
    private final int stateVerifyFail = 7;// 复核失败状态
    private final int stateAmountNotCalculated = 8;// 额度未计算状态
    private final int stateEmpty = 9;// 从未借款状态

    private com.priteren.uzone.customviews.CustomProgressDialog progressDialog;

    static int backPressCount = 0;

    private final int flagMask = 65281;

    /**
     * Becomes true once onResponse has shown the verify-fail dialog for a new failure id.
     */
    boolean verifyDialogShown = false;

    boolean loadingFlag = false;

    boolean pendingFlag = false;

    ArrayList<String> tabTitles = new ArrayList<String>();

    List<Banners> banners = new ArrayList<Banners>();

    /**
     * Both come from the first entry of the repay reply as strings, and showStatusCircle shows
     * them with a "天" suffix. lateDays is also parsed as an integer to choose the overdue circle.
     */
    String lateDays, repayDayDist;
    /**
     * Read from the top-level "min_amount" of the repay reply and shown with "%.0f". The formatter
     * rounds half up, so 1234.5 shows as "1235" and 1234.4 as "1234".
     */
    double minRepayAmount;

    /**
     * Set to true only when the version reply carries force 1, and never set back to false here.
     * Once it is true, the update dialog's cancel button finishes the activity.
     */
    boolean forceUpdate = false;

    /**
     * linkUrl is filled from the advertisement reply and read by onAdClick. While it is null or
     * empty, an ad click does nothing.
     */
    String linkUrl;
    String newsUrl;
    /**
     * Defaults to "0", so an ad needs a login only when the reply explicitly sends "1".
     */
    String needLogin = "0";

    /**
     * Both start empty, so until the is_xiaomai reply arrives onLoanClick takes its other
     * branches. Only the string "1" routes loans to XiaoMaiActivity with xiaomaiUrl.
     */
    String isXiaomai = "", xiaomaiUrl = "";

    /**
     * True only when the ad reply's "use_webview" equals "1". Any other value, including a missing
     * one, opens the link with ACTION_VIEW.
     */
    boolean useWebview = false;
    /**
     * Infinitely repeating scroll of the news title. It is cancelled before a new one replaces it
     * and again in onDestroy.
     */
    ObjectAnimator newsAnimator;

    /**
     * The seven colors pair by index with the seven positions below, which rise from 0.0 to 0.96.
     * Only the not-logged-in circle uses this gradient.
     */
    int[] gradientColors = new int[] {-15090195, -11215800, -11215729, -23467, -23296, -113911,
            -110575};
    float[] gradientPositions = new float[] {0.0f, 0.16f, 0.32f, 0.48f, 0.64f, 0.80f, 0.96f};

    /**
     * Ring colors for progressView. Each state passes one color twice, so its ring is drawn in a
     * single color.
     */
    int colorOrange = Color.parseColor("#ff6600");
    int colorAmber = Color.parseColor("#ff9900");
    int colorRed = Color.parseColor("#ff6666");
    int colorBlue = Color.parseColor("#33ccff");
    int colorGreen = Color.parseColor("#66cc99");
    int colorGray = Color.parseColor("#999999");
    int colorLightGray = Color.parseColor("#bbbbbe");
    int colorDarkGray = Color.parseColor("#88888e");

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so the base class's onCreate already finds
        // this layout in place.
        setContentView(R.layout.activity_uzone);

        super.onCreate(savedInstanceState);

        setBackEnabled(false);
    }

    @Override
    protected void initProgressView() {
        // The ring is fixed at 70 of 100 here. showStatusCircle changes only its colors and
        // animation, never this fill.
        progressView.setMax(100);
        progressView.setProgress(70);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Resetting here means that after leaving and coming back, a single back press only shows
        // the exit tip again.
        backPressCount = 0;

        // Per-user requests go out only while userCode is set. Their replies reach onResponse,
        // which draws the circle, so the circle is not drawn here.
        if (userCode != null) {

            // 借款服务
            sendRequest(new ApiRequest("borrow/get_borrow_status"), false, "");

            // detail "0" is sent with the unread-message query, and the reply's "count" decides
            // whether the unread badge is shown.
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("detail", "0");
            sendRequest(new ApiRequest("message/get_unread_message", params), false, "");
            com.loopj.android.http.RequestParams params2 = new com.loopj.android.http.RequestParams();
            params2.put("code", userCode);
            // The user's code is sent so the reply can set isXiaomai and xiaomaiUrl for
            // onLoanClick.
            sendRequest(new ApiRequest("borrow/is_xiaomai", params2), false, "");
        } else {
            // A logged-out user gets the not-logged-in circle at once, since no borrow status is
            // requested for them.
            showStatusCircle(stateNotLogin);
        }

        // News, banners, the version check and the advertisement are requested whether or not the
        // user is logged in.
        sendRequest(new ApiRequest("news/get_news_center"), false, "");
        sendGetRequest(new ApiRequest("banner/get_homepage_banner"), false, "");
        com.loopj.android.http.RequestParams params3 = new com.loopj.android.http.RequestParams();
        // The installed versionName is sent for the version check. If the package lookup fails,
        // the trace is printed and the request still goes out without a "version" parameter.
        try {
            params3.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sendRequest(new ApiRequest("version/check", params3), false, "");
        sendRequest(new ApiRequest("advertisement/get_homepage_advertisement"), false, "");

    }

    /**
     * Each case clears circleContainer, inflates that state's layout into it, and sets the
     * background, action text, info-row visibility and ring colors. A value that matches no case
     * leaves the previous circle in place. The repay cases read minRepayAmount, repayDayDist and
     * lateDays, so those fields must be filled before such a case is drawn, as the repay branch of
     * onResponse does.
     */
    void showStatusCircle(int circleType) {
        switch (circleType) {
            case stateNotLogin:
                circleContainer.removeAllViews();
                statusCircleView = LayoutInflater.from(this)
                        .inflate(R.layout.not_login_circle_layout, null);
                circleContainer.addView(statusCircleView);
                statusLayout.setBackgroundResource(R.drawable.status_not_in_borrow_background);
                actionText.setText("申请");
                borrowInfoLayout.setVisibility(View.GONE);
                progressView.setAnimate(true);
                progressView.setGradientColors(gradientColors, gradientPositions);
                break;
            case stateInBorrow:
                circleContainer.removeAllViews();
                statusCircleView = LayoutInflater.from(this).inflate(
                        R.layout.in_borrow_circle_layout, null);
                circleContainer.addView(statusCircleView);
                TextView borrowAmount = (TextView) statusCircleView
                        .findViewById(R.id.borrow_amount);
                TextView borrowPeriod = (TextView) statusCircleView
                        .findViewById(R.id.borrow_period);
                // The amount is cut at its '.', so "1500.00" shows "1500"; "1500" shows whole.
                borrowAmount.setText(appData.getBorrowStatus().getLastBorrowAccount().split("\\.")[0]);
                borrowPeriod.setText(appData.getBorrowStatus().getLastBorrowPeriodDay() + "天");
                statusLayout.setBackgroundResource(R.drawable.status_in_borrow_background);
                periodText.setText(appData.getBorrowStatus().getProgressDesc());
                borrowInfoLayout.setVisibility(View.VISIBLE);
                progressView.setAnimate(true);
                // The blue ring and the visible borrowInfoLayout set the in-borrow state apart
                // from the others.
                progressView.setColors(new int[] {colorBlue, colorBlue}, 1, 1f);
                break;
            case stateCanBorrow:
                circleContainer.removeAllViews();
                statusCircleView = LayoutInflater.from(this).inflate(
                        R.layout.can_borrow_circle_layout, null);
                circleContainer.addView(statusCircleView);
                TextView creditAmount = (TextView) statusCircleView
                        .findViewById(R.id._credit_amount);
                // The numeric credit amount is turned into text by string concatenation, so it
                // appears exactly as getCreditAmount returns it.
                creditAmount.setText(appData.getBorrowStatus().getCreditAmount() + "");
                statusLayout.setBackgroundResource(R.drawable.status_not_in_borrow_background);
                actionText.setText("我要借款");
                borrowInfoLayout.setVisibility(View.GONE);
                progressView.setAnimate(true);
                progressView.setColors(new int[] {colorGreen, colorGreen}, 1, 1f);
                break;
            case stateCanRepay:
                circleContainer.removeAllViews();
                statusCircleView = LayoutInflater.from(this).inflate(
                        R.layout.user_can_repay_circle_layout, null);
                circleContainer.addView(statusCircleView);
                TextView repayAmount = (TextView) statusCircleView.findViewById(R.id.repay_amount);
                TextView repayDayDistTextView = (TextView) statusCircleView
                        .findViewById(R.id.repay_day_dist);
                // Whole units only; for example a minRepayAmount of 800.6 shows as "801".
                repayAmount.setText(String.format(Locale.CHINA, "%.0f", minRepayAmount));
                repayDayDistTextView.setText(repayDayDist + "天");
                statusLayout.setBackgroundResource(R.drawable.status_not_in_borrow_background);
                actionText.setText("我要还款");
                borrowInfoLayout.setVisibility(View.GONE);
                progressView.setAnimate(true);
                progressView.setColors(new int[] {colorAmber, colorAmber}, 1, 1f);
                break;
            case stateRepayExpired:
                circleContainer.removeAllViews();
                statusCircleView = LayoutInflater.from(this).inflate(
                        R.layout.user_borrow_expire_circle_layout, null);
                circleContainer.addView(statusCircleView);
                TextView shouldRepayAmount = (TextView) statusCircleView
                        .findViewById(R.id.should_repay_amount);
                TextView lateDaysTextView = (TextView) statusCircleView
                        .findViewById(R.id.late_days);
                shouldRepayAmount.setText(String.format(Locale.CHINA, "%.0f", minRepayAmount));
                // lateDays is shown exactly as received in the repay reply. Only the branch in
                // onResponse parses it as a number.
                lateDaysTextView.setText(lateDays + "天");
                statusLayout.setBackgroundResource(R.drawable.status_not_in_borrow_background);
                actionText.setText("我要还款");
                borrowInfoLayout.setVisibility(View.GONE);
                progressView.setAnimate(true);
                progressView.setColors(new int[] {colorRed, colorRed}, 1, 1f);
                break;
            case stateFrozen:
                circleContainer.removeAllViews();
                statusCircleView = LayoutInflater.from(this).inflate(
                        R.layout.user_freeze_circle_layout, null);
                circleContainer.addView(statusCircleView);
                TextView userFreezeAmount = (TextView) statusCircleView
                        .findViewById(R.id.user_freeze_amount);
                userFreezeAmount.setText(appData.getBorrowStatus().getCreditAmount() + "");
                // The frozen state uses its own background drawable, while most of the other cases
                // share status_not_in_borrow_background.
                statusLayout.setBackgroundResource(R.drawable.amount_freeze);
                actionText.setText("我要借款");
                borrowInfoLayout.setVisibility(View.GONE);
                progressView.setAnimate(true);
                progressView.setColors(new int[] {colorLightGray, colorLightGray}, 1, 1f);
                break;
            case stateVerifyFail:
                circleContainer.removeAllViews();
                statusCircleView = LayoutInflater.from(this).inflate(
                        R.layout.verify_fail_circle_layout, null);
                // periodDesc is looked up in the inflated view before it is attached; findViewById
                // also works on a detached hierarchy.
                TextView periodDesc = (TextView) statusCircleView.findViewById(R.id.period_desc);
                circleContainer.addView(statusCircleView);
                TextView verifyCreditAmount = (TextView) statusCircleView
                        .findViewById(R.id.user_credit_amount);
                verifyCreditAmount.setText(appData.getBorrowStatus().getCreditAmount() + "");
                statusLayout.setBackgroundResource(R.drawable.status_not_in_borrow_background);

                // The red failure label shows only while this failure id differs from the one
                // saved as shown. onResponse draws this circle before saving the id, so a new
                // failure shows red on its first refresh and gray "可当天到账" after that.
                if (!AppConfig.getShownFailId(appData.getUserId()).equals(
                        appData.getBorrowStatus().getLastBorrowNid())) {
                    periodDesc.setTextColor(Color.parseColor("#ff6666"));

                    // fallStatus 5 is labelled as a payout failure; every other type is labelled as
                    // a review failure.
                    if (appData.getBorrowStatus().getFallStatus() == 5) {
                        periodDesc.setText("放款失败");
                    } else {
                        periodDesc.setText("审核失败");
                    }
                } else {
                    periodDesc.setTextColor(Color.parseColor("#44444e"));
                    periodDesc.setText("可当天到账");
                }
                actionText.setText("我要借款");
                borrowInfoLayout.setVisibility(View.GONE);
                progressView.setAnimate(true);
                progressView.setColors(new int[] {colorGreen, colorGreen}, 1, 1f);
                break;
            // A user who has never borrowed and one whose amount is not yet calculated see the
            // same circle and the same "获取额度" action.
            case stateEmpty:
            case stateAmountNotCalculated:
                circleContainer.removeAllViews();
                statusCircleView = LayoutInflater.from(this).inflate(
                        R.layout.user_amount_not_calculate_circle_layout, null);
                circleContainer.addView(statusCircleView);
                statusLayout.setBackgroundResource(R.drawable.status_not_in_borrow_background);
                actionText.setText("获取额度");
                borrowInfoLayout.setVisibility(View.GONE);
                progressView.setAnimate(true);
                progressView.setColors(new int[] {Color.parseColor("#cccccc"), Color.parseColor("#cccccc")},
                        1, 1f);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animator repeats without end, so it is stopped here to keep it from driving the
        // title view after the activity is gone.
        if (newsAnimator != null) newsAnimator.cancel();
    }

    @Override
    protected void onResponse(ApiRequest request) {
        // Replies that fail isResponseOk are dropped, and the views keep whatever an earlier reply
        // drew.
        if (isResponseOk()) {

            if (request.matches("borrow/get_borrow_status")) {

                // The reply is loaded into appData first. Every check below, along with
                // showStatusCircle and the click handlers, reads the status back from there.
                appData.loadBorrowStatus(responseJson);

                final BorrowStatus borrowStatus = appData.getBorrowStatus();

                // Past the frozen/never-borrowed pair these checks are independent ifs, and every
                // showStatusCircle call replaces the circle, so when several match, the last one
                // wins. For example, isBorrow 2 with creditAmount > 0 and progressStatus 2 first
                // draws can-borrow and then verify-fail. isExpires 1 with creditAmount > 0 ends
                // on can-borrow whatever came before.
                if (1 == borrowStatus.getIsFreeze()
                        || (borrowStatus.getProgressStatus() == 2 && borrowStatus.getFallStatus() == 4)) {
                    // 冻结
                    showStatusCircle(stateFrozen);
                } else if (borrowStatus.getCanBorrow() == 0 && borrowStatus.getIsBorrow() == 0
                        && borrowStatus.getCanRepay() == 0) {
                    showStatusCircle(stateEmpty);
                }

                // In borrow means isBorrow 1 with canRepay anything but 1, and progressStatus -1,
                // 0 or 1. For example, progressStatus 3 with isBorrow 1 draws no in-borrow circle
                // here.
                if (1 == borrowStatus.getIsBorrow() && borrowStatus.getCanRepay() != 1
                        && (borrowStatus.getProgressStatus() == 1 || borrowStatus.getProgressStatus() == 0
                                || borrowStatus.getProgressStatus() == -1)) {
                    showStatusCircle(stateInBorrow);
                }

                if (2 == borrowStatus.getIsBorrow()) {
                    if (appData.getBorrowStatus().getCreditAmount() > 0) {
                        showStatusCircle(stateCanBorrow);
                    } else {
                        showStatusCircle(stateAmountNotCalculated);
                    }
                }

                // A repayable loan needs its amounts from a second request. That reply's branch
                // below draws the repay or the overdue circle.
                if (borrowStatus.getCanRepay() == 1) {
                    sendRequest(new ApiRequest("borrow/get_borrow_repay"), false, "");
                }

                // progressStatus 2 or 4 always draws the verify-fail circle first. The fallStatus
                // switch may then add a dialog, and for 4 it switches to the frozen circle.
                if (borrowStatus.getProgressStatus() == 2 || borrowStatus.getProgressStatus() == 4) { // 复核失败

                    showStatusCircle(stateVerifyFail);

                    switch (borrowStatus.getFallStatus()) {
                        case 1:
                        case 2:
                        case 3:
                            // The failure id is saved before the dialog shows, so each
                            // lastBorrowNid produces this dialog at most once per user.
                            if (!AppConfig.getShownFailId(appData.getUserId()).equals(
                                    appData.getBorrowStatus().getLastBorrowNid())) {
                                AppConfig.saveShownFailId(appData.getUserId(),
                                        appData.getBorrowStatus().getLastBorrowNid());

                                com.priteren.uzone.customviews.VerifyFailDialog verifyFailDialog = com.priteren.uzone.customviews.VerifyFailDialog
                                        .create(this, borrowStatus.getFallDesc());

                                verifyFailDialog.setOnButtonClickListener(new OnMyButtonClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            View view, int id, boolean isOk) {
                                        if (isOk) {
                                            // Confirming sends the user to the identity card
                                            // screen with "fromIwantLoan" set to true.
                                            Intent it = new Intent(context,
                                                    IdentityCardActivity_.class);

                                            it.putExtra("fromIwantLoan", true);

                                            startActivity(it);

                                            // The transition is applied through the parent
                                            // activity that hosts this one, as in the other
                                            // handlers.
                                            getParent()
                                                    .overridePendingTransition(
                                                            R.anim.push_left_in,
                                                            R.anim.push_left_to_negative);
                                        }
                                    }

                                });

                                verifyFailDialog.show();

                                verifyDialogShown = true;
                            }
                            break;
                        // fallStatus 4 replaces the verify-fail circle with the frozen one and
                        // shows the freeze tip once for each failure id.
                        case 4:
                            showStatusCircle(stateFrozen);
                            if (!AppConfig.getShownFailId(appData.getUserId()).equals(
                                    appData.getBorrowStatus().getLastBorrowNid())) {
                                AppConfig.saveShownFailId(appData.getUserId(),
                                        appData.getBorrowStatus().getLastBorrowNid());

                                com.priteren.uzone.customviews.FreezeTipDialog.create(this,
                                        borrowStatus.getFallDesc()).show();
                            }
                            break;
                        // fallStatus 5 shows the loan-fail dialog once for each failure id. Its OK
                        // button runs the same routing as the loan button, through onLoanClick. A
                        // fallStatus outside 1 to 5 shows no dialog.
                        case 5:

                            if (!AppConfig.getShownFailId(appData.getUserId()).equals(
                                    appData.getBorrowStatus().getLastBorrowNid())) {
                                AppConfig.saveShownFailId(appData.getUserId(),
                                        appData.getBorrowStatus().getLastBorrowNid());

                                com.priteren.uzone.customviews.LoanFailDialog borrowFailDialog = com.priteren.uzone.customviews.LoanFailDialog
                                        .create(this, borrowStatus.getFallDesc());

                                borrowFailDialog
                                        .setOnButtonClickListener(new OnMyButtonClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    View view, int id,
                                                    boolean isOk) {
                                                if (isOk) {
                                                    onLoanClick(view);
                                                }
                                            }

                                        });

                                borrowFailDialog.show();
                            }
                            break;
                    }
                }

                // Can-borrow is drawn only with canBorrow 1, no failed review (progressStatus 2 or
                // 4) and an amountState other than 2.
                if (1 == borrowStatus.getCanBorrow() && borrowStatus.getProgressStatus() != 2
                        && borrowStatus.getProgressStatus() != 4 && borrowStatus.getAmountState() != 2) {
                    showStatusCircle(stateCanBorrow);
                }

                // amountState 2 wins over the can-borrow check above, since that check excludes it
                // and this call comes later.
                if (borrowStatus.getAmountState() == 2) {
                    showStatusCircle(stateAmountNotCalculated);
                }

                if (appData.getBorrowStatus().getIsExpires() == 1
                        && appData.getBorrowStatus().getCreditAmount() > 0) {
                    showStatusCircle(stateCanBorrow);
                }

            } else if (request.matches("borrow/get_borrow_repay")) {

                // Only the first entry of "data" is used for the day counts, while the minimum
                // amount comes from the top level of the reply.
                JSONObject repayObj = responseJson.optJSONArray("data").optJSONObject(0);
                minRepayAmount = responseJson.optDouble("min_amount");
                lateDays = repayObj.optString("late_days");
                repayDayDist = repayObj.optString("repay_day_dist");
                // A count above zero means overdue. For example, "3" draws the overdue circle and
                // "0" draws the repay circle. A value that is not numeric makes Integer.valueOf
                // throw NumberFormatException.
                if (Integer.valueOf(lateDays) > 0) {
                    showStatusCircle(stateRepayExpired);
                } else {
                    showStatusCircle(stateCanRepay);
                }

            } else if (request.matches("banner/get_homepage_banner")) {// 首页banner

                // A reply without a "data" array leaves the pager and bannerCount unchanged.
                JSONArray bannerArray = responseJson.optJSONArray("data");

                if (null != bannerArray) {

                    bannerCount = bannerArray.length();

                    List<View> views = new ArrayList<View>();

                    int width = getResources().getDisplayMetrics().widthPixels;

                    int itemHeight = CommonUtils.dpToPx(this, 160);

                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width,
                            itemHeight);

                    itemParams.weight = 2;

                    // 每页显示两张banner
                    for (int i = 0; i < bannerCount; i++) {
                        try {
                            View itemView = LayoutInflater.from(this).inflate(
                                    R.layout.gallery_item, null);

                            LinearLayout parentLayout = (LinearLayout) itemView
                                    .findViewById(R.id.imageView);
                            parentLayout.setWeightSum(2f);

                            // pageWidth is half the screen width less the item padding, and
                            // pageHeight is half of that. For a 1080 px screen with 20 px padding
                            // on each side, that gives 520 and 260 px.
                            int pageWidth = (width - itemView.getPaddingLeft() - itemView
                                    .getPaddingRight()) / 2;

                            int pageHeight = pageWidth / 2;

                            Log.d("PAGECOUNT", (pageWidth + "|" + pageHeight));

                            // Each image gets half the screen width, the shared pageHeight and
                            // weight 1, and the 5 dp margins on the inner edges leave a gap
                            // between the pair.
                            LinearLayout.LayoutParams layoutImageLeftParams = new LinearLayout.LayoutParams(
                                    width / 2, pageHeight, 1);

                            LinearLayout.LayoutParams layoutImageRightParams = new LinearLayout.LayoutParams(
                                    width / 2, pageHeight, 1);

                            layoutImageLeftParams.setMargins(0, 0, CommonUtils.dpToPx(this, 5), 0);
                            layoutImageRightParams.setMargins(CommonUtils.dpToPx(this, 5), 0, 0, 0);

                            ImageView bannerLeftView = new ImageView(this);
                            ImageView bannerRightView = new ImageView(this);

                            // The final copy is captured by the click listener below, so each
                            // image opens its own banner.
                            final Banners banner = new Banners(bannerArray.optJSONObject(i), i);

                            // The placeholder drawable shows until Picasso has loaded the image.
                            Picasso.with(this).load(banner.getImageUrl())
                                    .placeholder(R.drawable.home_banner_defalut)
                                    .into(bannerLeftView);

                            bannerLeftView.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    handleBannerClick(banner);
                                }

                            });

                            if (i + 1 < bannerCount) {
                                // ++i is evaluated first, so the second banner receives the new
                                // index, and the loop's own i++ then moves past the pair.
                                final Banners banner2 = new Banners(bannerArray.optJSONObject(++i),
                                        i);
                                Picasso.with(this).load(banner2.getImageUrl())
                                        .placeholder(R.drawable.home_banner_defalut)
                                        .into(bannerRightView);
                                bannerRightView.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        handleBannerClick(banner2);
                                    }

                                });
                            }

                            bannerLeftView.setLayoutParams(layoutImageLeftParams);
                            bannerRightView.setLayoutParams(layoutImageRightParams);

                            parentLayout.addView(bannerLeftView, layoutImageLeftParams);
                            parentLayout.addView(bannerRightView, layoutImageRightParams);
                            views.add(itemView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 设置数据适配器
                    BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(bannerArray, views);
                    bannerPager.setAdapter(pagerAdapter);

                }

            } else if (request.matches("message/get_unread_message")) {
                // A missing count reads as 0 through optInt, which hides the badge. The badge is
                // changed only when MainActivity's static view exists.
                int count = responseJson.optInt("count");
                if (MainActivity.getUnreadView() != null) {
                    MainActivity.getUnreadView().setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
            } else if (request.matches("version/check")) {
                int updated = responseJson.optInt("updated");

                // Any non-zero "updated" counts as an available update, and "force" 1 additionally
                // makes the update mandatory.
                if (updated != 0) {

                    if (responseJson.optInt("force") == 1) {
                        forceUpdate = true;
                    }

                    downloadUrl = responseJson.optString("download_url");
                    newVersion = responseJson.optString("version");

                    // The dialog appears only when isApkDownloaded returns false for this download
                    // URL.
                    if (!isApkDownloaded(downloadUrl)) {
                        new AlertDialogBuilder(context)
                                .setMessageRes(R.string.dialog_update_version_msg)
                                .setCancelable(true)
                                .setPositiveButton(R.string.dialog_ok,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // OK opens the download URL with ACTION_VIEW, so the
                                                // system chooses the app that handles it.
                                                Intent intent = new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(downloadUrl));
                                                startActivity(intent);
                                            }
                                        })
                                .setNegativeButton(R.string.dialog_cancel,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // With a forced update, declining closes this
                                                // activity. Otherwise the dialog just closes.
                                                if (forceUpdate) {
                                                    finish();
                                                }
                                            }
                                        }).create().show();
                    }
                }
            } else if (request.matches("advertisement/get_homepage_advertisement")) {

                // Without a "data" object, the previous ad values stay in effect.
                JSONObject adData = responseJson.optJSONObject("data");

                if (null != adData) {
                    linkUrl = adData.optString("linkurl");
                    needLogin = adData.optString("needlogin");
                    useWebview = "1".equals(adData.optString("use_webview"));
                }

            } else if (request.matches("borrow/is_xiaomai")) {
                // optString returns an empty string for a missing key, so an absent flag behaves
                // like "not 1" in onLoanClick.
                isXiaomai = responseJson.optString("is_xiaomai");
                xiaomaiUrl = responseJson.optString("url");
            } else if (request.matches("news/get_news_center")) {
                JSONObject newsObj = responseJson.optJSONObject("data");
                // The title gets both a marquee and a translation animation. The animator moves it
                // from 0 to minus the screen width over 5000 ms, for example 1080 px left every 5
                // s, then restarts at 0.
                newsTitleView.setText(newsObj.optString("title"));
                newsTitleView.setSingleLine(true);
                newsTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                newsTitleView.setMarqueeRepeatLimit(-1);
                newsTitleView.setSelected(true);
                newsUrl = newsObj.optString("url");
                // Each onResume requests news again, so the old animator is cancelled before the
                // new one starts, keeping them from stacking on the view.
                if (newsAnimator != null) newsAnimator.cancel();
                newsAnimator = ObjectAnimator.ofFloat(newsTitleView, "translationX",
                        0, -getResources().getDisplayMetrics().widthPixels).setDuration(5000);
                newsAnimator.setRepeatMode(ObjectAnimator.RESTART);
                newsAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                newsAnimator.start();
            }
        }

    }

    /**
     * Request errors are ignored, so the screen keeps the last state it drew.
     */
    @Override
    protected void onRequestError(ApiRequest request) {

    }

    /**
     * Checked in order: the is_xiaomai flag first, then canRepay and isBorrow both -2 (status
     * could not be read), then a loan that is both borrowed and repayable, and otherwise the
     * no-repayment screen. Logged-out users go to the lock screen if a lock pattern is set, or
     * else to login.
     */
    public void onLoanClick(View v) {
        if (userCode != null) {

            if ("1".equals(isXiaomai)) {
                Intent intent = new Intent(BaseActivity3.this, XiaoMaiActivity.class);
                Bundle b = new Bundle();
                b.putString("url", xiaomaiUrl);
                intent.putExtras(b);
                startActivity(intent);
            } else if (-2 == appData.getBorrowStatus().getCanRepay()
                    && -2 == appData.getBorrowStatus().getIsBorrow()) {
                showTip(R.string.get_repay_status_error, 2);

            } else if (1 == appData.getBorrowStatus().getIsBorrow()
                    && 1 == appData.getBorrowStatus().getCanRepay()) {
                startActivity(new Intent(this, IWantRepay_.class));
                getParent().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                getParent().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                Intent it = new Intent();
                it.setClass(this, NoNeedRepay_.class);
                startActivity(it);
            }

        } else {
            if (AppConfig.hasLockPattern()) {
                startActivity(new Intent(this, LockActivity_.class));
            } else {
                // The login result comes back to onActivityResult, which only calls super. The
                // onResume that runs on return then fetches the status again.
                startActivityForResult(new Intent(this, LoginActivity_.class), 99999);
            }

            getParent().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }

    }

    /**
     * Opens personal data only for a logged-in user and otherwise uses the same lock-or-login gate
     * as onLoanClick.
     */
    public void onPersonalDataClick(View v) {

        if (userCode != null) {
            getParent().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            startActivity(new Intent(this, PersonalData_.class));
        } else {
            if (AppConfig.hasLockPattern()) {
                startActivity(new Intent(this, LockActivity_.class));
            } else {
                startActivityForResult(new Intent(this, LoginActivity_.class), 99999);
            }
            getParent().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }

    }

    /**
     * Same login gate as onPersonalDataClick, leading to the progress query screen.
     */
    public void onProgressQueryClick(View v) {

        if (userCode != null) {
            getParent().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            startActivity(new Intent(this, ProgressQuery_.class));
        } else {
            if (AppConfig.hasLockPattern()) {
                startActivity(new Intent(this, LockActivity_.class));
            } else {
                startActivityForResult(new Intent(this, LoginActivity_.class), 99999);
            }

            getParent().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }

    }

    /**
     * The rate calculator needs no login, so it has no userCode check.
     */
    public void onRateCalculateClick(View v) {
        getParent().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        startActivity(new Intent(this, RateCalculate_.class));
    }

    /**
     * Serves the page views built in the banner branch of onResponse. The page count is the number
     * of views, not the number of banners.
     */
    class BannerPagerAdapter extends PagerAdapter {

        List<View> itemViews;

        JSONArray bannerItems;

        public BannerPagerAdapter(JSONArray bannerItems, List<View> itemViews) {
            this.bannerItems = bannerItems;
            this.itemViews = itemViews;
        }

        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match a view
            // to its page object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Page views are built once in onResponse and reused. destroyItem only detaches
            // them, so revisiting a page re-adds the same view.
            container.addView(itemViews.get(position), 0);

            return itemViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(itemViews.get(position));
        }

    }

    /**
     * The type is compared without regard to case. "pic" and "page" do nothing, and any unlisted
     * type is ignored as well. "link" opens the banner URL, asking for login first when the banner
     * needs it. "content" copies the banner text to the clipboard.
     */
    private void handleBannerClick(Banners banner) {
        String bannerType = banner.getType();
        if (bannerType.equalsIgnoreCase("pic")) {

        } else if (bannerType.equalsIgnoreCase("link")) {

            if (!TextUtils.isEmpty(banner.getLinkUrl())) {

                // The URL is recorded before the login check, so a link that sends the user to
                // login is recorded too.
                AppConfig.recordUrl(banner.getLinkUrl());

                if ("1".equals(banner.getNeedLogin())) {
                    if (userCode != null) {
                        // A use_webview of "1" opens the link inside the app, marked with type
                        // "banner". Any other value hands it to an external viewer.
                        if (banner.getUseWebview().equals("1")) {
                            Intent intent = new Intent();
                            intent.putExtra("bottom_linkurl", banner.getLinkUrl());
                            intent.putExtra("type", "banner");
                            intent.setClass(BaseActivity3.this, BottomBannerActivity_.class);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner
                                    .getLinkUrl())));
                        }
                    } else {
                        startActivityForResult(new Intent(this, LoginActivity_.class), 99999);
                    }
                } else {
                    if (banner.getUseWebview().equals("1")) {
                        Intent intent = new Intent();
                        intent.putExtra("bottom_linkurl", banner.getLinkUrl());
                        intent.putExtra("type", "banner");
                        intent.setClass(BaseActivity3.this, BottomBannerActivity_.class);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner
                                .getLinkUrl())));
                    }
                }
            }
            // The transition is applied for every link banner, including one with an empty URL
            // that starts nothing.
            getParent().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (bannerType.equalsIgnoreCase("page")) {

        } else if (bannerType.equalsIgnoreCase("content")) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("来自U族的内容", banner.getContent());
            clipboard.setPrimaryClip(clipData);
            // Duration 3 is passed to the animated tip shown in statusText.
            showTip(R.string.clip_success, 3);
        }
    }

    /**
     * backPressCount is static and starts again at each resume. The first press only shows the
     * tip and counts. The next press clears userCode and the stored user info, then leaves.
     */
    @Override
    public void onBackPressed() {
        if (backPressCount == 1) {
            // userCode is a static field of BaseActivity, so clearing it logs the user out for
            // every screen that reads it.
            BaseActivity.userCode = null;
            AppConfig.clearUserInfo();
            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            super.onBackPressed();
        } else {
            backPressCount++;
            Toast.makeText(BaseActivity3.this, R.string.tip_press_kill_process, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ad clicks need a non-empty linkUrl. Unlike banner links, the in-app page is opened without
     * the "type" extra.
     */
    public void onAdClick(View v) {

        if (!TextUtils.isEmpty(linkUrl)) {
            AppConfig.recordUrl(linkUrl);
            if ("1".equals(needLogin) && userCode == null) {
                startActivityForResult(new Intent(this, LoginActivity_.class), 99999);
            } else {
                if (useWebview) {
                    Intent intent = new Intent();
                    intent.setClass(BaseActivity3.this, BottomBannerActivity_.class);
                    intent.putExtra("bottom_linkurl", linkUrl);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri contentUri = Uri.parse(linkUrl);
                    intent.setData(contentUri);
                    startActivity(intent);
                }
            }
            getParent().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    protected void showTip(int resId, int duration) {
        // Tips are animated inside statusText instead of the base class's default display.
        CommonUtils.showAnimatedTipRes(this, statusText, resId, duration);
    }

    @Override
    protected void showTip(String text, int duration) {
        synchronized (this) {
            CommonUtils.showAnimatedTip(this, statusText, text, duration);
        }
    }

    @SuppressWarnings("deprecation")
    public void onStatusLayoutClick(final View v) {

        // The view is disabled for 2000 ms so a quick second tap cannot open two screens or
        // dialogs.
        v.setEnabled(false);

        v.postDelayed(new Runnable() {

            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 2000);

        // Unlike onResponse, these branches form an else chain, so the first match decides. A
        // frozen user always gets the freeze dialog, whatever the other states are.
        if (userCode != null) {// 如果用户已登录
            if (1 == appData.getBorrowStatus().getIsFreeze()) { // 用户冻结
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(BaseActivity3.this)
                        .setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the freeze notice finishes the parent activity, which
                                // closes the hosting screen as well as this one.
                                getParent().finish();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // days > 0 names the number of days, exactly 0 says tomorrow, and a negative
                // value gives the message with no date.
                if (appData.getBorrowStatus().getDays() > 0) {
                    dialogBuilder.setMessage("您当前的额度已冻结，请于"
                            + appData.getBorrowStatus().getDays() + "天后再申请借款！");
                } else if (appData.getBorrowStatus().getDays() == 0) {
                    dialogBuilder.setMessage("您当前的额度已冻结,请于明天再来申请借款！");
                } else {
                    dialogBuilder.setMessage("您当前的额度已冻结");
                }
                dialogBuilder.create().show();
            } else if (1 == appData.getBorrowStatus().getIsBorrow()
                    && 1 != appData.getBorrowStatus().getCanRepay()) {// 在借款状态，且没有处于还款中的状态

                // Only progressStatus -1, 0, 1 or 3 opens the progress query. Any other value does
                // nothing, because this branch has already matched and the rest of the chain is
                // skipped.
                if (appData.getBorrowStatus().getProgressStatus() == 1
                        || appData.getBorrowStatus().getProgressStatus() == 0
                        || appData.getBorrowStatus().getProgressStatus() == -1
                        || appData.getBorrowStatus().getProgressStatus() == 3) {

                    startActivity(new Intent(context, ProgressQuery_.class));
                    getParent().overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_to_negative);

                }

            } else if (2 == appData.getBorrowStatus().getIsBorrow()) {
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(BaseActivity3.this);
                dialogBuilder.setTitle("");
                dialogBuilder.setMessage("您有一笔借款在申请中");
                dialogBuilder.setNeutralButton("知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create().show();
            } else if (1 == appData.getBorrowStatus().getCanRepay()) {// 在还款中
                startActivity(new Intent(context, IWantRepay_.class));
                getParent().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_to_negative);
            } else if (1 == appData.getBorrowStatus().getCanBorrow()
                    && 1 != appData.getBorrowStatus().getIsFreeze()
                    && 1 != appData.getBorrowStatus().getIsExpires()
                    && appData.getBorrowStatus().getCreditAmount() > 0
                    && appData.getBorrowStatus().getProgressStatus() != 2
                    && appData.getBorrowStatus().getProgressStatus() != 4) {
                // 可以申请借款
                startActivity(new Intent(context, IWantLoan_.class));
                getParent().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_to_negative);
            } else if (appData.getBorrowStatus().getIsExpires() == 1
                    && appData.getBorrowStatus().getCreditAmount() > 0) { // 个人数据过期
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(BaseActivity3.this);
                dialogBuilder.setTitle("");
                dialogBuilder.setMessage("您的部分个人资料已过期,请重新填写");
                dialogBuilder.setCancelable(true);
                dialogBuilder.setPositiveButton("去填写", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到填写资料页面
                        Intent intent = new Intent(context, PersonalData_.class);
                        startActivity(intent);
                        getParent().overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_to_negative);
                    }
                });
                dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialogBuilder.create().show();
            } else if (1 != appData.getBorrowStatus().getIsExpires()
                    && (appData.getBorrowStatus().getProgressStatus() == 2
                    || appData.getBorrowStatus().getProgressStatus() == 4)) { // 额度复核失败
                if (appData.getBorrowStatus().getFallStatus() == 4) {
                    com.priteren.uzone.customviews.FreezeTipDialog
                            .create(this, appData.getBorrowStatus().getFallDesc()).show();
                } else if (1 == appData.getBorrowStatus().getCanBorrow()) {
                    // 可以申请借款
                    startActivity(new Intent(context, IWantLoan_.class));
                    getParent().overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_to_negative);
                } else {
                    Intent intent = new Intent(context, PersonalData_.class);
                    startActivity(intent);
                    getParent().overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_to_negative);
                }

            } else if (2 == appData.getBorrowStatus().getAmountState()) {
                Intent it = new Intent(context, PersonalData_.class);
                it.putExtra("nav_title", "获取额度");
                startActivity(it);
                getParent().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_to_negative);
            } else if (appData.getBorrowStatus().getCanBorrow() == 0
                    && appData.getBorrowStatus().getIsBorrow() == 0
                    && appData.getBorrowStatus().getCanRepay() == 0
                    && 1 != appData.getBorrowStatus().getIsExpires()) {
                Intent intent = new Intent(context, PersonalData_.class);
                startActivity(intent);
                getParent().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_to_negative);

            }
        } else {// 如果用户尚未登录
            // Logged-out users use the same lock-or-login gate as the other handlers, with the
            // left-push transition.
            if (AppConfig.hasLockPattern()) {
                startActivity(new Intent(this, LockActivity_.class));
            } else {
                startActivityForResult(new Intent(this, LoginActivity_.class), 99999);
            }
            getParent().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_to_negative);
        }
    }

    public void onUNewsClick(final View v) {
        // Disabled for 1000 ms to absorb double taps. newsUrl stays null until the news reply
        // arrives, and the null is passed on as the "url" extra.
        v.setEnabled(false);

        v.postDelayed(new Runnable() {

            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 1000);

        Intent intent = new Intent(this, UNewsActivity.class);
        intent.putExtra("url", newsUrl);
        startActivity(intent);
        getParent().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_to_negative);
    }
}
