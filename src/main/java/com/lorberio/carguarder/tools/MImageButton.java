/*
 * Wraps an ImageButton around two or three bitmaps: an unpressed image shown by default, a pressed
 * one and optionally a long-press one, plus a string action tag. The factory methods decode the
 * bitmaps from resource ids and set the tag. Callers such as touch listeners swap the shown bitmap
 * through the getters. The scale methods replace the stored bitmaps with resized copies and show
 * the new unpressed one.
 */
package com.lorberio.carguarder.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageButton;

public class MImageButton extends ImageButton {

	private Bitmap origin, press, longpress;
	private String tag = null;
	
	public MImageButton(Context context, Bitmap origin, Bitmap press) {
		super(context);
		this.origin = origin;
		this.press = press;
		setImageBitmap(origin);
		// Clearing the background leaves only the bitmap visible, with no default button frame.
		setBackgroundDrawable(null);
	}

public MImageButton(Context context, Bitmap origin, Bitmap press, Bitmap longpress) {
		super(context);
		this.origin = origin;
		this.press = press;
		this.longpress = longpress;
		setImageBitmap(origin);
		setBackgroundDrawable(null);
	}

	
	public void setScale(float w, float h){
		Matrix m = new Matrix();
	    m.setScale(w, h);
	    // Each call scales the current bitmaps, not the decoded ones, so repeated calls compound:
	    // two calls with 0.5 leave a quarter of the original width.
	    origin = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), m, true);
	    press = Bitmap.createBitmap(press, 0, 0, press.getWidth(), press.getHeight(), m, true);
	    setImageBitmap(origin);
	}

	/**
	 * Also scales the long-press bitmap, so it needs the four-bitmap constructor; with the
	 * two-bitmap one longpress is null.
	 */
	public void set3Scale(float w, float h){
		Matrix m = new Matrix();
	    m.setScale(w, h);
	    origin = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), m, true);
	    press = Bitmap.createBitmap(press, 0, 0, press.getWidth(), press.getHeight(), m, true);
	    longpress = Bitmap.createBitmap(longpress, 0, 0, longpress.getWidth(), longpress.getHeight(), m, true);
	    setImageBitmap(origin);
	}
	
	public static MImageButton createImageButton(Context context, int originResourceId, int pressResourceId, String tag){
		Bitmap origin = BitmapFactory.decodeResource(context.getResources(), originResourceId);
		Bitmap press = BitmapFactory.decodeResource(context.getResources(), pressResourceId);
		MImageButton mImageButton = new MImageButton(context, origin, press);
		mImageButton.setAction(tag);
		return mImageButton;
	}
	
	public static MImageButton createImageButton(Context context, int originResourceId, int pressResourceId, int longPressResourceId, String tag){
		Bitmap origin = BitmapFactory.decodeResource(context.getResources(), originResourceId);
		Bitmap press = BitmapFactory.decodeResource(context.getResources(), pressResourceId);
		Bitmap longPress = BitmapFactory.decodeResource(context.getResources(), longPressResourceId);
		MImageButton mImageButton = new MImageButton(context, origin, press, longPress);
		mImageButton.setAction(tag);
		return mImageButton;
	}
	
	
	public void setAction(String action){
		tag = action;
	}
	
	public Bitmap getPress(){
		return press;
	}
	
	public Bitmap getOrigin(){
		return origin;
	}
	public Bitmap getLongPress(){
		return longpress;
	}
	
	public String getAction(){
		return tag;
	}
	
	public int getPicWidth(){
		// Reports the size of the current unpressed bitmap, so after a scale call it gives the
		// scaled size.
		return origin.getWidth();
	}
	
	public int getPicHeight(){
		return origin.getHeight();
	}
	
	/**
	 * Frees only origin and press, and their getters return null afterward.
	 */
	public void recycle(){
		origin.recycle();
		press.recycle();
		origin = null;
		press = null;
	}

}
