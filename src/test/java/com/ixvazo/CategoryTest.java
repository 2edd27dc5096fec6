/*
 * Runs Robolectric tests of the category tab and the category goods screen against shop data
 * served through ShopTestBase. They check that each of the four pager grids lists its own
 * categories and icons. A category tap must open opengoodsActivity with its id and name, and the
 * goods screen must list its goods and open their pages. A malformed JSON entry must be dropped
 * while the valid entries stay.
 */
package com.ixvazo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends ShopTestBase {
	private static final String ICONS = "http://www.pharmacy-shop.example/skin/default/icon/";

	/**
	 * Some tests serve their own data, and restoring the sample shop after each one keeps later
	 * tests independent of those changes.
	 */
	@After
	public void backToSampleShop() throws Exception {
		serve(SHOP_DATA);
	}

	/**
	 * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so this
	 * tag finds the page's fragment once the pager has created it.
	 */
	private static GridView gridOnPage(FenleiActivity activity, int page) throws Exception {
		((ViewPager) activity.findViewById(R.id.vPager)).setCurrentItem(page);
		settleLayout();
		return (GridView) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vPager + ":" + page).getView().findViewById(R.id.ggv);
	}

	private static void settleLayout() {
		// Runs the pending main-looper tasks so the page switch and the fragment's views are in
		// place before lookup.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static String value(GridView grid, int position, String key) {
		// The category grids hold one string map per row, so a row's field is read by its key.
		return ((Map<String, String>) grid.getAdapter().getItem(position)).get(key);
	}

	@Test
	public void fourGridsKeepTheirOwnCategoriesWithIconsFromCatid() throws Exception {
		FenleiActivity activity = Robolectric.buildActivity(FenleiActivity.class).setup().get();
		String[][] names = {{"感冒发烧", "肠胃用药", "皮肤用药"}, {"男科用药", "妇科用药"},
				{"维生素钙", "滋补保健"}, {"家用器械", "成人用品"}};
		// Page 0's first icon comes from a different host than ICONS, and page 3's lies under
		// "toptui" rather than "fenlei".
		String[] firstIcons = {"http://www.shop-one.example/skin/default/icon/fenlei/101.jpg",
				ICONS + "fenlei/111.jpg", ICONS + "fenlei/121.jpg", ICONS + "toptui/131.jpg"};
		for (int page = 0; page < 4; page++) {
			final GridView grid = gridOnPage(activity, page);
			// Each grid fills from an asynchronous request, so the test polls until an adapter is
			// set.
			waitFor(() -> grid.getAdapter() != null);
			assertEquals(names[page].length, grid.getAdapter().getCount());
			for (int i = 0; i < names[page].length; i++) {
				assertEquals(names[page][i], value(grid, i, "catname"));
			}
			assertEquals(firstIcons[page], value(grid, 0, "thumb"));
			// Builds a fresh row view for position 0 and waits for its image, proving the thumb
			// URL is actually downloaded.
			final ImageView icon = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.ggv_img);
			waitFor(() -> icon.getDrawable() != null);
		}
	}

	@Test
	public void categoryTapOpensItsGoods() throws Exception {
		FenleiActivity activity = Robolectric.buildActivity(FenleiActivity.class).setup().get();
		final GridView grid = gridOnPage(activity, 1);
		waitFor(() -> grid.getAdapter() != null);
		// The item click listener receives position 1, so the expected extras belong to the page's
		// second category.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(opengoodsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("112", intent.getStringExtra("catid"));
		assertEquals("妇科用药", intent.getStringExtra("catname"));
	}

	/**
	 * Starts the goods screen directly with a category id. The name is fixed because only the
	 * header text depends on it.
	 */
	private static opengoodsActivity openGoods(String catid) {
		Intent intent = new Intent().putExtra("catid", catid).putExtra("catname", "感冒发烧");
		return Robolectric.buildActivity(opengoodsActivity.class, intent).setup().get();
	}

	@Test
	public void categoryGoodsShowItsGoodsAndOpenTheirPage() throws Exception {
		opengoodsActivity activity = openGoods("101");
		assertEquals("感冒发烧", ((TextView) activity.findViewById(R.id.catname)).getText().toString());
		final GridView grid = (GridView) activity.findViewById(R.id.goods).findViewById(R.id.ggv);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("布洛芬缓释胶囊", text(grid.getAdapter().getView(1, null, grid), R.id.ggv_title));

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertOpensGoods(activity, "501", "小柴胡颗粒", "dayaofang", "http://shop.example/mall/show/501/");
	}

	@Test
	public void badEntryIsSkippedAndOthersStayInEachGrid() throws Exception {
		// Each list holds three entries. The first has cid "x,16", which starts with a non-number.
		// The second lacks catid, catname and linkurl. Only the third is complete, so every grid
		// must show just "m".
		String lists = "{\"catlist\":[{\"cid\":\"x,16\",\"catid\":\"1\",\"catname\":\"n\",\"linkurl\":\"l\"},"
				+ "{\"cid\":\"16,19,20\"},{\"cid\":\"16,19,20\",\"catid\":\"2\",\"catname\":\"m\",\"linkurl\":\"l\"}]}";
		// The same category list is served to all four grid endpoints. The goods list pairs a cid
		// with an empty leading part (",101") with one complete GOODS entry.
		serve(shopWith("soap/catss/index.json", lists, "soap/catsss/index.json", lists,
				"soap/cats1/index.json", lists, "soap/toptui/two/index.json", lists,
				"soap/android/baokuans/index.json", "{\"goodslist\":[{\"cid\":\",101\"},{\"cid\":\"101\"," + GOODS + "}]}"));
		FenleiActivity activity = Robolectric.buildActivity(FenleiActivity.class).setup().get();
		for (int page = 0; page < 4; page++) {
			final GridView grid = gridOnPage(activity, page);
			waitFor(() -> grid.getAdapter() != null);
			assertEquals(1, grid.getAdapter().getCount());
			assertEquals("m", value(grid, 0, "catname"));
		}
		// The ",101" entry is dropped and the complete one kept, so the goods grid for "101" shows
		// one row.
		final GridView goods = (GridView) openGoods("101").findViewById(R.id.goods).findViewById(R.id.ggv);
		waitFor(() -> goods.getAdapter() != null);
		assertEquals(1, goods.getAdapter().getCount());
	}
}
