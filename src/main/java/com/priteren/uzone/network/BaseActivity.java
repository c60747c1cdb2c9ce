/*
 * Links the Android life cycle to a chain of data hooks and an HTTP pipeline. onCreate builds the
 * title bar, the views and the progress view, then runs requestData, refreshData and loadData if
 * the screen needs no login or a user is logged in, and later resumes run the chain again when
 * needRefresh allows it. Outgoing requests get the static session as their token, share one
 * progress dialog, and go through a new loopj client with a handler picked by HTTP method. The
 * package-level response methods parse the body into responseJson, responseCode and
 * responseMessage before the success or failure hooks run. Login state sits in static fields that
 * every screen of the process shares.
 */
package com.priteren.uzone.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priteren.uzone.R;
import com.priteren.uzone.activitys.LoginActivity_;
import com.priteren.uzone.customviews.CustomProgressDialog;
import com.priteren.uzone.customviews.TitleBar;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.models.UserDetail;
import com.priteren.uzone.utils.CommonUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * The base of the app's screens: the login state, the request pipeline (loopj to ApiConfig.baseUrl
 * plus the path, the JSON envelope, then the subclass hooks onResponse and onRequestError), the
 * title bar and the tips.
 */
public class BaseActivity extends Activity {

    /** Non-null while someone is logged in. */
    public static String userCode;
    /**
     * While non-null, it is sent as the token parameter of each request.
     */
    public static String session;
    public static String code;
    public static String authCode;
    /** Null while nobody is logged in. */
    public static Object userInfo;
    /** The one user store of the process; a logout replaces it with an empty one. */
    public static UserDetail appData = new UserDetail();

    /**
     * Set from the instance itself, so it is the activity context, unlike appContext, which is set
     * in onCreate.
     */
    protected Context context = this;
    protected Context appContext;
    protected JSONObject responseJson;
    protected JSONObject responseData;
    CustomProgressDialog progressDialog;
    private String responseCode;
    private String responseMessage;
    /**
     * Set in onCreate and cleared in onDestroy; isRunning also checks isFinishing.
     */
    private boolean running;
    /**
     * False until the first onResume, which comes right after onCreate has already loaded, so that
     * resume doesn't load a second time.
     */
    private boolean resumedOnce;

    protected String downloadUrl;
    protected String newVersion;

    protected int titleResId;
    protected String title;
    protected TitleBar navigationBar;

    public static boolean isLogin() {
        return userCode != null;
    }

