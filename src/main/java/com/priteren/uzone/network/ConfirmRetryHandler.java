package com.priteren.uzone.network;

import b.a.a.a.f_2;

import com.a.a.a.g;

class ConfirmRetryHandler extends g {

   final ConfirmResponseHandler parent;


   ConfirmRetryHandler(ConfirmResponseHandler parent) {
      super();
      this.parent = parent;
   }

   public void onSuccess(int statusCode, f_2[] headers, byte[] responseBody) {}

   public void onFailure(int statusCode, f_2[] headers, byte[] responseBody, Throwable error) {}
}
