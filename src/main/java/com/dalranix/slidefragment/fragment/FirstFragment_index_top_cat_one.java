/*
 * Fetches a category list as JSON and shows, in a grid, the entries whose comma-separated cid
 * contains this fragment's id. The id comes from the arguments written by newInstance, with "20"
 * used only when there is no bundle. onCreateView inflates the layout, records the screen width,
 * requests the list and binds taps. The response callback builds one string map per match and
 * installs gvAdapter, which adds a remote thumbnail sized from the screen width. A tap opens
 * opengoodsActivity with that cell's category id and name.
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

/**
 * ggv index cat top
 *
 */
public class FirstFragment_index_top_cat_one extends Fragment {

    GridView ggv;
    private View view;
    private String[] froms;
    private int[] tos;
    private Context context;
    /**
     * Shared by every cell: gvAdapter.getView passes each thumb address to it.
     */
    RemoteImageHelper lazyImageHelper=new RemoteImageHelper();
    gvAdapter gvadapter;
   List<Map<String,String>> list=new ArrayList<Map<String,String>>();
    WindowManager windowManager;
     /**
      * sw is assigned in onCreateView before request() starts, so gvAdapter always sees the real
      * width.
      */
     int sw , sh;
	 /**
	  * Used only if getArguments() returns null; fragments built by newInstance always carry a
	  * bundle.
	  */
	 String defaultCid="20";
	 String ccid;
	
	public static FirstFragment_index_top_cat_one newInstance(String cid) {
	    	
	    	FirstFragment_index_top_cat_one newFragment = new FirstFragment_index_top_cat_one();
	        Bundle bundle = new Bundle();
	        // onCreate reads this same key, and arguments are kept when the framework recreates
	        // the fragment.
	        bundle.putString("cid", cid);
	        newFragment.setArguments(bundle);
	        return newFragment;
	    }
	    @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
		    // The response callback builds the adapter with this context after the view methods
		    // have returned, so it must be kept in a field.
		    context=this.getActivity().getApplicationContext();
	    	Bundle args = getArguments();
	    	ccid = args != null ? args.getString("cid") : defaultCid;
	    	
	    }  

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_fashion_main_cat_top, container, false);
		windowManager = (WindowManager)getActivity()
				  .getSystemService(Context.WINDOW_SERVICE);
				   sw = windowManager.getDefaultDisplay().getWidth();
				   sh =windowManager.getDefaultDisplay().getHeight();
		ggv=(GridView)view.findViewById(R.id.ggv);
		// Position i of froms binds to position i of tos: thumb to ggv_img, catname to ggv_title,
		// linkurl to ggv_url. They are set before request() runs because the callback needs them.
		froms=new String[]{"thumb","catname","linkurl"};
		tos=new int[] {R.id.ggv_img,R.id.ggv_title,R.id.ggv_url};
		//数据分配
		int cateId=Integer.parseInt(ccid); 
		// The request is started before the listener is bound; order does not matter because the
		// grid has no items until the response arrives.
		request(cateId);
         ggvItemClick();
		return view;
	}

	/**
     * click ggv
     */
    private void ggvItemClick(){
   	 
    	ggv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id) {
    			GridView gv=(GridView) parent;
   			 // Items are the HashMaps added in request(), each holding catid and catname, so the
   			 // cast and both lookups hold.
   			 HashMap<String,Object> map=(HashMap<String,Object>)gv.getItemAtPosition(position);
   			 String cid=map.get("catid").toString();
   			String catname=map.get("catname").toString();
   			Intent intent = new Intent(getActivity(), opengoodsActivity.class);
   			intent.putExtra("catid", cid);
   			intent.putExtra("catname", catname);
   			// opengoodsActivity receives the category as the string extras "catid" and "catname".
   			startActivity(intent);
 			
    		}
    		
    	   		
    	});
    }
	
	private void request(final int cateId) {
		// Built per call and captured by the anonymous handler, which fills it and then wraps it
		// in the adapter.
		ArrayList<Map<String,String>> ls=new ArrayList<Map<String, String>>();
	    String url = "http://www.pharmacy-shop.example/soap/cats1/";
	    // The handler runs when the asynchronous GET completes, not during this call.
	    HttpRequest.get(url, new JsonHttpResponseHandler() {
	        @Override
	        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
	            try {
	                JSONArray catlist=response.getJSONArray("catlist");
	                int length=catlist.length();
	               for(int i=0;i<length;i++){
	               	try {
	                   JSONObject oj=catlist.getJSONObject(i);
	                   String cid= oj.getString("cid");
	                   // A match is any piece equal to cateId. For cateId 20, "20,21" matches on
	                   // the first piece and "21,22" does not match. "20,20" matches twice and
	                   // yields two identical rows.
	                   String [] cids=cid.split(",");
	                   for(int j=0;j<cids.length;j++){
	             		 // A non-integer piece, such as " 20" or the empty piece in "20,,21",
	             		 // throws NumberFormatException. The catch below then skips this entry.
	             		 if(cateId==Integer.parseInt(cids[j])){
	             			// Each match becomes a string map keyed by the names in froms, plus
	             			// catid for the tap handler.
	             			Map<String,String> m=new HashMap<String,String>();
	                          m.put("catname",oj.getString("catname"));
	                          m.put("catid",oj.getString("catid"));
	                          // The thumbnail address is derived from catid in a fixed icon folder
	                          // rather than taken from the response.
	                          m.put("thumb", "http://www.pharmacy-shop.example/skin/default/icon/fenlei/"+oj.getString("catid")+".jpg");
	                          m.put("linkurl", "http://www.pharmacy-shop.example/mall/"+oj.getString("linkurl"));
	                          ls.add(m); 
	             		 }
	                   }
	                 

	               	} catch (NumberFormatException | JSONException e) {
	               		// Drops only the current entry. A row added before the failure stays: for
	               		// cateId 20 and cid "20,abc", the row is added before "abc" throws.
	               		e.printStackTrace();
	               	}
	               }
	                 // The adapter is set only once the whole list has been scanned. A response
	                 // without the list gets no new adapter.
	                 gvadapter=new gvAdapter(context, ls, R.layout.item_goods_main_cat_top, froms, tos);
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
     * SimpleAdapter binds the mapped fields; the override then replaces the thumbnail with a
     * remote load and fixes its size.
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
			// Rows from request() all contain "thumb", so this lookup finds a value.
			lazyImageHelper.loadImage(ggvimg, record.get("thumb").toString());
			ViewGroup.LayoutParams para = ggvimg.getLayoutParams();
			// The side is a fifth of sw, rounded up. sw 720 gives 144.0, so 144; sw 1082 gives
			// 216.4, so 217. Both sides get the same value, so the image box is square.
			final int size=(int) Math.ceil(sw*0.200);
			para.width = size;
			para.height = size;
			ggvimg.setLayoutParams(para);
			return view;
		}
		
    }
}
