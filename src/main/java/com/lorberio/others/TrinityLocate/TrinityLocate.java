/*
 * Hosts the locate screen and holds static state shared with TrinityAction and WebMapLayout; each
 * onCreate resets both values. It finishes itself on pause.
 */
package com.lorberio.others.TrinityLocate;

import android.app.Activity;
import android.os.Bundle;

import com.selvinor.tool.log.UnhandleExceptionHandler;

public class TrinityLocate extends Activity
{	
	public static int locatecount;
	public static boolean locatetype;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(this));
		
        locatetype = false;
		locatecount = 0;
		setContentView(new TrinityLayout(this));
	}
	
	@Override
	public void onPause(){
		super.onPause();
		this.finish();
	}
}
