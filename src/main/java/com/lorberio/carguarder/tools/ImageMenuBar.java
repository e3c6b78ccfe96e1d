package com.lorberio.carguarder.tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

/**
 * A horizontal bar of image buttons sized from the screen; subclasses add the buttons in
 * createMenuBar, which runs at the end of this constructor.
 */
public abstract class ImageMenuBar extends LinearLayout {
	protected int width;
	protected int height;

	public ImageMenuBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		// The context must be an Activity, or the cast below throws; width and height are the
		// whole display in pixels.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		// This runs inside the constructor, so subclass fields with initializers are not yet set
		// when createMenuBar runs.
		createMenuBar(context);
	}

	public abstract void createMenuBar(Context context);
}
