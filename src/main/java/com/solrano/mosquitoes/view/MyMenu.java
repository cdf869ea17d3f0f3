/*
 * Shows a full-width popup whose items sit side by side in one horizontal row, each item taking an
 * equal share of the width, with its icon above its title. Each item added with addMenu closes the
 * popup and then runs its listener. setKeyListener makes the menu and back keys close the popup
 * while it is showing.
 */
package com.solrano.mosquitoes.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 底部菜单
 */
public class MyMenu extends PopupWindow {
	private Context mContext;
	private LinearLayout mLayout;

	public MyMenu(Context context) {
		super(context);
		mContext = context;
		mLayout = new LinearLayout(context);
		setContentView(mLayout);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take focus, and with it the key events that setKeyListener
		// handles.
		setFocusable(true);
	}

	/** 添加菜单项: 点击后关闭菜单并执行监听 */
	public void addMenu(String title, int icon, final View.OnClickListener listener) {
		TextView item = new TextView(mContext);
		item.setText(title);
		item.setTextColor(Color.WHITE);
		item.setGravity(Gravity.CENTER);
		item.setPadding(0, 10, 0, 10);
		item.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		// Width 0 with weight 1 splits the row evenly, so three items get a third each.
		item.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed first, so a listener that opens another screen or dialog
				// does so with the menu already closed.
				dismiss();
				listener.onClick(v);
			}
		});
		mLayout.addView(item);
	}

	public void setBackgroundResource(int resId) {
		mLayout.setBackgroundResource(resId);
	}

	/** 菜单键和返回键关闭菜单 */
	public void setKeyListener() {
		// The layout has to be focusable in touch mode to receive key events at all.
		mLayout.setFocusableInTouchMode(true);
		mLayout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down counts, and only while showing; other keys return false and
				// pass on.
				if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getAction() == KeyEvent.ACTION_DOWN && isShowing()) {
					dismiss();
					return true;
				}
				return false;
			}
		});
	}
}
