/*
 * Names output clips and checks whether a name already exists in the app folder;
 * createFileName(name, type) ignores type and appends .mp4.
 */
package com.ihlaApps.VideoCutter.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MovieUtils {

	public static String createFileName() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	}

	public static String createFileName(String name, int type) {
		return name + ".mp4";
	}

	public static boolean isExistFile(String name) {
		return new File(SDCardUtils.FOLDER_APP, name).exists();
	}
}
