/*
 * Measures a file or folder in bytes, KB or MB, and deletes a folder tree depth first.
 */
package com.zenvirio.shopApp.utils;

import java.io.File;

public class FileSizeUtil {

	/**
	 * 文件或文件夹的大小，sizeType：1 B，2 KB，3 MB
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		File file = new File(filePath);
		double size = file.isDirectory() ? FileUtil.getFolderSize(file) : file.length();
		if (sizeType == 2) {
			// For example, 1536 bytes with sizeType 2 gives 1.5; any type other than 2 or 3
			// returns bytes.
			return size / 1024;
		} else if (sizeType == 3) {
			return size / 1024 / 1024;
		}
		return size;
	}

	/**
	 * 删除文件夹及其中的文件
	 */
	public static boolean deleteDirectory(String filePath) {
		File file = new File(filePath);
		// listFiles returns null for a plain file or a missing path, which is where the recursion
		// stops.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteDirectory(f.getAbsolutePath());
			}
		}
		// Children are deleted before their parent, and only this last result is returned.
		return file.delete();
	}
}
