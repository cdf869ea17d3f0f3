// Stand-in for the maker's ad library (com.app.ads): a plain ad list screen with its 下载管理 entry.
package com.app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdsAct extends Activity {
	protected TextView mGoDownLoadManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createView();
	}

	public void createView() {
		LinearLayout layout = new LinearLayout(this);
		mGoDownLoadManage = new TextView(this);
		mGoDownLoadManage.setText("下载管理");
		mGoDownLoadManage.setTextSize(18);
		layout.addView(mGoDownLoadManage);
		setContentView(layout);
	}
}
