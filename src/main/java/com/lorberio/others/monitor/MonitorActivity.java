package com.lorberio.others.monitor;

import android.app.Activity;
import android.os.Bundle;

import com.selvinor.tool.log.UnhandleExceptionHandler;

/**
 * Hosts the monitor layout and closes itself as soon as it leaves the foreground.
 */
public class MonitorActivity extends Activity {
	private MonitorLayout layout;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(
				this));

		layout = new MonitorLayout(this);

		this.setContentView(layout);

	}

	@Override
	public void onPause() {

		super.onPause();
		// The layout is dropped and the activity finished on every pause, so each visit builds a
		// fresh screen and rereads the stored selection.
		layout = null;
		this.finish();
		System.gc();
	}
}
