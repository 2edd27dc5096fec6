/*
 * Builds a shop tab with three pagers: a banner carousel fed by a JSON list fetched over HTTP, and
 * two single-fragment pagers created with the keys "17" and "18". The banner load is a chain.
 * loadData starts a DownLoad task that fills mData. Its onPostExecute builds one ImageView and one
 * indicator dot per item. The adapter then starts a further DownLoad per page to fetch each
 * picture. The first decoded picture starts loopPlay, which advances the banner every three
 * seconds until onDestroy removes it.
 */
package com.dalnobex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvazo.ADActivity;
import com.ixvazo.CarDB;
import com.ixvazo.R;
import com.ixvazo.ad.object.WebServiceItem;
import com.ixvazo.ad.utils.Utils;
import com.ixvazo.base.MyFragmentPagerAdapter;
import com.dalranix.slidefragment.fragment.FirstFragment_baokuan;
import com.dalranix.slidefragment.fragment.FirstFragment_zt;
import com.topnav.biyun;
import com.topnav.bushenyiqi;
import com.topnav.ed;
import com.topnav.nanrenwanju;
import com.topnav.qianliexian;
import com.topnav.tiaoqingrunhua;
import com.topnav.tuofahufu;
import com.topnav.yanshizhuqing;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.ViewFlow;

public class Tab02Activity extends FragmentActivity {
	private TextView nanxingyongpin, nvxingyongpin, jinjibiyun, fengshiguke,
			qingquneiyi, zhutingqi, zhiyangyiqi, huxixitong, shenjingxitong,
			ganmaokesou, songfumu, songhaizi, songlaogong, songlaopo, taixinyi,
			lunyiguaizhang, xiaohuabuliang, futongfuxie, pifuyongyao, weiyan;

	private LinearLayout anquanbiyun, xuetangyi, meitong, ganmao, weishengsu,
			weishengsu2, chuangshang, qiangzhuangshenti, qingqutiyan,
			meitishoushen, runhuawuxian, xueyaji, tangniaobing, zhongliu, sangao,
			meirongyangyan;

	/**
	 * Shared by both InitViewPager methods. After onCreate it holds vPager3, because
	 * InitViewPager3 runs last, and MyOnClickListener moves that pager.
	 */
	private ViewPager mPager;// 页卡内容
	private WebView mWebView;
	/**
	 * Reassigned by each InitViewPager method, so each fragment pager's adapter receives its own
	 * list.
	 */
	private ArrayList<Fragment> fragmentsList;
	private ImageView ivBottomLine;
	private TextView nanxing, nvxing, ertong, huxi, gandan, xinnao, neifenmi;
	private int currIndex = 0;// 当前页卡编号
	/**
	 * 底部栏
	 */
	private TextView yongyaozixun, jifenhuanli, songyao, baoyouqu, nanren, nvren,
			fumu, haizi;

	/**
	 * viewflow滚动图
	 */
	private ViewFlow viewFlow;

	/*
	 * *服务器地址
	 */
	private final String HOST_ADDRESS = "http://shop.example/soap/android/";
	private final String RESOURCE_ADDRESS = "/ad12/index.php";
	/**
	 * Full endpoint of the banner list. DownLoad compares its argument against this exact string
	 * to choose between parsing JSON and decoding an image, so an image address equal to it would
	 * be treated as the list.
	 */
	private final String SERVER_ADDRESS = HOST_ADDRESS
			+ RESOURCE_ADDRESS;
	/*
	 * *是否轮播
	 */
	private boolean loopPlayState = false;
	/*
	 * *Json数据集合
	 */
	private List<WebServiceItem> mData = null;
	/*
	 * *ImageView集合
	 */
	private List<ImageView> mImageViewList = null;
	/*
	 * *描述点集合
	 */
	private List<View> mViewList = null;
	/*
	 * *ViewPager文章描述Text
	 */
	private TextView mArticleTitle = null;
	/*
	 * *滚动容器
	 */
	private ViewPager mViewPager = null;
	/*
	 * *ViewPager适配器
	 */
	private MyPagerAdapter adapter = null;
	/*
	 * *描述点容器
	 */
	private LinearLayout mCustomSpace = null;
	/*
	 * *Handler对象
	 */
	private Handler mHandler = null;

	/**
	 * 上次按返回键的时间
	 */
	private long mExitTime;

