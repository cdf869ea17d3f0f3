/*
 * Shows the "More" screen: a title bar added in code above the inflated layout, an app name and
 * version line, and entries for an ad list, an update check and a feedback form. The ad entry and
 * its divider are made visible only when AdGlobal.isDisplay returns true. onClick dispatches on
 * the view id to the matching screen or task.
 */
package com.solrano.mosquitoes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.app.ads.config.AdGlobal;
import com.app.common.config.BaseGlobal;
import com.solrano.mosquitoes.task.CheckUpdateTask;

public class MoreAct extends Activity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_more);
		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.main);
		
		// 顶部标题
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(
				new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		tv.setBackgroundResource(R.drawable.bg_titlebar);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(16);
		tv.setText("更多");
		// Index 0 puts the title above everything the layout already holds.
		mainLayout.addView(tv,0);
		
		Log.v("myLog", "MoreAct onCreate()..." + AdGlobal.isDisplay(this));
		if(AdGlobal.isDisplay(this)){
			findViewById(R.id.more).setVisibility(View.VISIBLE);
			findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		
		// 版本信息
		String strInfo = "多功能驱蚊器";
		// If the package lookup fails, the version line is left off and only the app name shows.
		try {
			strInfo += "\n版本:" 
				+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView)findViewById(R.id.text_info)).setText(strInfo);
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.more:
			startActivity(new Intent(this, MyAdsAct.class));
			break;
		case R.id.checkupdate:
			// 检查更新
			new CheckUpdateTask(this, BaseGlobal.getSoftId(), true).execute();
			break;
		case R.id.feedback:// 意见反馈
				startActivity(new Intent(this, ProposeAct.class));
			break;
		default:
			break;
		}
	}
}
