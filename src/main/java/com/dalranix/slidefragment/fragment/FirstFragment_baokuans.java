/*
 * Shows a grid of goods for one category id, using the same flow as the other goods grids but a
 * different feed and six bound fields with no "liyou". onCreate takes the id from the arguments,
 * or defaultCid when there is no bundle. onCreateView measures the screen, sets the key-to-view
 * mapping and the click handler, then sends an HTTP GET. The callback keeps goods whose
 * comma-separated cid list contains the id, and gvAdapter renders them with square thumbnails. A
 * tap opens goodshowActivity with the item's itemid, title, username and wangzhi values.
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

public class FirstFragment_baokuans extends Fragment {

	
	/**
	 * Application context kept from onCreate and handed to gvAdapter when the response arrives.
	 */
	private Context context;
	RemoteImageHelper lazyImageHelper=new RemoteImageHelper();
	GridView ggv;
	WindowManager windowManager;
	/**
	 * Screen width in pixels, read in onCreateView and used by gvAdapter.getView to size
	 * thumbnails.
	 */
	int sw;
	int sh;
	/**
	 * Parallel arrays: the value under froms[k] in each row map is bound into the view whose id is
	 * tos[k].
	 */
	private String[] froms ;
	private int[] tos;
	String ccid;
	gvAdapter gvadapter;
	List<Map<String, String>> list =new ArrayList<Map<String, String>>();
	private View view;
    /**
     * Fallback id used only when no arguments bundle exists; it has to parse as an int for
     * onCreateView.
     */
    String defaultCid="19";
	
    
    
    
    /**
     * Stores cid in the arguments bundle for onCreate; a non-numeric cid makes onCreateView throw
     * NumberFormatException.
     */
    public static FirstFragment_baokuans newInstance(String cid) {
		FirstFragment_baokuans myFragment = new FirstFragment_baokuans();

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
		// A bundle that lacks "cid" gives null rather than defaultCid, and Integer.parseInt later
		// rejects null.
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
		froms = new String[] { "thumb", "price", "title","linkurl","price2","dingdan"};
		tos = new int[] {R.id.ggv_img,R.id.price,R.id.ggv_title,R.id.ggv_url,R.id.price2,R.id.dingdan};
		// froms, tos and sw are set before request because the response callback and the adapter
		// depend on them.
		int cateId=Integer.parseInt(ccid);
		ggvItemClick();
		// The adapter is attached only in the response callback, so the grid is empty until a
		// response comes back.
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
				// Every map built in request carries these keys, so toString never meets null
				// here; the cast to HashMap matches the maps request creates.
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
	 * Each call fills a new list and swaps in a new adapter, so earlier results are replaced
	 * rather than appended.
	 */
	private void request(final int cateId) {
		final ArrayList<Map<String, String>> ls=new ArrayList<Map<String, String>>();
		String url = "http://www.shop-two.example/soap/android/baokuans/";
		HttpRequest.get(url,new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// If the response has no goodslist array, JSONException reaches the
							// outer catch and no adapter is set.
							JSONArray goodslist = response.getJSONArray("goodslist");
							int listLength = goodslist.length();
							for (int i = 0; i < listLength; i++) {
								// The inner try logs and drops a single bad item while the loop
								// continues with the rest.
								try {
								
								JSONObject oj=goodslist.getJSONObject(i);
								String[] cids=oj.getString("cid").split(",");
								// Example: cateId 19 with cid "19,4" matches on the first entry. A
								// repeated id adds the item once per repeat, and an item added
								// before a later unparsable entry is kept.
								for(int j=0;j<cids.length;j++){
									// One non-numeric id skips this item through
									// NumberFormatException.
									if(cateId==Integer.parseInt(cids[j])){
									Map<String, String> map = new HashMap<String, String>();
									map.put("title", oj.getString("title"));
									map.put("itemid", oj.getString("itemid"));
									map.put("username", oj.getString("username"));
									// Prices get a currency sign in front and the order count gets
									// a text suffix, so the stored strings are display-ready.
									map.put("price", "￥"+oj.getString("price"));
									map.put("price2", "￥"+oj.getString("price2"));
									map.put("thumb", oj.getString("thumb"));
									map.put("dingdan", oj.getString("dingdan")+"人购买");
									map.put("wangzhi", oj.getString("wangzhi"));
									
									// Added only after all puts succeed, so a missing key drops
									// the item before a partial map enters the list.
									ls.add(map);
									}
									
								}
								} catch (NumberFormatException | JSONException e) {
									e.printStackTrace();
								}
							}
							gvadapter = new gvAdapter(context, ls,
									R.layout.item_goods_baokuan, froms, tos);
							// An empty result still attaches an adapter, just one with no cells.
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
	 * After SimpleAdapter binds the mapped text, this subclass crosses out price2, loads the
	 * thumbnail from its URL and squares the image.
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
			// setFlags overwrites the paint's existing flags with strike-through and anti-aliasing
			// rather than combining with them.
			price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG
    				);
			ImageView img = (ImageView) view.findViewById(R.id.ggv_img);
            // The remote load starts after super.getView has bound the row.
            lazyImageHelper.loadImage(img, mapItem.get("thumb").toString());
			ViewGroup.LayoutParams params=img.getLayoutParams();
			// Side length is the screen width times 0.45, rounded up; for example, sw 1001 gives
			// 450.45, so 451 pixels square.
			int size=(int) Math.ceil(sw*0.45);
			params.width=size;
			params.height=size;
		    img.setLayoutParams(params);
			return view;
		}
	}}
