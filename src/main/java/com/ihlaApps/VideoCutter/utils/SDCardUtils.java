/*
 * Defines the app folder on external storage and its tmp subfolder, which is created once when the
 * class loads, and deletes the direct entries of a folder.
 */
package com.ihlaApps.VideoCutter.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtils {

	public static final String FOLDER_APP = Environment.getExternalStorageDirectory() + File.separator + "VideoCutter";
	public static final String FOLDER_TMP = FOLDER_APP + File.separator + "tmp";

	static {
		new File(FOLDER_TMP).mkdirs();
	}

	public static void deleteFilesInFolder(String folder) {
		for (File file : new File(folder).listFiles()) {
			file.delete();
		}
	}
}
