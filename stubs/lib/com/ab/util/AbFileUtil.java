// Stand-in for the andbase library's AbFileUtil: the folder for pictures on external storage.
package com.ab.util;

import android.os.Environment;

import java.io.File;

public class AbFileUtil {

	/** The picture folder on external storage, created if missing; "" when no storage is mounted. */
	public static String getImageDownFullDir() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "";
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "image");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
