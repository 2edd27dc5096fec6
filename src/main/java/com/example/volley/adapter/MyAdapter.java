/*
 * Binds a list of Bean objects to list rows, each inflated from one layout and showing the bean's
 * image, name and two price strings. Images are fetched through a Volley ImageLoader on the given
 * request queue. That loader is backed by an in-memory LRU cache keyed by URL and shared by every
 * row of this adapter. The list is kept by reference, so the row count and contents follow
 * whatever the list holds when the view asks.
 */
package com.example.volley.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.example.volley.entity.Bean;
import com.ixvazo.R;

import java.util.ArrayList;

/**
 * One row per Bean: its image, loaded through Volley, its name and its two prices.
 */
public class MyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private ArrayList<Bean> beanList;

	public MyAdapter(Context context, RequestQueue queue, ArrayList<Bean> beanList) {
		this.mInflater = LayoutInflater.from(context);
		this.beanList = beanList;
		this.mImageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			// sizeOf is not overridden, so the LruCache counts entries: the limit is 20 bitmaps
			// whatever their byte size.
			private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(20);

			@Override
			public Bitmap getBitmap(String url) {
				return mCache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				mCache.put(url, bitmap);
			}
		});
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list order does not
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row skips inflation, and every field below is set again so a reused row shows
		// none of its previous bean's data.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_goods_list, parent, false);
		}
		Bean bean = beanList.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.ggv_img);
		// Passing 0 for both resource ids means no placeholder or error image is set; the image
		// appears when the loader delivers it.
		mImageLoader.get(bean.getImgUrl(), ImageLoader.getImageListener(img, 0, 0));
		((TextView) convertView.findViewById(R.id.ggv_title)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.price)).setText(bean.getprice());
		((TextView) convertView.findViewById(R.id.price2)).setText(bean.getprice2());
		return convertView;
	}
}