	/**
	 * Order matters: initWidget starts the banner load, then the two fragment pagers are set up,
	 * and the bottom-bar views are bound last. All of these look up views in layout_1, so they
	 * must follow setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 放开主线程的StrictMode限制
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			// For API levels above Gingerbread, permits every operation on the main thread, so
			// blocking calls made there are not flagged by StrictMode.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		setContentView(R.layout.layout_1);

		initWidget();

		/**
		 * viewpager
		 */
		InitViewPager2();

		/**
		 * viewpager
		 */
		InitViewPager3();

		/*
		 * *底部栏
		 */
		nanxing = (TextView) findViewById(R.id.nanxing);
		nvxing = (TextView) findViewById(R.id.nvxing);
		ertong = (TextView) findViewById(R.id.ertong);
		huxi = (TextView) findViewById(R.id.huxi);
		gandan = (TextView) findViewById(R.id.gandan);
		xinnao = (TextView) findViewById(R.id.xinnao);
		neifenmi = (TextView) findViewById(R.id.neifenmi);
		yongyaozixun = (TextView) findViewById(R.id.yongyaozixun);
		jifenhuanli = (TextView) findViewById(R.id.jifenhuanli);
		songyao = (TextView) findViewById(R.id.songyao);
		baoyouqu = (TextView) findViewById(R.id.baoyouqu);
		nanren = (TextView) findViewById(R.id.nanren);
		nvren = (TextView) findViewById(R.id.nvren);
		fumu = (TextView) findViewById(R.id.fumu);
		haizi = (TextView) findViewById(R.id.haizi);

