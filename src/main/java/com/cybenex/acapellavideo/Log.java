/*
 * Mirrors the android.util.Log method names, but each method sends its message to Crashlytics.log
 * at its own priority, and only when LOG_EVEL is at or below that priority.
 */
package com.cybenex.acapellavideo;

import com.crashlytics.android.Crashlytics;

/**
 * Forwards log messages at or above LOG_EVEL to Crashlytics.
 */
public class Log {

	/**
	 * Mutable threshold. The default, VERBOSE, is the lowest of these levels and lets every
	 * message through; ERROR would pass only e.
	 */
	public static int LOG_EVEL = android.util.Log.VERBOSE;

	public static void e(String tag, String msg) {
		if (LOG_EVEL <= android.util.Log.ERROR) {
			Crashlytics.log(android.util.Log.ERROR, tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (LOG_EVEL <= android.util.Log.WARN) {
			Crashlytics.log(android.util.Log.WARN, tag, msg);
		}
	}
	
	public static void i(String tag, String msg) {
		if (LOG_EVEL <= android.util.Log.INFO) {
			Crashlytics.log(android.util.Log.INFO, tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (LOG_EVEL <= android.util.Log.DEBUG) {
			Crashlytics.log(android.util.Log.DEBUG, tag, msg);
		}
	}
	
	public static void v(String tag, String msg) {
		if (LOG_EVEL <= android.util.Log.VERBOSE) {
			Crashlytics.log(android.util.Log.VERBOSE, tag, msg);
		}
	}
}
