package com.belvitix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvitix.utils.Log;

/**
 * Web page screen. Extras: url (http or file:///android_asset/...), title, option ("1": Back goes
 * back in the page history before closing the screen) and post ("1": the url is POSTed with parm
 * as the body, otherwise it is loaded with GET).
 */
public class supprorthttp extends Activity {
	private static final String THIS_FILE = "supprorthttp";
	WebView webview;
	String option = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.supprorthttp);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String post = intent.getStringExtra("post");
		String parm = intent.getStringExtra("parm");
		option = intent.getStringExtra("option");
		((TextView) findViewById(R.id.textView_title)).setText(intent.getStringExtra("title"));
		findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		Log.d(THIS_FILE, "url:" + url + " post:" + post + " option:" + option);
		if (url == null || url.length() == 0)
			return;
		if ("1".equals(post))
			webview.postUrl(url, (parm == null ? "" : parm).getBytes());
		else
			webview.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if ("1".equals(option) && webview.canGoBack()) {
			webview.goBack();
			return;
		}
		super.onBackPressed();
	}
}