    /**
     * authCode is left as it is, and appData gets a new object rather than being emptied, so a
     * screen that still holds the old UserDetail keeps seeing the old data.
     */
    public static void clearLoginState() {
        userCode = null;
        session = null;
        code = null;
        userInfo = null;
        appData = new UserDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        running = true;
        // Both hooks must allow the bar; initTitleBar reads title and titleResId here, so a
        // subclass has to set them before super.onCreate.
        if (useDefaultTitle() && isNavigationEnabled()) {
            initTitleBar();
        }
        initViews();
        onViewsReady();
        initProgressView();
        // A screen that needs login loads nothing while logged out; onResume uses the same gate.
        if (!isNeedLogin() || isLogin()) {
            loadAll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume, because onCreate has just loaded; each later resume reloads by
        // default, since needRefresh returns true.
        if (resumedOnce && needRefresh() && (!isNeedLogin() || isLogin())) {
            loadAll();
        }
        resumedOnce = true;
    }

    @Override
    protected void onDestroy() {
        running = false;
        super.onDestroy();
    }

    /**
     * Subclasses can rely on this order: requestData, then refreshData, then loadData, whose
     * default calls loadDefaultData.
     */
    private void loadAll() {
        requestData();
        refreshData();
        loadData();
    }

    /** Satisfies AndroidAnnotations' HasViews for every generated subclass. */
    @SuppressWarnings("unchecked")
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    // ---- sending ----

    protected void sendRequest(ApiRequest request, boolean showDialog, String dialogMsg) {
        // POST, which send pairs with ConfirmResponseHandler.
        send(request, showDialog, dialogMsg, true);
    }

    protected void sendGetRequest(ApiRequest request, boolean showDialog, String dialogMsg) {
        // GET, which send pairs with DialogResponseHandler.
        send(request, showDialog, dialogMsg, false);
    }

    public void sendValidCode(String phone, String type, boolean showDialog) {
        // A POST to valicode/send_phone_valicode; the empty message gives a dialog without text
        // while still meeting send's non-null rule.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("type", type);
        sendRequest(new ApiRequest("valicode/send_phone_valicode", params), showDialog, "");
    }

    /** pay/repay_auto goes through the repay handler, which leaves the server's message to the screen. */
    protected void sendRepayRequest(ApiRequest request, boolean showDialog, String dialogMsg) {
        send(request, showDialog, dialogMsg, true, new RepayResponseHandler(this, showDialog, request, request));
    }

    private void send(ApiRequest request, boolean showDialog, String dialogMsg, boolean post) {
        send(request, showDialog, dialogMsg, post, post ? new ConfirmResponseHandler(this, showDialog, request, request)
                : new DialogResponseHandler(this, request, showDialog));
    }

    private void send(ApiRequest request, boolean showDialog, String dialogMsg, boolean post,
            AsyncHttpResponseHandler handler) {
        // Logged-out requests carry no token; the token goes into the request's own params object.
        if (session != null) {
            request.getParams().put("token", session);
        }
        if (showDialog && progressDialog == null) { // one dialog for requests that overlap; the handlers dismiss only the field's
            // dialogMsg must be non-null whenever showDialog is true, because it is trimmed here.
            progressDialog = new CustomProgressDialog(this, dialogMsg.trim());
            progressDialog.show();
        }
        // A client of its own per request: loopj's client shares one HTTP context among its requests.
        AsyncHttpClient client = new AsyncHttpClient();
        if (post) {
            client.post(this, request.getUrl(), request.getParams(), handler);
        } else {
            client.get(this, request.getUrl(), request.getParams(), handler);
        }
    }

    // ---- the response pipeline the network handlers call ----

    void onRequestStart() {
    }

    void onRequestFinish() {
    }

    void handleRawResponse(String body) {
        Log.d("response", body);
    }

    void parseResponse(String body) {
        try {
            // A body that isn't a JSON object leaves responseJson, responseCode and
            // responseMessage null instead of throwing.
            responseJson = new JSONObject(body);
        } catch (Exception e) {
            responseJson = null;
        }
        // responseData is the same object as responseJson, not a nested data field.
        responseData = responseJson;
        // optString gives "" for a missing code, so null here only means the body didn't parse.
        responseCode = responseJson == null ? null : responseJson.optString("code");
        responseMessage = responseJson == null ? null : responseJson.optString("msg");
    }

    String getResponseCode() {
        return responseCode;
    }

    String getResponseMessage() {
        return responseMessage;
    }

    /**
     * Success and failure only forward to the onResponse and onRequestError hooks that subclasses
     * override.
     */
    protected void onRequestSuccess(ApiRequest request) {
        onResponse(request);
    }

    protected void onRequestFailure(ApiRequest request) {
        onRequestError(request);
    }

    /** The server no longer knows the session: log in again. */
    protected void onSessionInvalid() {
        // Opens the login screen on top of this one; it neither finishes this screen nor clears
        // the login state.
        startActivity(new Intent(this, LoginActivity_.class));
    }

    protected void onResponse(ApiRequest request) {
    }

    protected void onRequestError(ApiRequest request) {
    }

    protected boolean isResponseOk() {
        // Success means status 1. For example, {"status":1} and {"status":"1"} both pass, because
        // optInt converts numeric strings, while a missing status gives 0 and fails.
        return responseJson != null && responseJson.optInt("status") == 1;
    }

    // ---- life-cycle hooks ----

    protected void requestData() {
    }

    protected void refreshData() {
    }

    protected void loadData() {
        loadDefaultData();
    }

    protected void loadDefaultData() {
    }

    protected boolean isNeedLogin() {
        return true;
    }

    protected boolean needRefresh() {
        return true;
    }

    protected void initViews() {
    }

    protected void onViewsReady() {
    }

    protected void initProgressView() {
    }

    protected boolean validateInput() {
        return true;
    }

    protected boolean isRunning() {
        // False after onDestroy or once finish has been called, so a late network callback can
        // check it before touching views.
        return running && !isFinishing();
    }

    protected boolean isApkDownloaded(String url) {
        return new File(getCacheDir(), String.valueOf(Uri.parse(url).getLastPathSegment())).exists();
    }

    // ---- title bar ----

    protected void initTitleBar() {
        navigationBar = new TitleBar(this);
        String text = title;
        // title wins over titleResId, where 0 means no resource; with neither set, the bar keeps
        // its default title.
        if (text == null && titleResId != 0) {
            text = getString(titleResId);
        }
        if (text != null) {
            navigationBar.setTitle(text);
        }
    }

    protected boolean useDefaultTitle() {
        return true;
    }

    protected boolean isNavigationEnabled() {
        return true;
    }

    protected boolean needsStatusBar() {
        return true;
    }

    protected void setBackEnabled(boolean enabled) {
        View back = findViewById(R.id.nav_back);
        // Layouts without nav_back are left alone.
        if (back != null) {
            back.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onRightClick(View view) {
    }

    protected void initCancelButton() {
        View cancel = findViewById(R.id.cancel_btn);
        if (cancel != null) {
            // Routes clicks to the overridable onCancelClick, which finishes the screen by
            // default.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelClick(v);
                }
            });
        }
    }

    protected void initConfirmButton() {
        View confirm = findViewById(R.id.confirm_btn);
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirmClick(v);
                }
            });
        }
    }

    public void onCancelClick(View view) {
        finish();
    }

    public void onConfirmClick(View view) {
    }

    // ---- progress and tips ----

    protected void showProgress(int resId) {
        // Overwrites the field without dismissing any earlier dialog, and dismissProgress only
        // closes the one in the field.
        progressDialog = new CustomProgressDialog(this, getString(resId));
        progressDialog.show();
    }

    /**
     * what is ignored; nulling the field lets the next request that wants a dialog create a new
     * one.
     */
    public void dismissProgress(int what) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Type 1 a prompt, 2 an error, 3 a success; shown in the layout's tip bar, else a toast. */
    protected void showTip(String message, int type) {
        // If the layout has no animatorTextView, the lookup gives null and showAnimatedTip falls
        // back to a toast.
        CommonUtils.showAnimatedTip(this, (TextView) findViewById(R.id.animatorTextView), message, type);
    }

    protected void showTip(int resId, int type) {
        showTip(getString(resId), type);
    }

    protected boolean isEmpty(String text) {
        return CommonUtils.isEmptyOrNull(text);
    }

    protected boolean isBlank(String text) {
        // Unlike isEmpty, text made only of whitespace counts here, e.g. "  " is blank but not
        // empty.
        return text == null || text.trim().length() == 0;
    }
}
