/*
 * Hosts a CarSettingLayout as the whole screen and releases it when the activity pauses.
 */
package com.lorberio.Eagleeye.activity;

import android.app.Activity;
import android.os.Bundle;

import com.selvinor.tool.log.UnhandleExceptionHandler;

public class CarSettingActivity extends Activity{

	private CarSettingLayout csl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		csl = new CarSettingLayout(this);
		Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(this));
		this.setContentView(csl);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// exit() closes the layout's database, and finish() means a return to this screen builds a
		// fresh layout.
		this.csl.exit();
		this.csl = null;
		this.finish();
	}

}
