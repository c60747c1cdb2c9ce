/*
 * HTTP callback that drives a BaseActivity's request lifecycle. onStart calls onRequestStart.
 * onSuccess or onFailure decodes the body and passes it to handleRawResponse and then
 * parseResponse. onFinish dismisses the progress dialog and calls onRequestFinish. A non-1 status
 * on success leads to a retry through ConfirmRetryHandler or to a tip, and code 4000002 on failure
 * clears the login. requestModel supplies the URL and paramsRequest supplies the parameters.
 */
package com.priteren.uzone.network;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.utils.ApiConfig;
import com.priteren.uzone.utils.AppConfig;
import com.priteren.uzone.utils.CommonUtils;

class ConfirmResponseHandler extends AsyncHttpResponseHandler {

   final BaseActivity activity;
   final boolean showDialog;
   final ApiRequest requestModel;
   final ApiRequest paramsRequest;

   ConfirmResponseHandler(BaseActivity activity, boolean showDialog, ApiRequest requestModel, ApiRequest paramsRequest) {
      this.activity = activity;
      this.showDialog = showDialog;
      this.requestModel = requestModel;
      this.paramsRequest = paramsRequest;
   }

   public void onStart() {
      this.activity.onRequestStart();
      super.onStart();
   }

   public void onFinish() {
      if(this.showDialog && this.activity.progressDialog != null) {
         this.activity.progressDialog.dismiss();
         this.activity.progressDialog = null;
      }

      this.activity.onRequestFinish();
      super.onFinish();
   }

   public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      try {
         if(responseBody != null) {
            String body = new String(responseBody, "UTF-8");
            Log.d("onSuccess", this.requestModel.getUrl() + "|\n" + this.paramsRequest.getParams() + "\n" + body);
            this.activity.handleRawResponse(body);
            this.activity.parseResponse(body);
            // Any parsed status other than 1 takes this error branch, yet onRequestSuccess still
            // runs below.
            if(this.activity.responseJson != null && this.activity.responseJson.optInt("status") != 1) {
               if("441".equals(this.activity.getResponseCode()) || "442".equals(this.activity.getResponseCode())) {
                  // Codes 441 and 442 resend the same URL and parameters, and ConfirmRetryHandler
                  // receives the reply.
                  ApiConfig.setRetryUrl(this.requestModel.getUrl());
                  ApiConfig.retryRequest(this.activity.context, requestModel.getUrl(), paramsRequest.getParams(), new ConfirmRetryHandler(this));
               } else {
                  this.activity.showTip(this.activity.getResponseMessage(), 2);
               }
            }

            // An exception from decoding, parsing or the activity callbacks is caught below and
            // skips this call.
            this.activity.onRequestSuccess(this.requestModel);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      if(responseBody != null) {
         try {
            String body = new String(responseBody, "UTF-8");
            Log.d("onFailure", this.requestModel.getUrl() + "|\n" + this.paramsRequest.getParams() + "\n" + body);
            this.activity.handleRawResponse(body);
            this.activity.parseResponse(body);
            this.activity.onRequestFailure(this.requestModel);
            // When logged in, 4000002 clears the session, the stored token and the login state
            // before onSessionInvalid. When logged out, it falls through to the tip like any other
            // message.
            if ("4000002".equals(activity.getResponseCode()) && BaseActivity.isLogin()) {
               BaseActivity.session = null;
               AppConfig.saveToken("");
               BaseActivity.clearLoginState();
               activity.onSessionInvalid();
            } else if (!CommonUtils.isEmptyOrNull(activity.getResponseMessage())) {
               activity.showTip(activity.getResponseMessage(), 2);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Switch to the fallback API host when the server answers 403
      if(statusCode == 403) {
         // This runs even when the body is null.
         ApiConfig.baseUrl = "https://api.example/app/v3.0/";
      }

   }
}
