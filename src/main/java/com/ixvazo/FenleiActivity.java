/*
 * Builds the category tab by creating four grid fragments, each with its own id string, and
 * placing them in a ViewPager in that order. The pager adapter serves them in list order, so page
 * i is fragment i, and page 0 is shown first.
 */
package com.ixvazo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.dalranix.slidefragment.fragment.FirstFragment_index_cat;
import com.dalranix.slidefragment.fragment.FirstFragment_index_top_cat;
import com.dalranix.slidefragment.fragment.FirstFragment_index_top_cat_one;
import com.dalranix.slidefragment.fragment.FirstFragment_toptuitwo;
import com.ixvazo.base.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Category tab: the four category grids in one pager.
 */
public class FenleiActivity extends FragmentActivity {
	private ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenlei);
		mPager = (ViewPager) findViewById(R.id.vPager);

		ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
		// These strings go unchanged to each fragment's newInstance; the last two pages receive
		// the same value "20".
		fragmentsList.add(FirstFragment_index_cat.newInstance("16"));
		fragmentsList.add(FirstFragment_index_top_cat.newInstance("19"));
		fragmentsList.add(FirstFragment_index_top_cat_one.newInstance("20"));
		fragmentsList.add(FirstFragment_toptuitwo.newInstance("20"));

		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		// Page 0 is already the pager's default, so this call only makes the start page explicit.
		mPager.setCurrentItem(0);
	}
}
