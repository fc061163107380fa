package com.zenvatra.android.destroyer;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Debug {
	public final static boolean DEBUG_MODE = true;
	public final static boolean SDCARD_MODE = true;
	private static final String PATH = "/sdcard/TD";
	private static final String FILENAME = "/log.txt";
	public static FileOutputStream mFos;
	public static void print(String msg) {
		Log.v("destroyer", msg);
	}
	
	/**
	 * Starts a fresh log on each call by deleting any old file, making the directory and opening
	 * in append mode. Returns false if deletion or mkdirs fails, external storage is not mounted
	 * or the log cannot be opened.
	 */
	public static boolean openFile() {
		boolean ret = false;
		String filePath = PATH + FILENAME;
		File file = new File(filePath);
		if (file.exists()) {
			if (!file.delete()) {
				return false;
			}
		}

		file = new File(PATH);
		if (!file.exists()) {
			ret = file.mkdirs();
		} else {
			ret = true;
		}
		if (!ret){
			return ret;
		}

		file = new File(filePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The storage state is checked only after the directory and file were already created.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			try {
				mFos = new FileOutputStream(filePath, true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ret = false;
			}
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Needs a successful openFile first. Each message is written with a CRLF ending and flushed at
	 * once.
	 */
	public static void write2Sd(String msg) {
		try{
			mFos.write((msg + "\r\n").getBytes());
			mFos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void closeFile() {
		try {
			mFos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
