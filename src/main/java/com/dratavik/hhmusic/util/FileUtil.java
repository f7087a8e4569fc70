package com.dratavik.hhmusic.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small file helpers; the text files (lyrics) are UTF-8.
 */
public class FileUtil {

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static boolean fileExists(String path) {
		return exists(path);
	}

	public static boolean isFileExist(String path) {
		return exists(path);
	}

	/** The text of dir/name, or null if it cannot be read. */
	public static String readFile(String dir, String name) {
		try {
			return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String readText(String dir, String name) {
		return readFile(dir, name);
	}

	public static boolean writeFile(String dir, String name, String text) {
		new File(dir).mkdirs();
		try {
			Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Deletes the folder and everything in it. */
	public static void deleteDir(String path) {
		delete(new File(path));
	}

	/** Empties the cache, download and lyric folders. */
	public static void clearCache() {
		for (String dir : new String[] { AppConfig.CACHE_DIR, AppConfig.DOWNLOAD_DIR, AppConfig.LYRIC_DIR }) {
			File[] files = new File(dir).listFiles();
			if (files != null) {
				for (File f : files) {
					delete(f);
				}
			}
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
