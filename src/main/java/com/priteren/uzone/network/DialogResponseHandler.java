/*
 * HTTP callback that ties a request to BaseActivity's lifecycle hooks. onStart calls
 * onRequestStart. onSuccess or onFailure decodes the body and passes it to handleRawResponse,
 * parseResponse, and then onRequestSuccess or onRequestFailure. onFinish closes the progress
 * dialog when showDialog is set and calls onRequestFinish. It applies no status checks, retries or
 * tips.
 */
package com.priteren.uzone.network;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.utils.ApiConfig;

import java.io.UnsupportedEncodingException;

class DialogResponseHandler extends AsyncHttpResponseHandler {

   final BaseActivity activity;
   final ApiRequest request;
   final boolean showDialog;


   DialogResponseHandler(BaseActivity activity, ApiRequest request, boolean showDialog) {
      this.activity = activity;
      this.request = request;
      this.showDialog = showDialog;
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
         // A null body skips all activity callbacks, so onFinish is the only report for that
         // request.
         if(responseBody != null) {
            String body = new String(responseBody, "UTF-8");
            Log.d("onSuccess", this.request.getUrl() + this.request.getParams() + "|" + body);
            this.activity.handleRawResponse(body);
            this.activity.parseResponse(body);
            this.activity.onRequestSuccess(this.request);
         }
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }
   }

   public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      if(responseBody != null) {
         try {
            String body = new String(responseBody, "UTF-8");
            Log.d("onFailure", this.request.getUrl() + this.request.getParams() + "|" + body);
            this.activity.handleRawResponse(body);
            this.activity.parseResponse(body);
            this.activity.onRequestFailure(this.request);
         } catch (UnsupportedEncodingException e) {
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
