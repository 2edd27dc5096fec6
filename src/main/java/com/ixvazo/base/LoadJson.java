/*
 * Holds only a private path: the download_test folder on external storage.
 */
package com.ixvazo.base;

import android.os.Environment;

public class LoadJson {

	    // 设置存放图片的目录  
	    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory()  
	            + "/download_test/";  

}
