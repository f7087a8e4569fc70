package com.dratavik.hhmusic.util;

import java.io.File;

import android.os.Environment;

/**
 * Local folders (on external storage) and the server address. Folder constants end in "/",
 * except rootDir. Names that callers use for the same files share one folder.
 */
public class AppConfig {
	public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hhmusic";

	/** Recordings and their processed versions (temp.wav, done.wav, done.aac...). */
	public static final String RECORD_DIR = rootDir + "/record/";
	public static final String baseDir = RECORD_DIR;

	/** Downloaded accompaniments and lyrics for recording (<id>.mp3, <id>.txt). */
	public static final String DOWNLOAD_DIR = rootDir + "/download/";

	/** Lyric files (<id>.txt) and the lyric being edited (temp.txt). */
	public static final String LYRIC_DIR = rootDir + "/lyric/";
	public static final String lyricDir = LYRIC_DIR;
	public static final String lrcDir = LYRIC_DIR;
	public static final String LYRIC_PATH = LYRIC_DIR;

	/** Camera pictures and crops. */
	public static final String PHOTO_DIR = rootDir + "/photo/";
	public static final String PICTURE_DIR = PHOTO_DIR;

	public static final String CACHE_DIR = rootDir + "/cache/";
	public static final String HOT_CACHE_PATH = CACHE_DIR + "hot/";
	public static final String NEW_CACHE_PATH = CACHE_DIR + "new/";
	public static final String POPULAR_CACHE_PATH = CACHE_DIR + "popular/";
	public static final String FREQUENCY_CACHE_PATH = CACHE_DIR + "frequency/";
	public static final String SINGER_CACHE_PATH = CACHE_DIR + "singer/";

	private static String serverUrl;

	static {
		for (String dir : new String[] { RECORD_DIR, DOWNLOAD_DIR, LYRIC_DIR, PHOTO_DIR, CACHE_DIR }) {
			new File(dir).mkdirs();
		}
		setServerUrl(System.getProperty("hhmusic.server", "http://app.example:8080/app/"));
	}

	/** Base address of the server API, ending in "/". */
	public static String getServerUrl() {
		return serverUrl;
	}

	public static void setServerUrl(String url) {
		serverUrl = url.endsWith("/") ? url : url + "/";
	}
}
