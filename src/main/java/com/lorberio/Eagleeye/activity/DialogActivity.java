/*
 * Shows the intent's "messagebody" text in a dialog unless it is blank or null, then cancels the
 * notification whose id is the incoming-message ticker string resource. That resource id is used
 * as the notification id, so it must be the same id the notification was posted with.
 */
package com.lorberio.Eagleeye.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.os.Bundle;

import com.lorberio.Eagleeye.R;
import com.lorberio.carguard.tools.StringUtils;
import com.lorberio.carguard.tools.Util;

import java.io.IOException;

public class DialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Util.Log("DialogActivity::onCreate Enter");
		} catch (IOException e) {
		}
		String msg = this.getIntent().getStringExtra("messagebody");
		if (!StringUtils.isBlankorNull(msg)) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(msg).show();
		}
		//取消通知栏
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	    nm.cancel(R.string.imcoming_message_ticker_text);
	}
}
