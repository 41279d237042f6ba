package com.rentario.client.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {
	/**
	 * Deletes a file, or a folder with everything in it. A missing file is left as it is.
	 */
	public static void delete(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// Children go first, because a folder that is not empty cannot be deleted.
					delete(child);
				}
			}
		}
		file.delete();
	}
}
