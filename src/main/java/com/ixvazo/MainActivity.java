/*
 * Sets up the top-level tab host with five tabs, each running one activity through an Intent under
 * a label taken from a string resource. Tabs appear in the order of the addTab calls, so "tab02"
 * is the first and the one selected at start.
 */
package com.ixvazo;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.dalnobex.Tab02Activity;
import com.dalnobex.Tab03Activity;
import com.dalnobex.Tab08Activity;
import com.dalnobex.Tab09Activity;

/**
 * The launcher: a tab host holding the shop's five tabs.
 */
public class MainActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		addTab(tabHost, "tab02", R.string.tab_home, Tab02Activity.class);
		addTab(tabHost, "fenlei", R.string.tab_fenlei, FenleiActivity.class);
		addTab(tabHost, "tab03", R.string.tab_one, Tab03Activity.class);
		addTab(tabHost, "tab08", R.string.tab_six, Tab08Activity.class);
		addTab(tabHost, "tab09", R.string.tab_seven, Tab09Activity.class);
	}

	/**
	 * The tag must be unique within the host. The label is resolved from its resource id when the
	 * tab is created.
	 */
	private void addTab(TabHost tabHost, String tag, int label, Class<?> activity) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label))
				.setContent(new Intent(this, activity)));
	}
}
