/*
 * Fills a strip of white, clickable text rows with the maker's other apps. When ads are to be
 * shown, the background step fetches the softlist page into mXmlBll; onPostExecute then adds one
 * TextView per returned item, skipping the entry whose id equals this app's own id. Tapping a row
 * opens that entry's url.
 */
package com.solrano.mosquitoes.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ads.config.AdGlobal;
import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.app.common.config.BaseGlobal;
import com.app.common.task.BaseTask;
import com.solrano.mosquitoes.util.StaticData;

import java.util.HashMap;

/**
 * 广告条: 本公司的其他软件(不含本软件)，点击打开下载地址
 */
public class GeTAdsDifferentFrom extends BaseTask {
	private final String URL = StaticData.SERVER + "/cpic/softlist.aspx";

	private Activity mAct;
	private LinearLayout mLayout;
	private BllXmlPull mXmlBll = new BllXmlPull();

	public GeTAdsDifferentFrom(Activity act, LinearLayout layout) {
		super(act);
		mAct = act;
		mLayout = layout;
	}

	@Override
	protected String doInBackground(String... params) {
		if (AdGlobal.isDisplay(mAct)) {
			BllObject.Get(mXmlBll, mAct, URL, "", null);
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		for (final HashMap<String, String> soft : mXmlBll.mItems) {
			if (BaseGlobal.getSoftId().equals(soft.get("id"))) {
				continue;
			}
			TextView tv = new TextView(mAct);
			tv.setText(soft.get("name"));
			tv.setTextColor(Color.WHITE);
			tv.setPadding(10, 10, 10, 10);
			// soft is final and declared inside the loop, so each listener keeps its own row's
			// entry and not the last one.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(soft.get("url"))));
				}
			});
			mLayout.addView(tv);
		}
	}
}
