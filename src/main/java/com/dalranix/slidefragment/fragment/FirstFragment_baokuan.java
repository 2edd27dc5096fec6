/*
 * Shows a grid of goods for one category id. onCreate takes the id from the fragment arguments, or
 * defaultCid when there are none. onCreateView measures the screen, sets up the key-to-view
 * mapping and the click handler, then sends an HTTP GET. Its callback keeps only goods whose
 * comma-separated cid list contains the id and turns each into a string map. gvAdapter binds those
 * maps into item views and sizes each thumbnail from the screen width. Tapping a cell opens
 * goodshowActivity with that item's itemid, title, username and wangzhi values.
 */
package com.dalranix.slidefragment.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixvazo.R;
import com.ixvazo.base.HttpRequest;
import com.ixvazo.base.RemoteImageHelper;
import com.ixvazo.goodshowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment_baokuan extends Fragment {

	
	/**
	 * Application context set in onCreate; the network callback later passes it to gvAdapter.
	 */
	private Context context;
	RemoteImageHelper lazyImageHelper=new RemoteImageHelper();
	GridView ggv;
	WindowManager windowManager;
	/**
	 * Screen width in pixels, set in onCreateView; gvAdapter.getView sizes every thumbnail from
	 * it.
	 */
	int sw;
	int sh;
	/**
	 * froms and tos are parallel arrays: froms[k] names the map key whose value SimpleAdapter
	 * binds into the view with id tos[k].
	 */
	private String[] froms ;
	private int[] tos;
	String ccid;
	gvAdapter gvadapter;
	List<Map<String, String>> list =new ArrayList<Map<String, String>>();
	private View view;
    /**
     * Used only when the fragment has no arguments bundle; it must parse as an int because
     * onCreateView passes the id to Integer.parseInt.
     */
    String defaultCid="17";
	
    
    
    
    /**
     * Puts cid into the arguments bundle that onCreate reads back; cid must be a decimal integer
     * string or onCreateView throws NumberFormatException.
     */
    public static FirstFragment_baokuan newInstance(String cid) {
		FirstFragment_baokuan myFragment = new FirstFragment_baokuan();

		Bundle bundle = new Bundle();
		bundle.putString("cid", cid);
		myFragment.setArguments(bundle);

		return myFragment;
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity().getApplicationContext();
		//用于fragment的参数传递
		
		Bundle args = getArguments();
		// defaultCid applies only when there is no bundle at all; a bundle without "cid" leaves
		// ccid null, which parseInt in onCreateView then rejects.
		ccid = (args != null) ? args.getString("cid") : defaultCid;

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_fashion_baokuan, container, false);
		
		
		  //获得系统Window服务
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        sw = windowManager.getDefaultDisplay().getWidth();
        sh = windowManager.getDefaultDisplay().getHeight();
		ggv=(GridView) view.findViewById(R.id.ggv);
		froms = new String[] { "thumb", "price", "title","linkurl","price2","dingdan","liyou"};
		tos = new int[] {R.id.ggv_img,R.id.price,R.id.ggv_title,R.id.ggv_url,R.id.price2,R.id.dingdan,R.id.liyou};
		// froms, tos and sw are all set before request, since the response callback and the
		// adapter read them.
		int cateId=Integer.parseInt(ccid);
		ggvItemClick();
		// The grid gets its adapter only inside the response callback, so it shows no cells until
		// then.
		request(cateId);
		return view;
	}
	
	private void ggvItemClick(){
		ggv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {				
				//获取GridView控件
				GridView gv=(GridView)parent;

				//获取HashMap
				@SuppressWarnings("unchecked")
				HashMap<String,Object> hm=(HashMap<String,Object>)gv.getItemAtPosition(position);
				// request puts these four keys into every map it builds, so none of these lookups
				// returns null, and the HashMap cast holds because request creates HashMaps.
				String itemid=hm.get("itemid").toString();
				String title=hm.get("title").toString();
				String username=hm.get("username").toString();
				String wangzhi=hm.get("wangzhi").toString();
				
				//创建Intent对象
				Intent intent=new Intent(getActivity(),goodshowActivity.class);								
				intent.putExtra("itemid", itemid);
				intent.putExtra("title", title);
				intent.putExtra("username", username);
				intent.putExtra("wangzhi", wangzhi);
				startActivity(intent);
			}
		});		
}
	

	/**
	 * A fresh list is filled on each call and the grid's adapter is replaced, so repeated calls do
	 * not pile up entries.
	 */
	private void request(final int cateId) {
		final ArrayList<Map<String, String>> ls=new ArrayList<Map<String, String>>();
		String url = "http://www.shop-one.example/soap/android/baokuan/";
		HttpRequest.get(url,new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// A response without a goodslist array throws JSONException to the
							// outer catch, and the grid is left without an adapter.
							JSONArray goodslist = response.getJSONArray("goodslist");
							int listLength = goodslist.length();
							for (int i = 0; i < listLength; i++) {
								// Per-item try: a malformed item is logged and skipped, and the
								// loop goes on with the next one.
								try {
								
								JSONObject oj=goodslist.getJSONObject(i);
								String[] cids=oj.getString("cid").split(",");
								// Example: with cateId 17 and cid "3,17", the second entry matches
								// and the item is added. If the same id appears twice, the item is
								// added twice. An item already added by an earlier entry stays in
								// the list even if a later entry fails to parse.
								for(int j=0;j<cids.length;j++){
									// Each entry must be a plain integer; a NumberFormatException
									// skips this item.
									if(cateId==Integer.parseInt(cids[j])){
									Map<String, String> map = new HashMap<String, String>();
									map.put("title", oj.getString("title"));
									map.put("itemid", oj.getString("itemid"));
									map.put("username", oj.getString("username"));
									// Both prices get a currency sign prefix and the order count
									// gets a text suffix, so the values are ready to display as
									// is.
									map.put("price", "￥"+oj.getString("price"));
									map.put("price2", "￥"+oj.getString("price2"));
									map.put("thumb", oj.getString("thumb"));
									map.put("dingdan", oj.getString("dingdan")+"人购买");
									map.put("wangzhi", oj.getString("wangzhi"));
									map.put("liyou", oj.getString("liyou"));
									
									// The add comes after every put, so a missing JSON key throws
									// before a half-filled map reaches the list.
									ls.add(map);
									}
									
								}
								} catch (NumberFormatException | JSONException e) {
									e.printStackTrace();
								}
							}
							gvadapter = new gvAdapter(context, ls,
									R.layout.item_goods_baokuan, froms, tos);
							// An empty result still sets an adapter, one with no cells.
							ggv.setAdapter(gvadapter);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	
	
	/**
	 * SimpleAdapter binds the froms/tos values; this subclass then strikes through price2, loads
	 * the remote thumbnail and makes it square.
	 */
	private class gvAdapter extends SimpleAdapter {

		public gvAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);

			@SuppressWarnings("unchecked")
			final Map<String, Object> mapItem = (Map<String, Object>) getItem(position);
			TextView price2=(TextView) view.findViewById(R.id.price2);
			// setFlags replaces the paint's flags with strike-through plus anti-aliasing instead
			// of adding to the existing flags.
			price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG
    				);
			ImageView img = (ImageView) view.findViewById(R.id.ggv_img);
            // Loads the thumb URL into the image view after the superclass has bound the row.
            lazyImageHelper.loadImage(img, mapItem.get("thumb").toString());
			ViewGroup.LayoutParams params=img.getLayoutParams();
			// The square side is 45% of the screen width, rounded up; for example, sw 1001 gives
			// 450.45, so the image is 451 pixels wide and high.
			int size=(int) Math.ceil(sw*0.45);
			params.width=size;
			params.height=size;
		    img.setLayoutParams(params);
			return view;
		}
	}}
