// Stand-in for the maker's common library (com.app.common): an HTTP GET of url with params, whose XML
// answer is read into the BllXmlPull (charset null: as the answer declares); its mResult stays null
// when the server can't be reached.
package com.app.common.bll;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BllObject {
	public static void Get(BllXmlPull xmlBll, Context context, String url, String params, String charset) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url + "?" + params).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			try (InputStream in = conn.getInputStream()) {
				xmlBll.parse(in, charset);
			}
		} catch (Exception e) {
			Log.w("BllObject", url + ": " + e);
		}
	}
}
