/*
 * Reuses the library ad screen, changing only the colour of its download-manager text after the
 * base view is built.
 */
package com.solrano.mosquitoes;

import android.graphics.Color;

import com.app.ads.AdsAct;

public class MyAdsAct extends AdsAct {
	@Override
	public void createView() {
		super.createView();
		
		//修改 下载管理 文字颜色
		mGoDownLoadManage.setTextColor(Color.parseColor("#31b2e7"));
	}
}
