/*
 * Abstract base for vertical layouts that draws a title strip at the top: the logo bitmap scaled
 * to CarGuardActivity.width, with an "ok" MImageButton near its top-right corner, both placed in
 * an AbsoluteLayout. Subclasses inherit the screen width and height, titleHeight and ok, and add
 * their own views below the strip. The layout itself is the touch listener for ok, swapping its
 * pressed and original bitmaps.
 */
package com.lorberio.others.basetools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorberio.Eagleeye.R;
import com.lorberio.Eagleeye.activity.CarGuardActivity;
import com.lorberio.carguarder.tools.MImageButton;

public abstract class BaseLayout extends LinearLayout implements View.OnTouchListener{
	
	protected MImageButton ok;
	protected int width,height;
	protected int titleHeight;
	
	
	public BaseLayout(Context cx) {
		super(cx);
		
		// The cast needs the context to be an Activity.
		DisplayMetrics dm = new DisplayMetrics(); 
		((Activity)cx).getWindowManager().getDefaultDisplay().getMetrics(dm); 
		width=dm.widthPixels;
		height=dm.heightPixels;
		
		setOrientation(VERTICAL);
		
		setBackgroundResource(R.drawable.background);
		
		AbsoluteLayout al=new AbsoluteLayout(cx);
		Bitmap bp=BitmapFactory.decodeResource(cx.getResources(), R.drawable.icon_logo);
		Matrix m=new Matrix();
		// Scaling uses the static CarGuardActivity.width, not this layout's width. For example, a
		// 240-pixel logo and a width of 480 give srate 2.0, which doubles both the bitmap's width
		// and its height.
		float srate=(float)CarGuardActivity.width/(float)bp.getWidth();
		m.setScale(srate, srate);
		bp=Bitmap.createBitmap(bp, 0, 0, bp.getWidth(),bp.getHeight(), m, true);
		ImageView  iv=new ImageView(cx);
		iv.setImageBitmap(bp);
		
		titleHeight=bp.getHeight();
		
		ok=MImageButton.createImageButton(cx, R.drawable.ok, R.drawable.ok, "ok");
		ok.setScale(0.5f, 0.5f);
		ok.setOnTouchListener(this);
		
		al.addView(iv, new AbsoluteLayout.LayoutParams(width,bp.getHeight(),0,0));
		// The button sits 15 pixels from the right edge and a fifth of the title height down. With
		// width 480, a picture width of 60 and titleHeight 100, it lands at x 405 and y 20.
		al.addView(ok, new AbsoluteLayout.LayoutParams(ok.getPicWidth(),ok.getPicHeight(),width-ok.getPicWidth()-15,titleHeight/5));
		LinearLayout ll=new LinearLayout(cx);
		ll.addView(al);
		
		
		
		addView(ll);
		
		
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The cast means this listener may only be attached to MImageButton views.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			((MImageButton)v).setImageBitmap(((MImageButton)v).getPress());
			
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			((MImageButton)v).setImageBitmap(((MImageButton)v).getOrigin());
			
		}
		
		
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// after the bitmap swap.
		return false;
	}
	
	
	
	

}
