/*
 * Runs Robolectric tests of the three list tabs, which load goods rows through Volley. They check
 * that each tab lists its own goods with images, and that a row tap passes the row's values to the
 * goods page. A missing field must end parsing, and a failed request must leave the list with no
 * adapter. Destroying a tab must stop its Volley dispatcher threads, and back pressed twice must
 * empty the cart.
 */
package com.ixvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.dalnobex.Tab03Activity;
import com.dalnobex.Tab08Activity;
import com.dalnobex.Tab09Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ListTabsTest extends ShopTestBase {

	@After
	public void backToSampleShop() throws Exception {
		serve(SHOP_DATA);
	}

	/**
	 * All three tabs use the same list view id.
	 */
	private static ListView listOf(Activity tab) {
		return (ListView) tab.findViewById(R.id.volley_listview);
	}

	/**
	 * Rows arrive asynchronously, so the test waits for both an adapter and the exact row count.
	 */
	private static ListView loadedList(Class<? extends Activity> tabClass, final int rows) throws Exception {
		final ListView list = listOf(Robolectric.buildActivity(tabClass).setup().get());
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	@Test
	public void eachTabShowsItsOwnListWithImages() throws Exception {
		Object[][] tabs = {
				{Tab03Activity.class, new String[] {"板蓝根颗粒", "维生素C片", "复方甘草片"}},
				{Tab08Activity.class, new String[] {"钙铁锌口服液", "阿莫西林胶囊", "医用口罩"}},
				{Tab09Activity.class, new String[] {"创可贴", "电子体温计", "蒲地蓝消炎片"}}};
		for (Object[] tab : tabs) {
			@SuppressWarnings("unchecked")
			ListView list = loadedList((Class<? extends Activity>) tab[0], 3);
			String[] names = (String[]) tab[1];
			for (int i = 0; i < names.length; i++) {
				assertEquals(names[i], text(list.getAdapter().getView(i, null, list), R.id.ggv_title));
			}
			View row = list.getAdapter().getView(0, null, list);
			final ImageView image = (ImageView) row.findViewById(R.id.ggv_img);
			waitFor(() -> image.getDrawable() != null);
			// Only the first tab's prices are checked, and they are expected without the currency
			// sign that the home grid shows.
			if (tab[0] == Tab03Activity.class) {
				assertEquals("12.50", text(row, R.id.price));
				assertEquals("18.00", text(row, R.id.price2));
			}
		}
	}

	@Test
	public void rowTapOpensGoodsPageWithItsValues() throws Exception {
		ListView list = loadedList(Tab03Activity.class, 3);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// Beyond the shared goods extras, the row's "chajia" value must also be passed on.
		Intent intent = assertOpensGoods((Activity) list.getContext(), "202", "维生素C片", "dayaofang",
				"http://shop.example/mall/show/202/");
		assertEquals("5.10", intent.getStringExtra("chajia"));
	}

	@Test
	public void missingFieldEndsParseAndFailedRequestLeavesListEmpty() throws Exception {
		String full = "\"itemid\":\"1\",\"title\":\"a\",\"price\":\"1\",\"price2\":\"2\",\"chajia\":\"1\","
				+ "\"thumb\":\"http://shop.example/none.jpg\",\"gongxiao\":\"g\",\"username\":\"u\","
				+ "\"cuxiao\":\"c\",\"fukuan\":\"f\",\"youfei\":\"0\",\"dingdan\":\"1\"";
		// Of three entries, the middle one lacks "wangzhi". Parsing stops there, so only one row
		// shows: a missing field ends the parse instead of skipping the entry.
		serve(shopWith("soap/android/tabdata/index/one.php", "{\"catlist\":[{" + full + ",\"wangzhi\":\"w\"},{"
				+ full + "},{" + full + ",\"wangzhi\":\"w\"}]}"));
		loadedList(Tab03Activity.class, 1);

		ListView empty = listOf(Robolectric.buildActivity(Tab08Activity.class).setup().get());
		// A failed request must leave the list with no adapter at all, not an empty one.
		settle();
		assertNull(empty.getAdapter());
	}

	/**
	 * Counts live network and cache dispatcher threads across the whole JVM, so callers compare it
	 * with a count taken earlier.
	 */
	private static int volleyThreads() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && (thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher)) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void destroyStopsEachTabsRequestThreads() throws Exception {
		Class<?>[] tabs = {Tab03Activity.class, Tab08Activity.class, Tab09Activity.class};
		for (Class<?> tab : tabs) {
			// Takes a fresh baseline for each tab so that threads left by other tests don't affect
			// the check.
			final int before = volleyThreads();
			@SuppressWarnings("unchecked")
			ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) tab).setup();
			// Setup must start new dispatchers, which shows that each tab runs its own request
			// queue.
			assertTrue(volleyThreads() > before);
			controller.pause().stop().destroy();
			// Dispatcher threads end asynchronously after destroy, so the count is polled until it
			// returns to the baseline.
			waitFor(() -> volleyThreads() == before);
		}
	}

	@Test
	public void backTwiceEmptiesCartAndFinishesEachTab() throws Exception {
		assertBackTwiceEmptiesCart(Robolectric.buildActivity(Tab03Activity.class).setup().get());
		assertBackTwiceEmptiesCart(Robolectric.buildActivity(Tab08Activity.class).setup().get());
		assertBackTwiceEmptiesCart(Robolectric.buildActivity(Tab09Activity.class).setup().get());
	}
}
