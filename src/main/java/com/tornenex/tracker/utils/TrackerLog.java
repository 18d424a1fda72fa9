/*
 * Debug lines go under one fixed tag, optionally prefixed with a location string, while e and i
 * take the caller's own tag.
 */
package com.tornenex.tracker.utils;

import android.util.Log;

/**
 * The app's log, written to android.util.Log.
 */
public class TrackerLog {

	private static final String TAG = "Tracker";

	public static void println(String where, String message) {
		Log.d(TAG, where + " " + message);
	}

	public static void println(String message) {
		Log.d(TAG, message);
	}

	/** The caller's file, line and method. */
	public static String getFileLineMethod() {
		// Index 0 is this method, so 1 is whoever called it; the result reads like "Foo.java:42
		// bar".
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		return caller.getFileName() + ":" + caller.getLineNumber() + " " + caller.getMethodName();
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}
}
