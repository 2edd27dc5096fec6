/*
 * Checks that each listed page reports to the Umeng MobclickAgent in one fixed order as it goes
 * through setup and pause: page start of SplashScreen, resume with its own class, page end of
 * SplashScreen, then pause. A Robolectric shadow replaces the four MobclickAgent static methods so
 * that each call appends a line to the static list calls. The test reads that list after each
 * page. Extending ShopTestBase keeps the sample shop served for the whole class.
 */
package com.ixvazo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageTrackingTest.RecordingMobclickAgent.class)
public class PageTrackingTest extends ShopTestBase {
	/**
	 * Static because the shadow's methods are static and must write where the test reads.
	 */
	static final List<String> calls = new ArrayList<String>();

	/** Records what the pages report to the Umeng SDK. */
	@Implements(MobclickAgent.class)
	public static class RecordingMobclickAgent {
		@Implementation
		protected static void onPageStart(String page) {
			calls.add("start " + page);
		}

		@Implementation
		protected static void onPageEnd(String page) {
			calls.add("end " + page);
		}

		@Implementation
		protected static void onResume(Context context) {
			// Only the simple class name is kept, so the expected entry is "resume " plus
			// page.getSimpleName().
			calls.add("resume " + context.getClass().getSimpleName());
		}

		@Implementation
		protected static void onPause(Context context) {
			calls.add("pause " + context.getClass().getSimpleName());
		}
	}

	@Test
	public void everyFirstCommitPageReportsItsStartAndEnd() {
		Class<?>[] pages = {com.dalnobex.Tab02Activity.class, com.dalnobex.Tab03Activity.class,
				com.dalnobex.Tab08Activity.class, com.dalnobex.Tab09Activity.class,
				com.quavatec.duozhongweishengsu.class, com.quavatec.meitishoushen.class,
				com.quavatec.qiangzhuangshenti.class, com.quavatec.songfumu.class,
				com.quavatec.songhaizi.class, com.quavatec.songlaogong.class,
				com.valbevex.futongfuxie.class, com.valbevex.kouerbihou.class,
				com.valbevex.qingqutemai.class};
		for (Class<?> page : pages) {
			// Cleared for each page, so the assertion sees that page's calls alone.
			calls.clear();
			@SuppressWarnings("unchecked")
			Class<Activity> pageClass = (Class<Activity>) page;
			// setup() runs create, start and resume, and pause() adds onPause. The url extra gives
			// pages that read one an address to load.
			Robolectric.buildActivity(pageClass, new Intent().putExtra("url", "http://shop.example/")).setup().pause();
			String name = page.getSimpleName();
			assertEquals(Arrays.asList("start SplashScreen", "resume " + name, "end SplashScreen", "pause " + name), calls);
		}
	}
}
