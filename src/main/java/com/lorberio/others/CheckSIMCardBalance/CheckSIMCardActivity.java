/*
 * Hosts the balance-check layout and keeps its three code fields across visits in the "checksim"
 * shared preferences. onCreate fills the fields from keys car1 to car3, and onPause writes them
 * back and then finishes the activity, so pausing the screen ends it.
 */
package com.lorberio.others.CheckSIMCardBalance;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.selvinor.tool.log.LogFile;
import com.selvinor.tool.log.UnhandleExceptionHandler;

public class CheckSIMCardActivity extends Activity {
	private String logTag_Class;
	private CheckSIMCardLayout cscbLayout;
	public CheckSIMCardActivity() {
		super();
		logTag_Class = "CheckSIMCardActivity::";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogFile.v("func", logTag_Class + "onCreate");
		super.onCreate(savedInstanceState);
		// Installs a process-wide handler for uncaught exceptions on every thread, not just this
		// activity's.
		Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(this));
		cscbLayout = new CheckSIMCardLayout(this);
		setContentView(cscbLayout);
		SharedPreferences sp = getSharedPreferences("checksim", 0);
		cscbLayout.codeEditTexts[0].setText(sp.getString("car1", ""));
		cscbLayout.codeEditTexts[1].setText(sp.getString("car2", ""));
		cscbLayout.codeEditTexts[2].setText(sp.getString("car3", ""));
	}

	@Override
	protected void onPause() {
		LogFile.v("func", logTag_Class + "onPause");
		super.onPause();
		SharedPreferences sp = getSharedPreferences("checksim", 0);
		// Each key is committed in its own edit, so three separate synchronous writes happen here.
		sp.edit().putString("car1", cscbLayout.codeEditTexts[0].getText().toString()).commit();
		sp.edit().putString("car2", cscbLayout.codeEditTexts[1].getText().toString()).commit();
		sp.edit().putString("car3", cscbLayout.codeEditTexts[2].getText().toString()).commit();
		cscbLayout = null;
		finish();
		System.gc();
	}
}
