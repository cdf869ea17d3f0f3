// Stand-in for the maker's common library (com.app.common): a server answer in the form
// <result code="1"><item name="value" .../>...</result>, read with an XmlPullParser.
package com.app.common.bll;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class BllXmlPull {
	public CResult mResult;
	// 每个 item 的属性
	public ArrayList<HashMap<String, String>> mItems = new ArrayList<HashMap<String, String>>();

	public boolean isEmpty() {
		return mItems.isEmpty();
	}

	void parse(InputStream in, String charset) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, charset);
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			if ("result".equals(parser.getName())) {
				mResult = new CResult();
				mResult.mResultCode = Integer.parseInt(parser.getAttributeValue(null, "code"));
			} else if ("item".equals(parser.getName())) {
				HashMap<String, String> item = new HashMap<String, String>();
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					item.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				mItems.add(item);
			}
		}
	}
}
