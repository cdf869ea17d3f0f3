/*
 * Collects feedback text and sends it to the server with a background task. The click handler
 * requires the text to be non-empty and at most 100 characters. It keeps a copy in the static
 * mProposeText and builds a query string from the URL-encoded content and the soft id. ProposeTask
 * posts it, reports success or failure, then clears the field and closes the screen. The static
 * copy is cleared only on success, so InitView refills it the next time the screen opens.
 */
package com.solrano.mosquitoes;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.app.common.bll.CResult;
import com.app.common.config.BaseGlobal;
import com.app.common.task.BaseTask;
import com.app.common.utils.UMessage;
import com.solrano.mosquitoes.util.StaticData;

import java.net.URLEncoder;

/**
 * 意见建议
 */
public class ProposeAct extends Activity {

	private EditText mEditText;
	private TextView mTextView;

	// 内容
	private static String mProposeText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_proposal);
		InitView();
	}

	private void InitView() {
		mEditText = (EditText) findViewById(R.id.proposal_edittext);
		mEditText.setBackgroundColor(Color.WHITE);
		mEditText.setGravity(Gravity.TOP);
		mEditText.setPadding(3, 3, 3, 3);
		mEditText.setHint("欢迎给我们提出宝贵意见!");
		if (mProposeText != null && mProposeText.length() > 0) {
			mEditText.setText(mProposeText);
		}

		mTextView = (TextView) findViewById(R.id.proposal_text);
		mTextView.setBackgroundResource(R.drawable.bg_button_h);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setTextSize(17);
		mTextView.setText("确 定 发 送");
		mTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String editText = mEditText.getText() + "";
				if (editText.length() == 0) {
					UMessage.show(ProposeAct.this, "内容不能为空!");
				} else {
					// A length of 100 passes; 101 or more shows the warning.
					if (editText.length() > 100) {
						UMessage.show(ProposeAct.this, "字数必须小于100字!");
					} else {
						mProposeText = editText;
						// Example: the text "hi" gives "&content=hi&appid=" followed by the soft
						// id.
						String params = "&content="
								+ URLEncoder.encode(editText) + "&appid="
								+ BaseGlobal.getSoftId();
						new ProposeTask(ProposeAct.this, params).execute();
					}

				}
			}
		});

	}

	/**
	 * 发送建议
	 */
	public class ProposeTask extends BaseTask {
		private final String URL = StaticData.SERVER + "/cpic/useradvise.aspx";

		private String mParams;
		// 结果
		private CResult mResult;

		private Activity mAct;

		public ProposeTask(Activity act, String params) {
			super(act);
			mAct = act;
			mParams = params;
		}

		@Override
		protected String doInBackground(String... params) {
			// isEmpty is overridden to return false, and the parsed mResult is read back after the
			// call.
			BllXmlPull xmlBll = new BllXmlPull() {

				@Override
				public boolean isEmpty() {
					return false;
				}
			};
			// onPostExecute treats a null mResult, or any result code other than 1, as a failure.
			BllObject.Get(xmlBll, mAct, URL, mParams, null);
			if (xmlBll != null) {
				mResult = xmlBll.mResult;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mResult != null && mResult.mResultCode == 1) {
				UMessage.show(mAct, "您的建议已提交，非常感觉您的支持！");
				mProposeText = null;
			} else {
				UMessage.show(mAct, "提交失败!");
			}

			// Clears the field and finishes the activity in both outcomes; only the static copy
			// tells them apart.
			mEditText.setText("");
			mAct.finish();
		}
	}

}
