/*
 * Opens a web page in a WebView with JavaScript enabled, shown under the "title" extra in the
 * header. The URL comes from the "wangzhi" extra, or from "url" when that is absent. The back key
 * first steps back through the WebView history. The header's back text, or the back key with no
 * history left, finishes the activity. goodshowActivity and the topnav pages inherit all of this
 * unchanged.
 */
package com.ixvazo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows the page at the "wangzhi" extra (or "url") under the "title" extra.
 */
public class ADActivity extends Activity {
	private WebView mWebView;
	private TextView tvcate, ivback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_ad);
		mWebView = ((WebViewWithProgress) findViewById(R.id.detail_webview)).getWebView();
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		mWebView.setWebViewClient(new WebViewClient());

		Intent intent = getIntent();
		String url = intent.getStringExtra("wangzhi");
		// "url" is read only when "wangzhi" is null, so the topnav pages, which are started with
		// "url", still load.
		mWebView.loadUrl(url != null ? url : intent.getStringExtra("url"));

		tvcate = (TextView) findViewById(R.id.catname);
		ivback = (TextView) findViewById(R.id.back);
		tvcate.setText(intent.getStringExtra("title"));
		ivback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while there is history; otherwise default handling finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
