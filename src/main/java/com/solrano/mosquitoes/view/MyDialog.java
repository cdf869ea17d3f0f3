/*
 * Builds a title-less dialog in code: a vertical layout holding an icon-capable title, a scrolling
 * message and one OK button beneath. The setters return the dialog so calls can be chained.
 * setOnOKClickListener wraps the caller's listener so that the dialog closes after that listener
 * runs.
 */
package com.solrano.mosquitoes.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 自定义对话框: 带图标的标题、内容和一个确定按钮
 */
public class MyDialog extends Dialog {
	private LinearLayout mLayout;
	private TextView mTitle;
	private TextView mMsg;
	private Button mOKButton;

	public MyDialog(Context context) {
		super(context);
		// requestWindowFeature has to come before setContentView or the window throws; dropping
		// the system title leaves mTitle as the only title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER_VERTICAL);
		mTitle.setPadding(20, 20, 20, 20);
		// Gap between the icon from setCustomIcon and the title text.
		mTitle.setCompoundDrawablePadding(10);
		mMsg = new TextView(context);
		mOKButton = new Button(context);
		mLayout.addView(mTitle);
		// 内容过长时滚动，确定按钮总在下面
		ScrollView scroll = new ScrollView(context);
		scroll.addView(mMsg);
		// Height 0 with weight 1 gives the scroll view only the space that the title and button
		// leave over.
		mLayout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		mLayout.addView(mOKButton);
		setContentView(mLayout);
	}

	public MyDialog setCustomTitle(String text, int size, int color) {
		mTitle.setText(text);
		// size is read in scaled pixels (sp), as TextView.setTextSize(float) uses.
		mTitle.setTextSize(size);
		mTitle.setTextColor(color);
		return this;
	}

	public MyDialog setCustomIcon(int resId) {
		// The icon goes left of the title text; the zeros leave the other sides without a
		// drawable.
		mTitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		return this;
	}

	public MyDialog setBackResource(int resId) {
		mLayout.setBackgroundResource(resId);
		return this;
	}

	public MyDialog setCustomMsg(String msg) {
		mMsg.setText(msg);
		return this;
	}

	public TextView getMsgTextView() {
		return mMsg;
	}

	public MyDialog setOKButtonText(String text, int color, int size) {
		mOKButton.setText(text);
		mOKButton.setTextColor(color);
		mOKButton.setTextSize(size);
		return this;
	}

	/** 点击确定: 执行监听后关闭对话框 */
	public void setOnOKClickListener(final View.OnClickListener listener) {
		mOKButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it still sees the dialog open; until this
				// is called the button has no click listener and does nothing.
				listener.onClick(v);
				dismiss();
			}
		});
	}
}
