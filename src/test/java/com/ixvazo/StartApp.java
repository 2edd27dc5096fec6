/*
 * Drives the home screen end to end. MainActivity's TabHost supplies the first tab's Intent, and
 * Tab02Activity is then built from it. The run waits until the banner pager and both goods grids
 * show images from the shop that ShopTestBase serves. Then it draws the decor view into a bitmap,
 * saves it as a PNG and walks the view tree, printing the texts it finds. Native graphics mode
 * lets draw produce real pixels, and the qualifiers give a 360 by 1400 dp screen.
 */
package com.ixvazo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalnobex.Tab02Activity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not a test): brings up MainActivity against the shop stand-in, opens its first
 * tab as the tab host would, writes a screenshot to target/home.png and prints the texts shown.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class StartApp extends ShopTestBase {

	@Test
	public void start() throws Exception {
		TabHost host = Robolectric.buildActivity(MainActivity.class).setup().get().getTabHost();
		host.setCurrentTab(0);
		// Building Tab02Activity from the tab's content Intent gives it the same extras the tab
		// host would pass.
		Intent firstTab = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		Tab02Activity home = Robolectric.buildActivity(Tab02Activity.class, firstTab).setup().get();

		final ViewPager banner = (ViewPager) home.findViewById(R.id.viewpager);
		final GridView hot = (GridView) home.findViewById(R.id.vPager2).findViewById(R.id.ggv);
		final GridView fresh = (GridView) home.findViewById(R.id.vPager3).findViewById(R.id.ggv);
		// waitFor idles the main Looper in 25 ms steps, up to 400 times. It fails if the first
		// banner page still lacks a drawable or any created grid cell still lacks its image.
		waitFor(() -> banner.getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null
				&& imagesShown(hot) && imagesShown(fresh));

		View screen = home.getWindow().getDecorView();
		// setup() has already laid out the decor view, so its width and height give the bitmap
		// size.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/home.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/home.png");
		printTexts(screen);
	}

	/**
	 * Stays false until the adapter is set and at least one cell exists. An empty grid therefore
	 * never counts as ready, and only the cells created so far are checked.
	 */
	private static boolean imagesShown(GridView grid) {
		if (grid.getAdapter() == null || grid.getChildCount() == 0) {
			return false;
		}
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.ggv_img)).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Depth-first walk that prints only shown, non-empty TextViews. Hidden containers are still
	 * walked, but isShown is false for their children, so nothing under them prints.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
