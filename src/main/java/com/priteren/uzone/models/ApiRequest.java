package com.priteren.uzone.models;

import com.loopj.android.http.RequestParams;
import com.priteren.uzone.utils.ApiConfig;

/**
 * One call to the server: a path relative to ApiConfig.baseUrl and its form parameters.
 */
public class ApiRequest {

    private final String path;
    private final RequestParams params;

    public ApiRequest(String path) {
        this(path, new RequestParams());
    }

    public ApiRequest(String path, RequestParams params) {
        this.path = path;
        this.params = params;
    }

    public String getPath() {
        return path;
    }

    /** The full URL, as the response handlers compare it. */
    public String getUrl() {
        return ApiConfig.baseUrl + path;
    }

    public RequestParams getParams() {
        return params;
    }

    public boolean matches(String path) {
        return this.path.equals(path);
    }
}
