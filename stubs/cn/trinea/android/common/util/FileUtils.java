// Stand-in for trinea's common FileUtils, written from this project's callers.
package cn.trinea.android.common.util;

import java.io.File;

public class FileUtils {
	/** Makes the folder and its parents; true when it exists afterwards. */
	public static boolean makeDirs(String filePath) {
		if (filePath == null || filePath.length() == 0) {
			return false;
		}
		File folder = new File(filePath);
		// Makes the whole path a folder here, whereas trinea's makeDirs makes only the part of
		// filePath before its last separator.
		return folder.isDirectory() || folder.mkdirs();
	}
}
