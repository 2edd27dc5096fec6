/*
 * Supports the banner in two ways. The first is a blocking HTTP GET that returns either a decoded
 * bitmap or the body as UTF-8 text. The second converts a list of banner items to and from a JSON
 * array of objects keyed "image_src", "image_url" and "title". fromJson and toJson use the same
 * three keys, so a list written by one can be read back by the other.
 */
package com.ixvazo.ad.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixvazo.ad.object.WebServiceItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner helpers: an HTTP download and the JSON form of the banner list.
 */
public class Utils {

	/**
	 * Fetches url; returns the decoded Bitmap when type is Bitmap.class, else the body as UTF-8
	 * text.
	 */
	public static Object getData(String url, Class<?> type) throws Exception {
		// This is a blocking network call, so it must run off the main thread; RemoteImageHelper
		// calls it from a worker thread.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			// For bitmaps the stream goes straight to the decoder, which yields null when the
			// bytes are not an image, so callers must check for null.
			if (type == Bitmap.class) {
				return BitmapFactory.decodeStream(in);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Collecting every byte before decoding keeps intact a multi-byte UTF-8 character that
			// spans two 4096-byte reads.
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			// This runs on every path, including a thrown IOException, so the connection is
			// released either way.
			conn.disconnect();
		}
	}

	public static List<WebServiceItem> fromJson(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<WebServiceItem> list = new ArrayList<WebServiceItem>();
		for (int i = 0; i < array.length(); i++) {
			// getString throws JSONException when any of the three keys is missing, which aborts
			// the whole list instead of skipping that entry.
			JSONObject oj = array.getJSONObject(i);
			list.add(new WebServiceItem(oj.getString("image_src"),
					oj.getString("image_url"), oj.getString("title")));
		}
		return list;
	}

	public static String toJson(List<WebServiceItem> list) throws JSONException {
		JSONArray array = new JSONArray();
		for (WebServiceItem item : list) {
			JSONObject oj = new JSONObject();
			oj.put("image_src", item.getimage_src());
			oj.put("image_url", item.getimage_url());
			oj.put("title", item.getmTitle());
			array.put(oj);
		}
		return array.toString();
	}
}
