/*
 * Shows a grid of category tiles for one parent id. onCreate takes the id from the arguments, or
 * defaultCid when there is no bundle. onCreateView measures the screen, sets the key-to-view
 * mapping, sends an HTTP GET and attaches the click handler. The callback keeps categories whose
 * comma-separated cid list contains the id, and builds each tile's thumbnail and link addresses
 * from the category's catid and linkurl. gvAdapter sizes the square icons from the screen width.
 * Tapping a tile opens opengoodsActivity with that category's catid and catname.
 */
package com.dalranix.slidefragment.fragment;

import android.content.Context;
import android.content.Intent;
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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixvazo.R;
import com.ixvazo.base.HttpRequest;
import com.ixvazo.base.RemoteImageHelper;
import com.ixvazo.opengoodsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment_index_cat extends Fragment {

	
	/**
	 * Application context from onCreate, passed to gvAdapter once the category list arrives.
	 */
	private Context context;
	RemoteImageHelper lazyImageHelper=new RemoteImageHelper();
	GridView ggv;
	WindowManager windowManager;
	/**
	 * Screen width in pixels, set in onCreateView and read by gvAdapter.getView for icon size.
	 */
	int sw;
	int sh;
	/**
	 * froms[k] is the row-map key bound into the view with id tos[k]: the icon, the name and the
	 * link text.
	 */
	private String[] froms ;
	private int[] tos;
	String ccid;
	gvAdapter gvadapter;
	List<Map<String, String>> list =new ArrayList<Map<String, String>>();
	private View view;
    /**
     * Used only when there is no arguments bundle; it must parse as an int in onCreateView.
     */
    String defaultCid="16";
	
    
    
    
    /**
     * Puts cid into the arguments for onCreate; it must be a decimal integer string.
     */
    public static FirstFragment_index_cat newInstance(String cid) {
		FirstFragment_index_cat myFragment = new FirstFragment_index_cat();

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
		// With a bundle but no "cid" entry, ccid becomes null and parseInt in onCreateView throws.
		ccid = (args != null) ? args.getString("cid") : defaultCid;

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_fashion_main_cat_top, container, false);
		
		
		  //获得系统Window服务
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        sw = windowManager.getDefaultDisplay().getWidth();
        sh = windowManager.getDefaultDisplay().getHeight();
		ggv=(GridView) view.findViewById(R.id.ggv);
		froms = new String[] { "thumb", "catname", "linkurl"};
		tos = new int[] {R.id.ggv_img,R.id.ggv_title,R.id.ggv_url};
		// froms, tos and sw are set before request because the callback and adapter use them.
		int cateId=Integer.parseInt(ccid);
		request(cateId);
		// The listener belongs to the grid, not the adapter, so setting it after request still
		// covers the adapter the callback attaches later.
		ggvItemClick();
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
				// catid and catname are put into every row map by request, so neither lookup
				// returns null.
				String cid=hm.get("catid").toString();
				String catname=hm.get("catname").toString();
				
				
				//创建Intent对象
				Intent intent=new Intent(getActivity(),opengoodsActivity.class);								
				intent.putExtra("catid", cid);
				intent.putExtra("catname", catname);
				startActivity(intent);
			}
		});		
}
	

	/**
	 * Each call builds a new list and a new adapter, so a repeat call replaces the tiles instead
	 * of adding to them.
	 */
	private void request(final int cateId) {
		final ArrayList<Map<String, String>> ls=new ArrayList<Map<String, String>>();
		String url = "http://www.shop-one.example/soap/catss/";
    	HttpRequest.get(url,new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						// A response without a catlist array throws JSONException to the outer
						// catch, and the grid gets no adapter.
						JSONArray catlist = response.getJSONArray("catlist");
						int catlistLength = catlist.length();
						for (int i = 0; i < catlistLength; i++) {
							// A bad category is logged and skipped; the loop carries on with the
							// next one.
							try {
							
							JSONObject oj=catlist.getJSONObject(i);
							String[] cids=oj.getString("cid").split(",");
							// Example: cateId 16 with cid "16,20" matches at once. A repeated id
							// adds the category once per repeat, and a category added before a
							// later unparsable entry stays.
							for(int j=0;j<cids.length;j++){
								// A non-numeric id skips this category through
								// NumberFormatException.
								if(cateId==Integer.parseInt(cids[j])){
								Map<String, String> map = new HashMap<String, String>();						
								map.put("catname", oj.getString("catname"));
								map.put("catid", oj.getString("catid"));															
								// The thumbnail address is built from catid, not read from the
								// JSON; for example, catid 5 yields an image named 5.jpg in the
								// fixed icon folder.
								map.put("thumb","http://www.shop-one.example/skin/default/icon/fenlei/"+ oj.getString("catid") +".jpg");
								// The feed's linkurl is appended to a fixed site path and bound to
								// ggv_url as text.
								map.put("linkurl", "http://www.shop-one.example/mall/"+oj.getString("linkurl"));
								
								// Added only after every put succeeds, so a missing key drops the
								// category before a partial map is stored.
								ls.add(map);
								}
								
							}
							} catch (NumberFormatException | JSONException e) {
								e.printStackTrace();
							}
						}
						gvadapter = new gvAdapter(context, ls,
								R.layout.item_goods_main_cat_top, froms, tos);
						ggv.setAdapter(gvadapter);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
	}

	
	
	private class gvAdapter extends SimpleAdapter {

		public gvAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super.getView binds the name and link text; the thumb value is then loaded through
			// the image helper below.
			View view = super.getView(position, convertView, parent);

			@SuppressWarnings("unchecked")
			final Map<String, Object> mapItem = (Map<String, Object>) getItem(position);
			
			ImageView img = (ImageView) view.findViewById(R.id.ggv_img);
            lazyImageHelper.loadImage(img, mapItem.get("thumb").toString());
			ViewGroup.LayoutParams params=img.getLayoutParams();
			// Icons are 20% of the screen width, rounded up; for example, sw 1001 gives 200.2, so
			// 201 pixels square.
			int size=(int) Math.ceil(sw*0.2);
			params.width=size;
			params.height=size;
		    img.setLayoutParams(params);
			return view;
		}
	}}
