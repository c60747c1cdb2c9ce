/*
 * Shows the borrowing history list. requestData sends a "borrow/get_history" request, and
 * onResponse turns each element of the reply's "data" array into a HistoryRecordItem. showRecords
 * then hands the list to a RecordAdapter, whose row clicks go to HistoryAdapterListener. An empty
 * or absent array shows emptyView and a tip instead. The records field is shared by the response
 * handler, showRecords and onDestroy, which clears the history cache only when records were
 * loaded.
 */
package com.priteren.uzone.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.adapter.RecordAdapter;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.models.HistoryRecordItem;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.AppConfig;
import com.priteren.uzone.utils.CommonUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"UseSparseArrays", "SimpleDateFormat", "HandlerLeak"})
@EActivity
public class HistoryRecordActivity extends BaseActivity {

    @ViewById
    RelativeLayout emptyView;
    @ViewById
    TextView tipView;
    @ViewById
    RecyclerView recyclerView;

    RecyclerView.LayoutManager layoutManager;

    // Replaced, not appended to, on every request and response, so a repeated response never
    // doubles the rows.
    ArrayList<HistoryRecordItem> records = new ArrayList<HistoryRecordItem>();

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    // Runs after the annotated views are bound. If recyclerView already has a layout manager, its
    // first visible position is kept; with none, as on a fresh view, the list starts at position
    // 0.
    @AfterViews
    void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        int scrollPosition = 0;
        // If a layout manager has already been set, get current scroll position.
        if (recyclerView.getLayoutManager() != null) {
            scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition();
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(scrollPosition);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title and content view are set before super.onCreate, so both are already in place when
        // the base class's onCreate runs.
        title = "我的借款";
        setContentView(R.layout.activity_history_record);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void requestData() {
        initTitleBar();
        records = new ArrayList<HistoryRecordItem>();
        ApiRequest apiRequest = new ApiRequest("borrow/get_history");
        sendRequest(apiRequest, true, "");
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
        // A response that arrives after the activity stopped running is dropped, so no view is
        // touched.
        if (!isRunning()) {
            return;
        }
        if (request.matches("borrow/get_history")) {
            // With no parsed JSON body nothing changes on screen, neither the list nor the empty
            // view.
            if (responseJson != null) {
                JSONArray jsArray = responseJson.optJSONArray("data");
                records = new ArrayList<HistoryRecordItem>();
                if (jsArray != null) {
                    int size = jsArray.length();
                    // Example: a "data" array of three objects yields three items and shows the
                    // list; a zero-length or missing array takes the empty-view branch.
                    if (size > 0) {
                        for (int index = 0; index < size; index++) {
                            JSONObject dataJs = jsArray.optJSONObject(index);
                            records.add(new HistoryRecordItem(dataJs));
                        }
                        showRecords();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        showTip(R.string.no_more_history_record, 2);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    showTip(R.string.no_more_history_record, 2);
                }
            }
        }
    }

    @Override
    protected void onRequestError(ApiRequest request) {
        // Unlike an empty reply, an error shows only the tip and leaves emptyView hidden.
        showTip(R.string.no_more_history_record, 2);
    }

    @Override
    public void onBackClick(View view) {
        super.onBackClick(view);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    void showRecords() {
        emptyView.setVisibility(View.GONE);
        // A new adapter is built for each response, so the view always shows the latest records
        // list.
        RecordAdapter adapter = new RecordAdapter(records);
        adapter.setListener(new HistoryAdapterListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // requestData empties records and each response replaces it, so the cache is cleared only
        // after a reply with at least one row.
        if(records != null && records.size() > 0) {
            AppConfig.clearHistoryCache();
        }
        super.onDestroy();
    }

    @Override
    protected void showTip(int res, int showType) {
        // The lock on the activity keeps the two tip methods from running at once on the shared
        // tipView.
        synchronized (this) {
            CommonUtils.showAnimatedTipRes(this, tipView, res, showType);
        }
    }

    @Override
    protected void showTip(String showMessage, int showType) {
        synchronized (this) {
            CommonUtils.showAnimatedTip(this, tipView, showMessage, showType);
        }
    }
}
