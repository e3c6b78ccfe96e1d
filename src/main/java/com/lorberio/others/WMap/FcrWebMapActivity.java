package com.lorberio.others.WMap;

import android.app.Activity;
import android.os.Bundle;

import com.selvinor.tool.log.UnhandleExceptionHandler;

/**
 * Shows the route from the phone's place to the saved parking place.
 */
public class FcrWebMapActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed before the content view is built, so a crash while building the layout is
		// logged too.
		Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(this));
		setContentView(new FcrWebLayout(this));
	}
}
