/*
 * Loads the address from the intent's "url" extra into a WebView and shows it under a fixed title
 * and a back label. onCreate configures the WebView, attaches a client that hands myapp: links to
 * the system, and loads the page. The hardware back key steps back through page history, and only
 * an empty history lets the Activity handle it. onResume and onPause report each visible period to
 * MobclickAgent.
 */
package com.quavatec;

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
public class songlaogong extends Activity {

    private WebViewWithProgress mWebViewWithProgress;
    private WebView mWebView;
    private long mExitTime;
    private TextView tvcate,ivback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview_ad);
        mWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.detail_webview);
        mWebView = mWebViewWithProgress.getWebView();

        // Later writes to the same settings replace this one, leaving JavaScript enabled.
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);


        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setPluginsEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setPluginsEnabled(true);

        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setSavePassword(false);
        // On API 17 and above page scripts can call into this activity through nativeMethod; older
        // versions skip the bridge.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.addJavascriptInterface(this, "nativeMethod");
        }

        // The empty anonymous body leaves HelloWebViewClient's myapp check as the only link rule.
        mWebView.setWebViewClient(new HelloWebViewClient() {

        });


        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setSavePassword(false);
        }


        Intent i = this.getIntent();
        // The page address must come in the "url" extra; without it this value is null.
        String url = i.getStringExtra("url");
        mWebView.loadUrl(url);


        tvcate = (TextView) findViewById(R.id.catname);
        ivback = (TextView) findViewById(R.id.back);
        tvcate.setText("\u951f\u65a4\u62f7\u951f\u8f83\u7678\u62f7\u4e13\u951f\u65a4\u62f7");

        // A tap finishes the activity directly, unlike the hardware back key, which uses history
        // first.
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                songlaogong.this.finish();

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Kept true when goBack runs, so the key is consumed and the screen stays open.
        boolean ret = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String schemestr = uri.getScheme();

            // myapp: links are handed to the system instead of the WebView
            boolean ret = false;
            if(TextUtils.equals("myapp", schemestr)) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
                ret = true;
            }

            return ret;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }
    public void onPause() {

        super.onPause();

        // Ends the page period begun in onResume, under the same name, before the session pause.
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
