/*
 * HTTP callback for repayment requests that decodes the body, feeds it to handleRawResponse and
 * parseResponse, and reports success or failure. Its error handling matches ConfirmResponseHandler
 * with two differences. Errors from the pay/repay_auto endpoint show no tip. Code 4000002 only
 * calls onSessionInvalid and clears no stored login data. It has no onStart, and its onFinish only
 * closes the progress dialog, so this handler never calls onRequestStart or onRequestFinish.
 */
package com.priteren.uzone.network;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.utils.ApiConfig;
import com.priteren.uzone.utils.CommonUtils;

class RepayResponseHandler extends AsyncHttpResponseHandler {

   final BaseActivity activity;
   final boolean showDialog;
   final ApiRequest requestModel;
   final ApiRequest paramsRequest;

   RepayResponseHandler(BaseActivity activity, boolean showDialog, ApiRequest requestModel, ApiRequest paramsRequest) {
      this.activity = activity;
      this.showDialog = showDialog;
      this.requestModel = requestModel;
      this.paramsRequest = paramsRequest;
   }

   public void onFinish() {
      if(this.showDialog && this.activity.progressDialog != null) {
         this.activity.progressDialog.dismiss();
         this.activity.progressDialog = null;
      }

      super.onFinish();
   }

   public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      try {
         if (responseBody != null) {
            String body = new String(responseBody, "UTF-8");
            Log.d("onSuccess", requestModel.getUrl() + "|\n" + paramsRequest.getParams() + "\n" + body);
            activity.handleRawResponse(body);
            activity.parseResponse(body);
            if (activity.responseJson != null && activity.responseJson.optInt("status") != 1) {
               // Codes 441 and 442 resend the request, and RepayRetryHandler receives the reply.
               if ("441".equals(activity.getResponseCode()) || "442".equals(activity.getResponseCode())) {
                  ApiConfig.setRetryUrl(requestModel.getUrl());
                  ApiConfig.retryRequest(activity.context, requestModel.getUrl(), paramsRequest.getParams(), new RepayRetryHandler(this));
               } else if (!requestModel.getUrl().equals(ApiConfig.baseUrl + "pay/repay_auto")) {
                  activity.showTip(activity.getResponseMessage(), 2);
               }
            }
            // This runs for error statuses too, after any retry or tip.
            activity.onRequestSuccess(requestModel);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      if(responseBody != null) {
         try {
            String body = new String(responseBody, "UTF-8");
            Log.d("onFailure", requestModel.getUrl() + "|\n" + paramsRequest.getParams() + "\n" + body);
            activity.handleRawResponse(body);
            activity.parseResponse(body);
            activity.onRequestFailure(requestModel);
            // This branch checks neither isLogin nor clears the session before notifying the
            // activity.
            if("4000002".equals(activity.getResponseCode())) {
               activity.onSessionInvalid();
            } else if(!CommonUtils.isEmptyOrNull(activity.getResponseMessage()) && !requestModel.getUrl().equals(ApiConfig.baseUrl + "pay/repay_auto")) {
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
