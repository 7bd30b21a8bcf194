/*
 * Storage path helpers: hasSDCard reports whether external storage is mounted. getRootFilePath
 * uses that to return either the external storage root or a path under the data directory, ending
 * in a slash either way.
 */
package com.fs.vizsky.callplane.user.volley.util;

import android.os.Environment;

public class CommonUtil {
	/**
	 * 判断是否插有SD卡
	 * @return
	 */
	public static boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		if(status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取根目录文件路径
	 * 
	 * @return 根目录文件路径
	 */
	public static String getRootFilePath() {
		if(hasSDCard()){
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}else{
			// Used when external storage is not mounted; "/data/" is appended to the data
			// directory's path.
			return Environment.getDataDirectory().getAbsolutePath() + "/data/";
		}
	}
}
