package com.priteren.uzone.activitys;

/**
 * The XiaoMai loan page (the "url" extra from the home screen's loan button).
 */
public class XiaoMaiActivity extends WebViewActivity {
}
