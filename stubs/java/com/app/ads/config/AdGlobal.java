// Stand-in for the maker's ad library (com.app.ads): ads are always on, as in a build without a purchase.
package com.app.ads.config;

import android.content.Context;

public class AdGlobal {
	public static boolean isDisplay(Context context) {
		return true;
	}
}
