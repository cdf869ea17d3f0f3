/*
 * Builds the settings screen from R.xml.setting; when close_time changes, its new string value in
 * minutes becomes StaticData.closeTime in milliseconds, so "10" gives 600000, and returning true
 * lets the preference store the value.
 */
package com.solrano.mosquitoes;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.solrano.mosquitoes.util.StaticData;

/**
 * 设置: 驱蚊方式 "drive_type" ("0" 声波和光波, "1" 声波, "2" 光波) 和定时关闭
 */
public class SettingAct extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
		findPreference("close_time").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// 分钟转为毫秒
				StaticData.closeTime = Long.parseLong((String) newValue) * 60000;
				return true;
			}
		});
	}
}
