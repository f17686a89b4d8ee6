package com.jalnozo.app.vocatepsi.log;

import android.util.Log;

/**
 * Logging front for the app.
 */
public class LogUtil {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
