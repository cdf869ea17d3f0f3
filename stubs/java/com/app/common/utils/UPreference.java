// Stand-in for the maker's common library (com.app.common): reads the app's default preferences,
// the ones that SettingAct writes.
package com.app.common.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class UPreference {
	public static String getString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}
}
