/*
 * Builds MainActivity under Robolectric and checks that its TabHost holds five tabs, each opening
 * a given activity under a given label, in that order.
 */
package com.ixvazo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import com.dalnobex.Tab02Activity;
import com.dalnobex.Tab03Activity;
import com.dalnobex.Tab08Activity;
import com.dalnobex.Tab09Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void holdsTheFiveTabsInOrder() {
		TabHost host = Robolectric.buildActivity(MainActivity.class).setup().get().getTabHost();
		// tabs[i] and labels[i] describe tab i together, so both arrays must keep the same length
		// and order.
		Class<?>[] tabs = {Tab02Activity.class, FenleiActivity.class, Tab03Activity.class,
				Tab08Activity.class, Tab09Activity.class};
		String[] labels = {"首页", "分类", "一", "六", "七"};
		for (int i = 0; i < tabs.length; i++) {
			// Selecting tab i makes it the current spec, whose content Intent and indicator label
			// the shadow exposes.
			host.setCurrentTab(i);
			TabHost.TabSpec spec = shadowOf(host).getCurrentTabSpec();
			assertEquals(tabs[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
			assertEquals(labels[i], shadowOf(spec).getIndicatorLabel());
		}
	}
}
