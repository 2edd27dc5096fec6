/*
 * Shows a grid of goods taken from a JSON goods list, keeping those whose comma-separated cid
 * contains this fragment's category id. The id comes from the "cid" argument set by newInstance,
 * with "18" used only when there is no bundle. onCreateView inflates the layout, records the
 * screen width, binds taps and then requests the list. The response callback turns each match into
 * a string map and installs gvAdapter, which loads the item's own thumbnail at a large square
 * size. Tapping a cell opens goodshowActivity for that item.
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
import com.ixvazo.goodshowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ggv index bao kuan
 *
 */
public class FirstFragment_zt extends Fragment {

    GridView ggv;
    private View view;
    private String[] froms;
    private int[] tos;
    private Context context;
    /**
     * Shared across all cells; each getView call passes a row's thumb address to it.
     */
    RemoteImageHelper lazyImageHelper=new RemoteImageHelper();
    gvAdapter gvadapter;
   List<Map<String,String>> list=new ArrayList<Map<String,String>>();
    WindowManager windowManager;
     /**
      * sw is the screen width in pixels, set before the request so that gvAdapter can size
      * thumbnails.
      */
     int sw , sh;
	 /**
	  * Used only if the fragment has no argument bundle; newInstance always attaches one.
	  */
	 String defaultCid="18";
     String ccid;
	
	public static FirstFragment_zt newInstance(String cid) {
	    	
	    	FirstFragment_zt newFragment = new FirstFragment_zt();
	        Bundle bundle = new Bundle();
	        // onCreate reads the id back from this key, and it is kept when the framework
	        // recreates the fragment.
	        bundle.putString("cid", cid);
	        newFragment.setArguments(bundle);
	        return newFragment;
	    }
	    @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
		    // Needed later by the response callback, which builds the adapter after the view has
		    // been returned.
		    context=this.getActivity().getApplicationContext();
	    	Bundle args = getArguments();
	    	ccid = args != null ? args.getString("cid") : defaultCid;
	    	
	    }  

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_fashion_zhuanti, container, false);
		windowManager = (WindowManager)getActivity()
				  .getSystemService(Context.WINDOW_SERVICE);
				   sw = windowManager.getDefaultDisplay().getWidth();
				   sh =windowManager.getDefaultDisplay().getHeight();
		ggv=(GridView)view.findViewById(R.id.ggv);
		// Four keys bind in order: thumb to ggv_img, price to price, title to ggv_title, linkurl
		// to ggv_url. They must be set before request() runs its callback.
		froms=new String[]{"thumb","price","title","linkurl"};
		tos=new int[] {R.id.ggv_img,R.id.price,R.id.ggv_title,R.id.ggv_url};
		// ccid must parse as a decimal integer; any other text throws here, before the listener
		// and request are set up.
		int cateId=Integer.parseInt(ccid); 
		// Binding the listener before the request is harmless, because the grid has no items to
		// tap until the adapter is installed.
		ggvItemClick();
		request(cateId);
		return view;
	}
	/**
     * 绑定ggv单击事件
     */
    private void ggvItemClick(){
   	 
    	ggv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id) {
    			GridView gv=(GridView) parent;
    			 HashMap<String,Object> map=(HashMap<String,Object>)gv.getItemAtPosition(position);
    			  // request() puts itemid, title, username and linkurl into every row, so these
    			  // lookups hold. The page (linkurl) goes on to goodshowActivity as wangzhi.
    			  String itemid=map.get("itemid").toString();
    	   			String title=map.get("title").toString();
    	   			String username=map.get("username").toString();
    	   			Intent intent = new Intent(getActivity(), goodshowActivity.class);
    	   			intent.putExtra("itemid", itemid);
    	   			intent.putExtra("title", title);
    	   			intent.putExtra("username", username);
    	   			// The extra key for the page is wangzhi, so the receiving activity must read
    	   			// that name.
    	   			intent.putExtra("wangzhi", map.get("linkurl").toString());
    	   			startActivity(intent);
   			
    		}
    		
    	   		
    	});
    }
	
private void request(final int cateId) {
	// Created per call and captured by the handler, which fills it and then wraps it in the
	// adapter.
	ArrayList<Map<String,String>> ls=new ArrayList<Map<String, String>>();
    String url = "http://www.pharmacy-shop.example/soap/Recommend1/";
    // The GET completes asynchronously; onSuccess runs after this method and onCreateView have
    // returned.
    HttpRequest.get(url, new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        
            try {
                JSONArray goodslist=response.getJSONArray("goodslist");
                int length=goodslist.length();
               for(int i=0;i<length;i++){
               	try {
                   JSONObject oj=goodslist.getJSONObject(i);
                   String cid= oj.getString("cid");
                   // A goods item is kept when any piece of its cid equals cateId. For cateId 18,
                   // "17,18" matches on the second piece. "18,18" matches twice and shows the item
                   // twice.
                   String [] cids=cid.split(",");
                   for(int j=0;j<cids.length;j++){
             		 // A piece that is not a plain integer, such as " 18" or the empty piece in
             		 // "17,,18", throws NumberFormatException. The catch below then skips this
             		 // item.
             		 if(cateId==Integer.parseInt(cids[j])){
             			// Alongside the four bound keys, each row carries itemid and username for
             			// the tap handler.
             			Map<String,String> m=new HashMap<String,String>();
                          m.put("title",oj.getString("title"));
                          m.put("itemid",oj.getString("itemid"));
          	   			m.put("username",oj.getString("username"));
                   		m.put("price", oj.getString("price"));
                          // Unlike the category grids, the thumbnail address is taken from the
                          // item's own "thumb" field.
                          m.put("thumb", oj.getString("thumb"));
                          m.put("linkurl", "http://www.pharmacy-shop.example/mall/"+oj.getString("linkurl"));
                          ls.add(m); 
             		 }
                   }
                 

               	} catch (NumberFormatException | JSONException e) {
               		// Skips only this item. For cateId 18 and cid "18,q", the row is added before
               		// "q" throws and stays in the list.
               		e.printStackTrace();
               	}
               }
                
                 // The adapter is set only after the whole list has been scanned. A response
                 // without the list leaves the grid without a new adapter.
                 gvadapter=new gvAdapter(context, ls, R.layout.item_goods_baokuan, froms,tos);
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
     * SimpleAdapter binds price, title and link; the override then loads the thumbnail remotely
     * and fixes its size.
     */
    private class gvAdapter extends SimpleAdapter{

		public gvAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view=super.getView(position, convertView, parent);
			Map<String,Object> record=(Map<String,Object>)getItem(position);
			ImageView ggvimg=(ImageView) view.findViewById(R.id.ggv_img);
			// Every row from request() has "thumb", so this lookup finds a value.
			lazyImageHelper.loadImage(ggvimg, record.get("thumb").toString());
			ViewGroup.LayoutParams para = ggvimg.getLayoutParams();
			// The size is 45% of the screen width, rounded up: sw 1080 gives 486.0, so 486; sw 721
			// gives 324.45, so 325. Both sides get this value, so the image box is square.
			final int size=(int) Math.ceil(sw*0.450);
			para.width = size;
			para.height = size;
			ggvimg.setLayoutParams(para);
			return view;
		}
		
    }
}
