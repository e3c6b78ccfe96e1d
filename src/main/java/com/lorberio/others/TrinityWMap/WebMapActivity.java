/*
 * Shows a WebMapLayout as its content, installs a default uncaught-exception handler, and finishes
 * on pause, so the map is rebuilt each time the activity is started.
 */
package com.lorberio.others.TrinityWMap;

import android.app.Activity;
import android.os.Bundle;

import com.selvinor.tool.log.UnhandleExceptionHandler;

public class WebMapActivity extends Activity
{	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(this));
        
		setContentView(new WebMapLayout(this));
	}
	
	@Override
	public void onPause(){
		super.onPause();
		this.finish();
	}

}
