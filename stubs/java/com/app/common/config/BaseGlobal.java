// Stand-in for the maker's common library (com.app.common), which can't be had: the app's id on the maker's server.
package com.app.common.config;

public class BaseGlobal {
	private static final String SOFT_ID = "101";

	public static String getSoftId() {
		return SOFT_ID;
	}
}
