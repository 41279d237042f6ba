package com.rentario.client.constant;

import com.rentario.client.application.ClientApplication;

import java.io.File;

/**
 * Folders for the material of an order: photos, the sound recording and camera shots, all under
 * one base folder in the app's own external files folder (its internal one when there is no
 * external storage). Callers create the folders before writing.
 */
public class StoragePaths {
	/**
	 * Computed when the class first loads, so the application must have been created by then.
	 */
	public static final String baseDir = new File(root(), "material").getPath();

	public static final String imageDir = baseDir + "/image";

	public static final String audioDir = baseDir + "/audio";

	public static final String tempDir = baseDir + "/temp";

	private static File root() {
		File dir = ClientApplication.getInstance().getExternalFilesDir(null);
		// getExternalFilesDir gives null when external storage is not available.
		return dir != null ? dir : ClientApplication.getInstance().getFilesDir();
	}
}
