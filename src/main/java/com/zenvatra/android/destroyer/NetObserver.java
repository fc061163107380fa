package com.zenvatra.android.destroyer;

/**
 * 接口，
 * 当getScores数据下载完成后，获得数据时需用到的
 */
public interface NetObserver {
	/**
	 * Called from PageTask.onPostExecute on the UI thread, with 0 after a 200 response whose
	 * body parses and -1 otherwise.
	 */
	void netConnected(int result);
}
