/*
 * Receives the reply to the retry that ConfirmResponseHandler sends for codes 441 and 442; both
 * callbacks are empty, so that reply is dropped.
 */
package com.priteren.uzone.network;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;

class ConfirmRetryHandler extends AsyncHttpResponseHandler {

   final ConfirmResponseHandler parent;


   ConfirmRetryHandler(ConfirmResponseHandler parent) {
      super();
      this.parent = parent;
   }

   public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {}

   public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}
}
