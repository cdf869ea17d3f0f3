// Stand-in for the maker's common library (com.app.common): a short message as a toast.
package com.app.common.utils;

import android.content.Context;
import android.widget.Toast;

public class UMessage {
	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
