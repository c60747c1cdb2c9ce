/*
 * Shows one borrowing record, passed in as the history_record extra. When the repay_status extra
 * is true it shows the record's repayments as a list; otherwise it shows the basic loan details.
 * requestData hides the content and shows a loading dialog, then schedules SendMessageRunnable,
 * which messages RecordHandler. The handler fills the views from historyRecord and dismisses the
 * dialog. loadingDialog and repayRecords are shared with the handler, and onStop dismisses the
 * dialog and clears the field.
 */
package com.priteren.uzone.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.customviews.LoadingDialog;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.models.HistoryRecordItem;
import com.priteren.uzone.models.RepayRecord;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class RecordDetailActivity extends BaseActivity {

    @ViewById
    LinearLayout repayContainer;
    @ViewById
    RelativeLayout basicInfoLayout;
    @ViewById
    TextView nameView;
    @ViewById
    TextView amountView;
    @ViewById
    TextView dateView;
    @ViewById
    TextView periodView;
    @ViewById
    TextView totalView;
    @ViewById
    TextView noteView;
    @ViewById
    ScrollView scrollView;

    AlertDialog loadingDialog;

    @ViewById
    TextView messageView;

    @Extra("history_record")
    HistoryRecordItem historyRecord = null;

    /**
     * Filled by RecordHandler from historyRecord when repayStatus is true.
     */
    List<RepayRecord> repayRecords = new ArrayList<RepayRecord>();

    @Extra("repay_status")
    boolean repayStatus = false;

    /**
     * A Handler built with no Looper argument binds to the thread that creates the activity, the
     * main thread. Its rendering therefore runs where views may be changed.
     */
    Handler handler = new RecordHandler(this);

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title follows the mode: repayment records when repayStatus is true, otherwise the
        // loan record.
        if (repayStatus) {
            title = "还款记录";
        } else {
            title = "借款记录";
        }
        setContentView(R.layout.record_history_detail_layout);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void requestData() {
        initTitleBar();
        scrollView.setVisibility(View.INVISIBLE);
        loadingDialog = LoadingDialog.create(this, "");
        loadingDialog.show();
        // With no history_record extra nothing is posted, so the dialog stays up and the content
        // stays invisible.
        if (historyRecord != null) {
            // Rendering is delayed by one second. It reads only the history_record extra, so no
            // request is sent and onResponse and onRequestError stay empty.
            handler.postDelayed(new SendMessageRunnable(this), 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isNeedLogin() {
        return false;
    }

    @Override
    protected void onResponse(ApiRequest request) {

    }

    @Override
    protected void onRequestError(ApiRequest request) {

    }

    @Override
    public void onBackClick(View view) {
        super.onBackClick(view);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    protected void onStop() {
        // Clearing the field lets RecordHandler skip a dialog already dismissed here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onStop();
    }

    @Override
    protected void showTip(int res, int showType) {

    }

    @Override
    protected void showTip(String showMessage, int showType) {
        synchronized (this) {
            CommonUtils.showAnimatedTip(this, messageView, showMessage, showType);
        }
    }
}
