/*
 * Fetches a JSON product list from a fixed address, turns each entry of its "catlist" array into a
 * Bean and shows the beans in a ListView through MyAdapter. Tapping a row opens goodshowActivity
 * with that row's fields. onCreate must build the Volley queue and find the list view before
 * jiexiJson queues the request. The response is handed to mJsonHandler, which rebuilds beanList. A
 * second back press within two seconds clears CarDB and closes the screen, and onDestroy stops the
 * queue.
 */
package com.dalnobex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.volley.adapter.MyAdapter;
import com.example.volley.entity.Bean;
import com.ixvazo.CarDB;
import com.ixvazo.R;
import com.ixvazo.goodshowActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab08Activity extends Activity {

	/**
	 * Feed read by jiexiJson; the response must hold a "catlist" array of objects with every key
	 * read in handleMessage.
	 */
	String url = "http://www.shop.example/soap/android/tabdata/index/six.php";

	private ListView mListView;
	private MyAdapter mAdapter;
	private RequestQueue mQueue;

	private ArrayList<Bean> beanList;
	private Bean bean;

	/**
	 * Time of the last back press that showed the exit hint; starting at 0 means the first press
	 * always shows the hint.
	 */
	private long mExitTime;

	static final int LIST_SIZE = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lizi);

		// Created before jiexiJson runs because jiexiJson adds to it at once; the same queue is
		// handed to each MyAdapter.
		this.mQueue = Volley.newRequestQueue(this);
		mListView = (ListView)findViewById(R.id.volley_listview);

		jiexiJson();



	}

	public void jiexiJson() {

		// A null body makes this a GET; Volley calls these listeners on the main thread.
		JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(url,null,new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject jsonObject) {
				Message msg = Message.obtain();
				msg.obj = jsonObject;
				mJsonHandler.sendMessage(msg);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				// Failures are only printed, with no retry, so the list stays empty on a first
				// load.
				System.out.println( e.toString());
			}
		});

		mQueue.add(mJsonObjectRequest);
	}



	/**
	 * Built during construction on the main thread, so handleMessage runs on the main looper where
	 * the ListView may be changed.
	 */
	private Handler mJsonHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A fresh list per response, so a repeat response replaces the rows instead of
			// appending to them.
			beanList = new ArrayList<Bean>();
			try {
				JSONObject jsonObject = (JSONObject)msg.obj;
				// A missing "catlist" key or field throws JSONException, which stops parsing at
				// that entry.
				JSONArray jsonArray = jsonObject.getJSONArray("catlist");
				for (int i = 0; i < jsonArray.length(); i++) {
					bean = new Bean();
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					bean.setitemid(jsonObject2.getString("itemid"));
					bean.setName(jsonObject2.getString("title"));
					bean.setprice(jsonObject2.getString("price"));
					bean.setprice2(jsonObject2.getString("price2"));
					bean.setchajia(jsonObject2.getString("chajia"));

					bean.setImgUrl(jsonObject2.getString("thumb"));
					bean.setgongxiao(jsonObject2.getString("gongxiao"));
					bean.setusername(jsonObject2.getString("username"));
					bean.setcuxiao(jsonObject2.getString("cuxiao"));
					bean.setfukuan(jsonObject2.getString("fukuan"));
					bean.setyoufei(jsonObject2.getString("youfei"));
					bean.setdingdan(jsonObject2.getString("dingdan"));
					bean.setwangzhi(jsonObject2.getString("wangzhi"));


					beanList.add(bean);
					// The adapter is rebuilt after every bean, so rows parsed before a failing
					// entry stay shown; an empty array sets no adapter.
					mAdapter = new MyAdapter(Tab08Activity.this, mQueue, beanList);
					mListView.setAdapter(mAdapter);

					mListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									// beanList is read at click time, so position 2 sends the
									// third bean of the latest list.
									String itemid = beanList.get(position).getitemid();
									String title = beanList.get(position).getName();
									String username = beanList.get(position).getusername();
									String chajia = beanList.get(position).getchajia();
									String wangzhi = beanList.get(position).getwangzhi();
									Intent intent = new Intent();
									intent.setClass(Tab08Activity.this,goodshowActivity.class);
									intent.putExtra("itemid", itemid);
									intent.putExtra("title", title);
									intent.putExtra("username", username);
									intent.putExtra("chajia", chajia);
									intent.putExtra("wangzhi", wangzhi);
									startActivity(intent);
								}
							});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	//点击两次退出程序

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Example: a hint at t=10000 stores 10000; a press at 11500 gives 1500, not above
				// 2000, so the app exits, while a press at 12500 shows the hint again.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "亲、点击退出在线药店", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					CarDB db = new CarDB();
					// CarDB is cleared only on this exiting path, just before finish.
					db.Clear(this);
					finish();
				}
				// BACK is consumed in both branches, so the default handling never closes the
				// activity here.
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

	public void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause under the same name, so the two calls must
		// stay paired.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Halts the queue's dispatching once the activity is destroyed.
		mQueue.stop();
	}
}