		// MyListener picks the target screen from the clicked view's id, so a label whose id
		// matches none of its eight branches does nothing.
		yongyaozixun.setOnClickListener(new MyListener());
		jifenhuanli.setOnClickListener(new MyListener());
		songyao.setOnClickListener(new MyListener());
		baoyouqu.setOnClickListener(new MyListener());
		nanren.setOnClickListener(new MyListener());
		nvren.setOnClickListener(new MyListener());
		fumu.setOnClickListener(new MyListener());
		haizi.setOnClickListener(new MyListener());

	}

	/**
	 * 新品快报viewpager
	 */
	private void InitViewPager3() {
		// A single fragment built with the key "18" goes into vPager3. Reassigning mPager and
		// fragmentsList here replaces the references set by InitViewPager2, whose pager keeps its
		// own adapter.
		mPager = (ViewPager) findViewById(R.id.vPager3);

		fragmentsList = new ArrayList<Fragment>();
		Fragment weinaFragment = FirstFragment_zt.newInstance("18");
		fragmentsList.add(weinaFragment);

		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
	}

	/**
	 * Same setup as InitViewPager3, for vPager2 with a fragment keyed "17".
	 */
	private void InitViewPager2() {
		mPager = (ViewPager) findViewById(R.id.vPager2);

		fragmentsList = new ArrayList<Fragment>();
		Fragment weinaFragment = FirstFragment_baokuan.newInstance("17");
		fragmentsList.add(weinaFragment);

		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
	}

	/**
	 * The empty lists and the adapter are created before loadData, because the download task
	 * writes into mData and mImageViewList and its onPostExecute calls
	 * adapter.notifyDataSetChanged. The adapter is attached while the list is still empty, so the
	 * banner has no pages until that task finishes.
	 */
	private void initWidget() {
		/*
		 * *Handler及消息属性定义
		 */
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mCustomSpace = (LinearLayout) findViewById(R.id.custom_space);
		mHandler = new Handler();
		mData = new ArrayList<WebServiceItem>();
		mImageViewList = new ArrayList<ImageView>();
		mViewList = new ArrayList<View>();
		adapter = new MyPagerAdapter();
		loadData();
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * The null ImageView marks this task as the list load rather than an image load.
	 */
	private void loadData() {
		new DownLoad(null)
				.execute(SERVER_ADDRESS);
	}

	public class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each branch sends a "url" extra ending in /1/ to /8/, in bottom-bar order, to a
			// different activity class.
			if (v.getId() == R.id.yongyaozixun) {
				String url = "http://shop.example/chaoshi/show/1/";
				Intent intent = new Intent();
				intent.setClass(Tab02Activity.this, bushenyiqi.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} else if (v.getId() == R.id.jifenhuanli) {
				String url = "http://shop.example/chaoshi/show/2/";
				Intent intent = new Intent();
				intent.setClass(Tab02Activity.this, ed.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} else if (v.getId() == R.id.songyao) {
				String url = "http://shop.example/chaoshi/show/3/";
				Intent intent = new Intent();
				intent.setClass(Tab02Activity.this, qianliexian.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} else if (v.getId() == R.id.baoyouqu) {
				String url = "http://shop.example/chaoshi/show/4/";
				Intent intent = new Intent();
				intent.setClass(Tab02Activity.this, tuofahufu.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} else if (v.getId() == R.id.nanren) {
				String url = "http://shop.example/chaoshi/show/5/";
				Intent intent = new Intent();
				intent.setClass(Tab02Activity.this, nanrenwanju.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} else if (v.getId() == R.id.nvren) {
				String url = "http://shop.example/chaoshi/show/6/";
				Intent intent = new Intent();
				intent.setClass(Tab02Activity.this, yanshizhuqing.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} else if (v.getId() == R.id.fumu) {
				String url = "http://shop.example/chaoshi/show/7/";
				Intent intent = new Intent();
				intent.setClass(Tab02Activity.this, tiaoqingrunhua.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} else if (v.getId() == R.id.haizi) {
				String url = "http://shop.example/chaoshi/show/8/";
				Intent intent = new Intent();
				intent.setClass(Tab02Activity.this, biyun.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}
	}

	/*
	 * *点击监听器
	 */
	private final class ClickListener implements View.OnClickListener {
		/**
		 * Index into mData, looked up at click time, so a tap opens whatever item sits at that
		 * index then. The no-argument constructor leaves it at 0.
		 */
		private int mPosition;

		public ClickListener() {
		}

		public ClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// Only taps on an ImageView open ADActivity, passing the item's image_url as "wangzhi"
			// together with its title.
			if (v instanceof ImageView) {

				final String wangzhi = mData.get(mPosition).getimage_url();
				final String title = mData.get(mPosition).getmTitle();
				Intent intent = new Intent();
				intent.setClass(Tab02Activity.this, ADActivity.class);
				intent.putExtra("wangzhi", wangzhi);
				intent.putExtra("title", title);

				startActivity(intent);

			}

		}

	}

	/*
	 * *ViewPager页面监听器
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Index of the dot currently marked focused, starting at 0. For example, moving from page
		 * 2 to page 3 resets dot 2 to dot_normal and sets dot 3 to dot_focused. This relies on
		 * mViewList holding one dot per page in page order.
		 */
		private int historyPosition = 0;

		@Override
		public void onPageSelected(int position) {
			mViewList.get(historyPosition).setBackgroundResource(
					R.drawable.dot_normal);
			mViewList.get(position).setBackgroundResource(
					R.drawable.dot_focused);
			historyPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

	}

	/*
	 * *定义轮播图下载线程，实现数据从网络上的下载
	 */
	private final class DownLoad extends AsyncTask<String, Void, Bitmap> {
		/*
		 * *ImageView
		 */
		private ImageView mImageView = null;

		/**
		 * 构造方法，确定ImageView
		 * 
		 * @param mImageView
		 */
		public DownLoad(ImageView mImageView) {
			this.mImageView = mImageView;
		}

		/*
		 * *中间执行方法，下载数据
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			// Runs off the main thread, and the URL alone chooses the mode. Any address other than
			// SERVER_ADDRESS is fetched and returned as a Bitmap. The list address is parsed into
			// a new mData, the ImageView list is emptied and null is returned. Any exception,
			// including an empty list reaching the mData.get(0) log call, is printed and yields
			// null.
			try {
				if (!params[0].equals(SERVER_ADDRESS)) {
					return (Bitmap) Utils.getData(params[0], Bitmap.class);
				} else {
					String json = (String) Utils.getData(params[0], String.class);
					// mData is replaced rather than filled, so ClickListener and the adapter read
					// the new list from here on.
					mData = Utils.fromJson(json);
					mImageViewList.clear();
					Log.e("图片地址", mData.get(0).getimage_src());
					Log.e("还原", Utils.toJson(mData));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/*
		 * *将提取到的数据显示
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			// 没有ImageView时是加载轮播数据，否则是设置轮播图片
			if (mImageView == null) {
				// Builds page i and dot i together so both lists stay index-aligned with mData: a
				// full-size ImageView whose click opens item i, and a 14 by 14 pixel dot with 5
				// pixel side margins added to mCustomSpace. With three items this yields pages 0
				// to 2 and dots 0 to 2.
				for (int i = 0; i < mData.size(); i++) {
					Log.e("DEVLOG-MDATA", mData.size() + "");
					ImageView imageView = new ImageView(Tab02Activity.this);
					imageView
							.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT));
					imageView.setOnClickListener(new ClickListener(i));
					mImageViewList.add(imageView);

					View mCustomView = new View(Tab02Activity.this);
					LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
							14, 14);
					mLayoutParams.setMargins(5, 0, 5, 0);
					mCustomView.setLayoutParams(mLayoutParams);
					mCustomView.setBackgroundResource(R.drawable.dot_normal);

					mCustomSpace.addView(mCustomView);
					// 将描述点添加到列表中，以便监听器使用
					mViewList.add(mCustomView);
				}
				// Makes the adapter create its pages, and each instantiated page starts its own
				// image DownLoad.
				adapter.notifyDataSetChanged();
			} else if (result != null) {
				// Reached only when an image task returned a bitmap. A failed download leaves that
				// page empty and does not start the rotation.
				mImageView.setImageBitmap(result);
				// 第一张图片加载完成后才启动轮播
				if (!loopPlayState) {
					// The first successful image resets the banner to page 0 and schedules
					// loopPlay after 3000 ms. loopPlayState then stops later images from
					// scheduling a second loop.
					mViewPager.setCurrentItem(0);
					mHandler.postDelayed(loopPlay, 3000);
					loopPlayState = true;
				}
			}

		}

	}

	/*
	 * *定义轮询
	 */
	Runnable loopPlay = new Runnable() {

		@Override
		public void run() {

			// Advances one page and wraps after the last item. With four items, page 3 goes back
			// to 0 and page 1 moves to 2.
			int position = mViewPager.getCurrentItem();
			if (position == mData.size() - 1) {
				position = 0;
				mViewPager.setCurrentItem(position);
			} else {
				mViewPager.setCurrentItem(++position);
			}
			ErrorLogger.error("position thread" + position + "mData"
					+ mData.size());
			// Reposts itself, so the rotation keeps running until onDestroy removes it.
			mHandler.postDelayed(loopPlay, 3000);
		}
	};

	/*
	 * *适配器
	 */
	private final class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Page count follows mImageViewList, which stays empty until the list download
			// finishes.
			return mImageViewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached from the container. It stays in mImageViewList so the same
			// view can be added again.
			container.removeView(mImageViewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page object is the prebuilt ImageView at that index, which lets isViewFromObject
			// compare by identity. A new DownLoad starts every time a page is instantiated, so a
			// page recreated after destroyItem fetches its picture again.
			ImageView imageView = mImageViewList.get(position);
			new DownLoad(imageView).execute(mData.get(position)
					.getimage_src());
			container.addView(imageView);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Moves mPager, which holds vPager3 after onCreate, to the fixed index given at construction.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageSelected(int position) {

			Animation animation = null;
			currIndex = position;
			animation.setFillAfter(true);// true:图片停在动画结束位置
			animation.setDuration(300);// 设置动画时间为300毫秒
			ivBottomLine.startAnimation(animation);

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageScrollStateChanged(int state) {
		}

	}

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are consumed here. A press more than 2000 ms after the last hint shows the
		// hint and restarts the window, while a press inside it clears the cart through CarDB and
		// finishes. Because mExitTime starts at 0, the first press always shows the hint. Presses
		// at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms show the hint twice.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "亲、点击退出在线药店", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				// 清空购物车
				CarDB cardb = new CarDB();
				cardb.Clear(this);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports page start and resume to MobclickAgent under the page name "SplashScreen".
		// onPause ends them with the same name, so the two must stay paired.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the self-reposting loopPlay. Without this it would keep firing every three
		// seconds after the activity is destroyed.
		mHandler.removeCallbacks(loopPlay);
	}

	/**
	 * Writes at error level under the tag "DEVLOG". loopPlay uses it to trace each rotation step.
	 */
	private static final class ErrorLogger {
		public static void error(String message) {
			Log.e("DEVLOG", message);
		}
	}

}
