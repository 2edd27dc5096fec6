/*
 * Shows a product list from a JSON endpoint. jiexiJson queues a Volley request, the response
 * reaches mJsonHandler as a Message, and the handler turns each "catlist" entry into a Bean and
 * binds the list to the ListView through MyAdapter. Tapping a row opens goodshowActivity with that
 * product's id, title, seller name, price gap and link. Two back presses within two seconds clear
 * the cart and close the screen, and onDestroy stops the request queue.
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

public class Tab03Activity extends Activity {

	private RequestQueue mQueue;
	private ListView mListView;
	private MyAdapter mAdapter;
	private Bean bean;

	private ArrayList<Bean> beanList;

	/**
	 * 上次按返回键的时间
	 */
	private long mExitTime;

	String url = "http://shop.example/soap/android/tabdata/index/one.php";

	static final int LIST_SIZE = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lizi);

		// The queue must exist before jiexiJson adds the request to it.
		mQueue = Volley.newRequestQueue(this);
		mListView = (ListView) findViewById(R.id.volley_listview);
		jiexiJson();

	}

	public void jiexiJson() {
		// A null request body makes this a GET. Volley delivers onResponse on the main thread, and
		// the response is forwarded to mJsonHandler for parsing. Errors are only printed to
		// standard output, and the list stays empty.
		JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Message msg = Message.obtain();
						msg.obj = response;
						mJsonHandler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error.toString());
					}
				});

		mQueue.add(mJsonObjectRequest);
	}

	private Handler mJsonHandler = new Handler() {
		public void handleMessage(Message msg) {

			// A fresh beanList is built for every response. getString throws JSONException when a
			// key is absent, which ends the loop, and entries parsed before that point stay in the
			// list last given to the adapter. An empty catlist leaves the ListView without an
			// adapter.
			beanList = new ArrayList<Bean>();

			try {
				JSONObject obj = (JSONObject) msg.obj;
				JSONArray tradeJson = obj.getJSONArray("catlist");

				for (int i = 0; i < tradeJson.length(); i++) {
					bean = new Bean();
					JSONObject jsonObjs = tradeJson.getJSONObject(i);
					// 根据JSON里的字段名一一对应

					bean.setitemid(jsonObjs.getString("itemid"));
					bean.setName(jsonObjs.getString("title"));
					bean.setprice(jsonObjs.getString("price"));
					bean.setprice2(jsonObjs.getString("price2"));
					bean.setchajia(jsonObjs.getString("chajia"));
					bean.setImgUrl(jsonObjs.getString("thumb"));
					bean.setgongxiao(jsonObjs.getString("gongxiao"));
					bean.setusername(jsonObjs.getString("username"));
					bean.setcuxiao(jsonObjs.getString("cuxiao"));
					bean.setfukuan(jsonObjs.getString("fukuan"));
					bean.setyoufei(jsonObjs.getString("youfei"));
					bean.setdingdan(jsonObjs.getString("dingdan"));
					bean.setwangzhi(jsonObjs.getString("wangzhi"));
					beanList.add(bean);

					// The adapter and click listener are rebound after each added entry, so after
					// a full loop they cover every parsed entry.
					mAdapter = new MyAdapter(Tab03Activity.this, mQueue, beanList);
					mListView.setAdapter(mAdapter);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							// Reads the tapped row's Bean by its position in beanList and sends
							// five of its fields as string extras.
							final String itemid = beanList.get(position).getitemid();
							final String title = beanList.get(position).getName();
							final String username = beanList.get(position).getusername();
							final String chajia = beanList.get(position).getchajia();
							final String wangzhi = beanList.get(position).getwangzhi();
							Intent intent = new Intent();
							intent.setClass(Tab03Activity.this,
									goodshowActivity.class);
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
		}
	};

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two-press exit: a press within 2000 ms of the last hint clears the cart and finishes,
		// while a slower press only shows the hint again and restarts the window.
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
		mQueue.stop();
	}

}
