package com.lorberio.others.parkfind;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.selvinor.tool.log.UnhandleExceptionHandler;

/**
 * Park/find screen; its screen size is kept for the note screen it opens.
 */
public class ParkFindActivity extends Activity {
	/**
	 * Static: these hold the values from the last onCreate and stay 0 until this screen has been
	 * created once.
	 */
	public static int width;
	public static int height;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(this));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		setContentView(new ParkFindLayout(this));
	}
}
