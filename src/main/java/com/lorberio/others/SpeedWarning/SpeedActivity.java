/*
 * Shows the speed-warning form as a SpeedLayout view and finishes as soon as it is paused, so each
 * visit starts from a new layout.
 */
package com.lorberio.others.SpeedWarning;

import android.app.Activity;
import android.os.Bundle;

import com.selvinor.tool.log.UnhandleExceptionHandler;

public class SpeedActivity extends Activity{

	private SpeedLayout sl;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(this));//未知异常处理 
		sl = new SpeedLayout(this);
		setContentView(sl);
	}
	
	@Override  
	public void onPause() 
	{
		super.onPause();
		// Dropping the layout and finishing here means leaving the screen always discards any
		// unsent input.
		sl = null;
		finish(); 
		System.gc();
	}
}
