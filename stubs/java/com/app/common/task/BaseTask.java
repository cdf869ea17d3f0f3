// Stand-in for the maker's common library (com.app.common): the base of the app's background tasks.
package com.app.common.task;

import android.app.Activity;
import android.os.AsyncTask;

public abstract class BaseTask extends AsyncTask<String, Integer, String> {
	public BaseTask(Activity act) {
	}
}
