package com.ixvazo.base;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ixvazo.ad.utils.Utils;

/**
 * Downloads an image off the main thread and sets it on the view; a failed download leaves the
 * view as it is.
 */
public class RemoteImageHelper {
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void loadImage(final ImageView imageView, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap bitmap = (Bitmap) Utils.getData(url, Bitmap.class);
					if (bitmap != null) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
