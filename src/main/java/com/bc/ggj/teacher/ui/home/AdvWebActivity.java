/*
 * Shows an advert page in a WebView under a fixed title: the url extra is loaded with JavaScript
 * enabled, and the back view finishes.
 */
package com.bc.ggj.teacher.ui.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.ui.BaseActivity;

/**
 * 广告页：在WebView中打开广告的"url"
 */
public class AdvWebActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adv_web_activity);
		setCustomActionBar(getLayoutInflater().inflate(R.layout.actionbar_base, null));
		initTopBar();
		centerTV.setText("活动详情");
		leftTV.setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.wvAdv);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to a browser app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
