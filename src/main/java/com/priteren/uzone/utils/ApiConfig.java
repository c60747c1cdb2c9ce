package com.priteren.uzone.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Where the server is. baseUrl is a setting: the system property uzone.baseUrl, else this machine.
 */
public class ApiConfig {

    public static String baseUrl = System.getProperty("uzone.baseUrl", "http://127.0.0.1:8080/app/v3.0/");

    static String retryUrl;

    public static void setRetryUrl(String url) {
        retryUrl = url;
    }

    /** Sends a request again after the server asked for a retry (codes 441/442). */
    public static void retryRequest(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        new AsyncHttpClient().post(context, url, params, handler);
    }
}
