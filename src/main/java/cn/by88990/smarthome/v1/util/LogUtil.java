/*
 * Debug-gated logging: each level checks Debug.isDebug before calling Log, and String.valueOf
 * turns a null message into "null".
 */
package cn.by88990.smarthome.v1.util;

import android.util.Log;

import cn.by88990.smarthome.v1.constat.Debug;

/**
 * android.util.Log wrapper; nothing is logged when Debug.isDebug is false.
 */
public class LogUtil {
	private static final String TAG = "smarthome";

	/**
	 * Uses the shared tag "smarthome" for callers that have no tag of their own.
	 */
	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (Debug.isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (Debug.isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (Debug.isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (Debug.isDebug) {
			Log.w(tag, String.valueOf(msg));
		}
	}
}
