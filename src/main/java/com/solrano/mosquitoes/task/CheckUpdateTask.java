/*
 * Asks the server's softupdate page for this app's latest release and, back on the UI thread,
 * offers a download dialog when that release's versionCode is above the installed one.
 * doInBackground only fills mXmlBll, and onPostExecute reads everything from it, so the two steps
 * share their state through that field. With showAll set, a failed request or an up-to-date app
 * also gets a short message; otherwise those cases stay silent.
 */
package com.solrano.mosquitoes.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.app.common.task.BaseTask;
import com.app.common.utils.UMessage;
import com.solrano.mosquitoes.util.StaticData;

import java.util.HashMap;

/**
 * 检查更新: 服务器上的最新版本比已安装的新时提示下载
 */
public class CheckUpdateTask extends BaseTask {
	private final String URL = StaticData.SERVER + "/cpic/softupdate.aspx";

	private Activity mAct;
	private String mSoftId;
	// 没有新版本或连接失败时也提示
	private boolean mShowAll;
	private BllXmlPull mXmlBll = new BllXmlPull();

	public CheckUpdateTask(Activity act, String softId) {
		this(act, softId, false);
	}

	public CheckUpdateTask(Activity act, String softId, boolean showAll) {
		super(act);
		mAct = act;
		mSoftId = softId;
		mShowAll = showAll;
	}

	@Override
	protected String doInBackground(String... params) {
		// softId goes out as the appid query parameter, and the reply lands in mXmlBll rather than
		// in the task's result string.
		BllObject.Get(mXmlBll, mAct, URL, "&appid=" + mSoftId, null);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null mResult is taken as a failed request.
		if (mXmlBll.mResult == null) {
			if (mShowAll) {
				UMessage.show(mAct, "网络连接失败!");
			}
			return;
		}
		// If the package lookup fails, versionCode stays 0, so any server release with a positive
		// versionCode counts as newer.
		int versionCode = 0;
		try {
			versionCode = mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Only the first item is compared; an empty list means no release and leads to the
		// up-to-date branch.
		final HashMap<String, String> soft = mXmlBll.isEmpty() ? null : mXmlBll.mItems.get(0);
		if (soft != null && Integer.parseInt(soft.get("versionCode")) > versionCode) {
			new AlertDialog.Builder(mAct).setTitle("发现新版本 " + soft.get("versionName"))
					.setPositiveButton("下载", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The item's url is opened through an ACTION_VIEW intent; the negative
							// button has no listener, so it only closes the dialog.
							mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(soft.get("url"))));
						}
					}).setNegativeButton("以后再说", null).show();
		} else if (mShowAll) {
			UMessage.show(mAct, "当前已是最新版本");
		}
	}
}
