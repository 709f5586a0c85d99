package com.rendarix.dashfull;

import android.os.AsyncTask;

/**
 * Posts the text it is given to the middleware's log service, off the UI thread.
 */
public class UtilitiesLog extends AsyncTask<String, Void, Void> {

	@Override
	protected Void doInBackground(String... params) {
		try {
			Utilities.post("log", "data", params[0]);
		} catch (Exception ex) {
			Conf.GlobalLog("log service: " + ex);
		}
		return null;
	}
}
