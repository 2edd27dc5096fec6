/*
 * Shows the goods of one category. The header shows the "catname" extra, and the back text
 * finishes the activity. A goods fragment built from the "catid" extra fills the goods container.
 */
package com.ixvazo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dalranix.slidefragment.fragment.FirstFragment_baokuans;

/**
 * One category's goods, under its name.
 */
public class opengoodsActivity extends FragmentActivity {
	private TextView tvcate, ivback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opengoods);
		tvcate = (TextView) findViewById(R.id.catname);
		ivback = (TextView) findViewById(R.id.back);
		tvcate.setText(getIntent().getStringExtra("catname"));
		ivback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Runs only on first creation: after a recreate the fragment manager restores the existing
		// fragment, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.goods, FirstFragment_baokuans.newInstance(getIntent().getStringExtra("catid")))
					.commit();
		}
	}
}
