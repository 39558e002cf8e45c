/*
 * Static wrappers around the default SharedPreferences that read or write one boolean at a time.
 * Writes use apply, so later reads in the same process see the new value at once while the disk
 * write is queued.
 */
package com.mivinor.app.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes flags in the app's default SharedPreferences.
 */
public class PreferenceUtils {

	public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
	}
}
