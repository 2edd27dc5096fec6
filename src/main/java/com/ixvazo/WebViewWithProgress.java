/*
 * Frames a WebView created in code so that it fills the layout, with a horizontal progress bar six
 * pixels tall over its top edge. The bar is added second because FrameLayout draws later children
 * above earlier ones. A chrome client copies the page load progress into the bar and hides the bar
 * at 100. Callers reach the WebView through getWebView.
 */
package com.ixvazo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar on top, hidden once the page has loaded.
 */
public class WebViewWithProgress extends FrameLayout {
	private WebView mWebView;
	private ProgressBar mProgressBar;

	public WebViewWithProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWebView = new WebView(context);
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6));
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// Example: progress 40 shows the bar at 40%, 100 sets it GONE, and the next load's
				// first lower value makes it visible again.
				mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
	}

	public WebView getWebView() {
		return mWebView;
	}
}
