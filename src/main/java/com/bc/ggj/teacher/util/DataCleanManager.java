/*
 * Static helpers that empty the app's internal cache, external cache and files directories and
 * delete its databases; the directory helpers remove contents recursively and keep each top
 * directory itself.
 */
package com.bc.ggj.teacher.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 描述：清除本应用的缓存、数据库和文件（设置页“清除缓存”）
 */
public class DataCleanManager {

	/** 清除内部缓存 /data/data/包名/cache 下的内容 */
	public static void cleanInternalCache(Context context) {
		deleteChildren(context.getCacheDir());
	}

	/** 清除外部存储上的缓存 Android/data/包名/cache 下的内容（已挂载时） */
	public static void cleanExternalCache(Context context) {
		// Skipped unless external storage is mounted; getExternalCacheDir may still return null,
		// which deleteChildren ignores.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteChildren(context.getExternalCacheDir());
		}
	}

	/** 删除本应用的全部数据库 */
	public static void cleanDatabases(Context context) {
		String[] names = context.databaseList();
		if (names == null) {
			return;
		}
		for (String name : names) {
			context.deleteDatabase(name);
		}
	}

	/** 清除 /data/data/包名/files 下的内容 */
	public static void cleanFiles(Context context) {
		deleteChildren(context.getFilesDir());
	}

	/** 删除目录下的全部文件和子目录，目录本身保留 */
	private static void deleteChildren(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		// listFiles returns null on an I/O error, leaving that directory untouched.
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// A directory is emptied first because File.delete removes a directory only when
				// it is empty; failed deletes are ignored.
				deleteChildren(child);
			}
			child.delete();
		}
	}
}
