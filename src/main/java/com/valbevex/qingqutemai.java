/*
 * Displays the page given by the "url" extra of the starting Intent in a WebViewWithProgress, with
 * a fixed header title and a back control. onCreate sets up the WebView before calling loadUrl, so
 * the settings cover the first page. HelloWebViewClient routes myapp links out to other activities
 * and lets the WebView load all others. BACK moves through WebView history before leaving, and
 * onResume and onPause pair analytics page timing.
 */
package com.valbevex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvazo.R;
import com.ixvazo.WebViewWithProgress;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("JavascriptInterface")
public class qingqutemai extends Activity {
	    private WebViewWithProgress mWebViewWithProgress;
	    private WebView mWebView;
        private TextView ivback,tvcate;
        private long mExitTime;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_webview_ad);
	        mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.detail_webview);
	        mWebView = mWebViewWithProgress.getWebView();
	        mWebView.getSettings().setJavaScriptEnabled(false);
			mWebView.getSettings().setDomStorageEnabled(true);
	        WebSettings webSettings = mWebView.getSettings();
			// Of the repeated setJavaScriptEnabled calls the last one counts, so scripts run.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(false);
	        
			webSettings.setPluginsEnabled(true);
			// Page scripts may open windows through window.open without a user action.
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setPluginState(WebSettings.PluginState.ON); 
			mWebView.getSettings().setPluginsEnabled(true);
			mWebView.setVisibility(View.VISIBLE);
            mWebView.getSettings().setSavePassword(false);
			
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
				// From API 17 the activity becomes visible to page scripts as nativeMethod; on
				// older versions no bridge is added.
				mWebView.addJavascriptInterface(this, "nativeMethod");
			}

	        // Routes links by scheme, as HelloWebViewClient shows.
	        mWebView.setWebViewClient(new HelloWebViewClient(){});
			if(android.os.Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
				mWebView.getSettings().setSavePassword(false);
			}
	        Intent mIntent = getIntent();
	        // The page address is taken only from the "url" extra.
	        String url=mIntent.getStringExtra("url");
	        mWebView.loadUrl(url);
	        tvcate=(TextView) findViewById(R.id.catname);
	        ivback=(TextView) findViewById(R.id.back);
	        tvcate.setText("情趣特卖、全场包邮");
	        // Tapping the header control closes the screen outright, bypassing WebView history.
	        ivback.setOnClickListener(new View.OnClickListener(){
	        	@Override
	        	public void onClick(View v) {
	        		qingqutemai.this.finish();
	        	}
	        });
	    }

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	      // BACK goes to the previous page while one exists; after that the default handling
	      // finishes the activity.
	      if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
	          mWebView.goBack();
	          return true;
	      }
	      return super.onKeyDown(keyCode, event);
	    }

	    private class HelloWebViewClient extends WebViewClient {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	String scheme=Uri.parse(url).getScheme();
	            if (TextUtils.equals("myapp",scheme)){ 
	                Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
	                qingqutemai.this.startActivity(intent);
	                return true;
	             }else{
	                    return false;
	               }
			}
	    }


	    public void onResume() {
			super.onResume();
			// Page timing opens here and closes in onPause under the same name, so both calls must
			// stay together.
			MobclickAgent.onPageStart("SplashScreen");
			MobclickAgent.onResume(this);
		}

		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("SplashScreen");
			MobclickAgent.onPause(this);
		}
}
