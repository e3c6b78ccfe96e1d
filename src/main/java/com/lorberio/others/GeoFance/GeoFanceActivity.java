/*
 * Shows the geofence screen for the zone type passed in the "zType" extra and closes itself as
 * soon as it is paused.
 */
package com.lorberio.others.GeoFance;

import android.app.Activity;
import android.os.Bundle;

import com.selvinor.tool.log.UnhandleExceptionHandler;

public class GeoFanceActivity extends Activity{
	
	private GeoFanceLayout gl;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//add the uncaughtchecker
		Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(this));
		
		// 1 builds the exit-zone screen; any other value builds the entry-zone screen.
		int type=getIntent().getExtras().getInt("zType");
		
		gl=new GeoFanceLayout(this,type);
		
		setContentView(gl);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		gl=null;
		
		// Finishing here means that returning to the screen rebuilds it from saved preferences.
		finish();
		
		System.gc();
	}
}
