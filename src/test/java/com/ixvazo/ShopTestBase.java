package com.ixvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

/**
 * Serves the sample shop (stubs/shop/data) for a test class, and waits on the main Looper for
 * results that arrive from background threads; holds the checks that several test classes share.
 */
public abstract class ShopTestBase {
	public static final File SHOP_DATA = new File("stubs/shop/data");
	/** Every field that any goods grid reads. */
	static final String GOODS = "\"itemid\":\"1\",\"title\":\"a\",\"username\":\"u\",\"price\":\"1\","
			+ "\"price2\":\"2\",\"thumb\":\"t\",\"dingdan\":\"3\",\"wangzhi\":\"w\",\"liyou\":\"l\",\"linkurl\":\"l\"";
	/** Main-Looper time let pass per wait step, so that delayed posts (Volley's image batches) run. */
	private static final Duration STEP = Duration.ofMillis(25);
	private static ShopServer server;

	@BeforeClass
	public static void startShop() throws Exception {
		serve(SHOP_DATA);
	}

	@AfterClass
	public static void stopShop() {
		server.stop();
	}

	/** Serves another folder in place of the sample shop. */
	public static void serve(File root) throws Exception {
		if (server != null) {
			server.stop();
		}
		server = ShopServer.start(root);
	}

	/** A shop that holds only the given files, as path, body, path, body... */
	public static File shopWith(String... pathsAndBodies) throws Exception {
		File root = Files.createTempDirectory("shop").toFile();
		for (int i = 0; i < pathsAndBodies.length; i += 2) {
			File file = new File(root, pathsAndBodies[i]);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), pathsAndBodies[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		return root;
	}

	/** Lets answers that should change nothing arrive. */
	public static void settle() throws Exception {
		for (int i = 0; i < 60; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(STEP);
		}
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(STEP);
		}
		assertTrue(condition.call());
	}

	/** Checks that the last tap opened goodshowActivity with these values, and returns its Intent. */
	public static Intent assertOpensGoods(Activity from, String itemid, String title, String username,
			String wangzhi) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(goodshowActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(itemid, intent.getStringExtra("itemid"));
		assertEquals(title, intent.getStringExtra("title"));
		assertEquals(username, intent.getStringExtra("username"));
		assertEquals(wangzhi, intent.getStringExtra("wangzhi"));
		return intent;
	}

	static WebView webViewOf(Activity page) {
		return ((WebViewWithProgress) page.findViewById(R.id.detail_webview)).getWebView();
	}

	static void assertBackTwiceEmptiesCart(Activity activity) throws Exception {
		new CarDB().Clear(activity);
		SQLiteDatabase db = activity.openOrCreateDatabase(CarDB.DB_NAME, 0, null);
		db.execSQL("INSERT INTO " + CarDB.TABLE + " (itemid, num) VALUES (?, ?)", new Object[] {"301", 2});
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		int toasts = ShadowToast.shownToastCount();

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("亲、点击退出在线药店", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		Thread.sleep(2100);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
		assertEquals(0, DatabaseUtils.queryNumEntries(db, CarDB.TABLE));
		db.close();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
