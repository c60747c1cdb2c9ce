package com.priteren.uzone.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priteren.uzone.R;
import com.priteren.uzone.customviews.TitleBar;
import com.priteren.uzone.utils.JsBridge;

/**
 * Shows the web page of the "url" extra (subclasses may set url first), with the JS bridge under
 * the name "uzone" and a title bar that takes the page title from CustomViewChromeClient.
 */
public class WebViewActivity extends Activity {
	WebView webView;
	CustomViewChromeClient chromeClient;
	TitleBar titleBar;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		titleBar = new TitleBar(this);
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		chromeClient = new CustomViewChromeClient(this);
		webView.setWebChromeClient(chromeClient);
		webView.addJavascriptInterface(new JsBridge(this), "uzone");
		if (url == null) {
			url = getIntent().getStringExtra("url");
		}
		// An empty url leaves the page blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
}
