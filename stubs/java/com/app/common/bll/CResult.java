// Stand-in for the maker's common library (com.app.common): the result code of a server answer.
package com.app.common.bll;

public class CResult {
	public int mResultCode;
}
