package com.priteren.uzone.activitys;

/**
 * The news page (the "url" extra from the home screen).
 */
public class UNewsActivity extends WebViewActivity {
}
