/*
 * Runs Robolectric tests of the home tab. They cover the banner pager with its dot row and timed
 * rotation, banner taps into ADActivity, and the two goods grids in vPager2 and vPager3. They also
 * cover the bottom row of eight buttons opening each topnav page, and double back emptying the
 * cart. Tests that need other data serve it through ShopTestBase, and the sample data is restored
 * after each one.
 */
package com.ixvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnobex.Tab02Activity;
import com.topnav.biyun;
import com.topnav.bushenyiqi;
import com.topnav.ed;
import com.topnav.nanrenwanju;
import com.topnav.qianliexian;
import com.topnav.tiaoqingrunhua;
import com.topnav.tuofahufu;
import com.topnav.yanshizhuqing;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends ShopTestBase {

	@After
	public void backToSampleShop() throws Exception {
		serve(SHOP_DATA);
	}

	/**
	 * Runs the full start-up, so the activity's views exist and its requests have been started.
	 */
	static Tab02Activity home() {
		return Robolectric.buildActivity(Tab02Activity.class).setup().get();
	}

	/**
	 * Finds the grid inside the given pager's page and waits for its asynchronously set adapter.
	 */
	static GridView gridIn(Tab02Activity activity, int pagerId) throws Exception {
		final GridView grid = (GridView) activity.findViewById(pagerId).findViewById(R.id.ggv);
		waitFor(() -> grid.getAdapter() != null);
		return grid;
	}

	/**
	 * The focused drawable must appear only at the given index and the normal one on every other
	 * dot.
	 */
	private static void assertFocusedDot(LinearLayout dots, int focused) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			int expected = i == focused ? R.drawable.dot_focused : R.drawable.dot_normal;
			assertEquals(expected, shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void bannerMakesPageAndDotPerItemThenRotatesAndWraps() throws Exception {
		// The controller is kept so the test can later destroy the activity and check that
		// rotation stops.
		ActivityController<Tab02Activity> controller = Robolectric.buildActivity(Tab02Activity.class).setup();
		Tab02Activity activity = controller.get();
		final ViewPager banner = (ViewPager) activity.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.custom_space);
		// Waits for three pages and a loaded first image, because the test without images shows
		// that rotation needs loaded images.
		waitFor(() -> banner.getAdapter().getCount() == 3 && banner.getChildCount() > 0
				&& ((ImageView) banner.getChildAt(0)).getDrawable() != null);
		assertEquals(3, dots.getChildCount());

		// Each three-second step advances one page: 0 to 1, 1 to 2, then 2 wraps to 0, with the
		// focused dot following each time.
		int[] expected = {1, 2, 0};
		for (int page : expected) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertEquals(page, banner.getCurrentItem());
			assertFocusedDot(dots, page);
		}
		controller.pause().stop().destroy();
		// Six more seconds after destroy would be two rotation steps, yet the page stays at 0,
		// proving the timer stopped with the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(0, banner.getCurrentItem());
	}

	@Test
	public void emptyBannerListBuildsNoPages() throws Exception {
		// An empty JSON array for the banner must give zero pages and zero dots.
		serve(shopWith("soap/android/ad12/index.php", "[]"));
		Tab02Activity activity = home();
		// Lets the loading finish before counting, so the zeros reflect a completed load and not a
		// pending one.
		settle();
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.custom_space)).getChildCount());
	}

	@Test
	public void bannerWithoutImagesDoesNotRotate() throws Exception {
		// Two banner entries whose image URLs are not served, so no image ever loads.
		serve(shopWith("soap/android/ad12/index.php",
				"[{\"image_src\":\"http://shop.example/none1.png\",\"image_url\":\"u1\",\"title\":\"t1\"},"
						+ "{\"image_src\":\"http://shop.example/none2.png\",\"image_url\":\"u2\",\"title\":\"t2\"}]"));
		Tab02Activity activity = home();
		final ViewPager banner = (ViewPager) activity.findViewById(R.id.viewpager);
		waitFor(() -> banner.getAdapter().getCount() == 2);
		settle();
		// Seven seconds span more than two three-second steps, yet the banner must stay on page 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals(0, banner.getCurrentItem());
	}

	@Test
	public void bannerTapOpensItsPageUnderItsTitle() throws Exception {
		Tab02Activity activity = home();
		final ViewPager banner = (ViewPager) activity.findViewById(R.id.viewpager);
		waitFor(() -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ADActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://shop.example/mall/show/101/", intent.getStringExtra("wangzhi"));
		// Rebuilding ADActivity from the captured intent checks that the "wangzhi" URL is actually
		// loaded and that the title reaches the header.
		ADActivity page = Robolectric.buildActivity(ADActivity.class, intent).setup().get();
		assertEquals("http://shop.example/mall/show/101/", shadowOf(webViewOf(page)).getLastLoadedUrl());
		assertEquals("冬季感冒专区", ((TextView) page.findViewById(R.id.catname)).getText().toString());
		// With history reported, back must step back once inside the WebView instead of finishing;
		// the header's back view then finishes the page.
		shadowOf(webViewOf(page)).setCanGoBack(true);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(webViewOf(page)).getGoBackInvocations());
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void hotListShowsGoodsOfCid17AndOpensTheirPage() throws Exception {
		Tab02Activity activity = home();
		GridView grid = gridIn(activity, R.id.vPager2);
		assertEquals(3, grid.getAdapter().getCount());
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("感冒灵颗粒", text(row, R.id.ggv_title));
		assertEquals("￥15.80", text(row, R.id.price));
		assertEquals("￥22.00", text(row, R.id.price2));
		// The second price must be drawn struck through.
		assertTrue((((TextView) row.findViewById(R.id.price2)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("25人购买", text(row, R.id.dingdan));
		assertEquals("换季必备", text(row, R.id.liyou));
		assertEquals("连花清瘟胶囊", text(grid.getAdapter().getView(2, null, grid), R.id.ggv_title));

		// Row 0's view is passed with position 1, and the listener uses the position, so the
		// second goods item, 302, is expected.
		grid.performItemClick(row, 1, 1);
		assertOpensGoods(activity, "302", "维生素B族片", "dayaofang", "http://shop.example/mall/show/302/");
	}

	@Test
	public void hotListRepeatsGoodsListingItsCidTwice() throws Exception {
		// A single entry with cid "17,17" matches 17 once per comma part, so it yields two rows.
		serve(shopWith("soap/android/baokuan/index.json", "{\"goodslist\":[{\"cid\":\"17,17\"," + GOODS + "}]}"));
		assertEquals(2, gridIn(home(), R.id.vPager2).getAdapter().getCount());
	}

	@Test
	public void badItemIsSkippedAndOtherGoodsStayInBothHomeGrids() throws Exception {
		// In the hot list, "x,17" is rejected and the bare "17" lacks goods fields, leaving only
		// the full entry. In the other list, " 18" with a leading space is rejected. Each grid
		// therefore keeps one row.
		serve(shopWith("soap/android/baokuan/index.json",
				"{\"goodslist\":[{\"cid\":\"x,17\"}, {\"cid\":\"17\"}, {\"cid\":\"17\"," + GOODS + "}]}",
				"soap/Recommend1/index.json", "{\"goodslist\":[{\"cid\":\" 18\"}, {\"cid\":\"18\"," + GOODS + "}]}"));
		Tab02Activity activity = home();
		assertEquals(1, gridIn(activity, R.id.vPager2).getAdapter().getCount());
		assertEquals(1, gridIn(activity, R.id.vPager3).getAdapter().getCount());
	}

	@Test
	public void newGoodsTapOpensGoodsPageThatLoadsIt() throws Exception {
		Tab02Activity activity = home();
		GridView grid = gridIn(activity, R.id.vPager3);
		assertEquals(3, grid.getAdapter().getCount());
		// Building goodshowActivity from the started intent below checks that its page URL and
		// title reach the inherited ADActivity code.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(goodshowActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("403", intent.getStringExtra("itemid"));
		goodshowActivity page = Robolectric.buildActivity(goodshowActivity.class, intent).setup().get();
		assertEquals("http://www.pharmacy-shop.example/mall/show/403/", shadowOf(webViewOf(page)).getLastLoadedUrl());
		assertEquals("叶黄素片", ((TextView) page.findViewById(R.id.catname)).getText().toString());
	}

	@Test
	public void bottomRowOpensEachTopnavPage() throws Exception {
		Tab02Activity activity = home();
		// ids and pages pair by index: button i opens pages[i] with a URL ending in i + 1. For
		// example, the first button opens bushenyiqi at ".../chaoshi/show/1/".
		int[] ids = {R.id.yongyaozixun, R.id.jifenhuanli, R.id.songyao, R.id.baoyouqu, R.id.nanren,
				R.id.nvren, R.id.fumu, R.id.haizi};
		Class<?>[] pages = {bushenyiqi.class, ed.class, qianliexian.class, tuofahufu.class,
				nanrenwanju.class, yanshizhuqing.class, tiaoqingrunhua.class, biyun.class};
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(pages[i].getName(), intent.getComponent().getClassName());
			String url = "http://shop.example/chaoshi/show/" + (i + 1) + "/";
			assertEquals(url, intent.getStringExtra("url"));
			@SuppressWarnings("unchecked")
			ADActivity page = Robolectric.buildActivity((Class<ADActivity>) pages[i], intent).setup().get();
			assertEquals(url, shadowOf(webViewOf(page)).getLastLoadedUrl());
		}
	}

	@Test
	public void backTwiceEmptiesCartAndFinishes() throws Exception {
		// The same ShopTestBase check is also run for each list tab.
		assertBackTwiceEmptiesCart(home());
	}
}
