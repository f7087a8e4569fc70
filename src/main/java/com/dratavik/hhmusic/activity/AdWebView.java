/*
 * Opens the address in the "htmUrl" extra directly in a WebView. The back handler is attached in
 * onFinish, which BaseActivity.onCreate runs after initLayout has found the button.
 */
package com.dratavik.hhmusic.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;


public class AdWebView extends BaseActivity{
	
	WebView webView; 
	ImageView backButton;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_adview);
		
		Bundle extras = getIntent().getExtras();
		String url = extras.getString("htmUrl"); 
		webView = (WebView) findViewById(R.id.ad_webview);
		webView.loadUrl(url); //直接跳转外链数据。 
		backButton = (ImageView) findViewById(R.id.topbackbar_back_iv);
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onFinish() {
		backButton.setOnClickListener(new BackClickListener(this));
	}
}
