/*
 * Starts each of nine web-page activities with a url extra and checks five things. The WebView
 * loaded that url. myapp links become an ACTION_VIEW Intent, while http links stay in the WebView.
 * Back steps back in the WebView's history when it can. The back view finishes the page. Each page
 * shows its own non-empty catname title. No shop server runs here, since the checks read only what
 * the WebView shadow records.
 */
package com.ixvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	private static final String URL = "http://shop.example/mall/list.php?catid=101";

	@SuppressWarnings("unchecked")
	private static final Class<? extends Activity>[] PAGES = new Class[] {
			com.quavatec.duozhongweishengsu.class, com.quavatec.meitishoushen.class,
			com.quavatec.qiangzhuangshenti.class, com.quavatec.songfumu.class,
			com.quavatec.songhaizi.class, com.quavatec.songlaogong.class,
			com.valbevex.futongfuxie.class, com.valbevex.kouerbihou.class,
			com.valbevex.qingqutemai.class};

	@Test
	public void eachPageLoadsItsUrlUnderItsOwnTitleAndHandsOnMyappLinks() {
		// A set, so the size check at the end fails if any two pages share a title.
		Set<String> titles = new HashSet<String>();
		for (Class<? extends Activity> pageClass : PAGES) {
			Activity page = Robolectric.buildActivity(pageClass, new Intent().putExtra("url", URL)).setup().get();
			WebView webView = ShopTestBase.webViewOf(page);
			assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
			titles.add(((TextView) page.findViewById(R.id.catname)).getText().toString());

			WebViewClient client = shadowOf(webView).getWebViewClient();
			// Returning true means the client took the link itself, and it must have started a
			// VIEW Intent carrying that exact link.
			assertTrue(client.shouldOverrideUrlLoading(webView, "myapp://cart/301"));
			Intent view = shadowOf(page).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("myapp://cart/301", view.getDataString());
			// Returning false leaves http links to the WebView, and no activity may be started for
			// them.
			assertFalse(client.shouldOverrideUrlLoading(webView, "http://shop.example/mall/show/2/"));
			assertEquals(null, shadowOf(page).getNextStartedActivity());

			// With history present, Back must call goBack exactly once instead of finishing the
			// page.
			shadowOf(webView).setCanGoBack(true);
			page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(1, shadowOf(webView).getGoBackInvocations());
			assertFalse(page.isFinishing());

			page.findViewById(R.id.back).performClick();
			assertTrue(page.isFinishing());
		}
		// Nine distinct titles are needed, one per page.
		assertEquals(PAGES.length, titles.size());
		assertFalse(titles.contains(""));
	}
}
