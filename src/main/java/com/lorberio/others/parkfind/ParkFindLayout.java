/*
 * Builds the app's main screen in code: a logo scaled to the screen width, a history button
 * centred below it, and two columns of three image buttons on the left and right. Every button
 * reports touches to this layout, which swaps between its pressed and normal bitmaps. On release,
 * it hands the button's tag string to ParkFindAction, which carries out the matching action. The
 * context must be an Activity, because the constructor reads the display size through it.
 */
package com.lorberio.others.parkfind;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorberio.Eagleeye.R;
import com.lorberio.carguarder.tools.MImageButton;

public class ParkFindLayout extends RelativeLayout implements View.OnTouchListener{
	private ParkFindAction action;
	public ParkFindLayout(Context context) {
		super(context);
		setBackgroundResource(R.drawable.background);
		this.setLongClickable(true);
		DisplayMetrics dm=new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int width=dm.widthPixels;
	    int height=dm.heightPixels;
		action=new ParkFindAction(context);
		Bitmap bp=BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo);
		Matrix m=new Matrix();
  		// This factor makes the logo exactly as wide as the screen. The same factor is applied to
  		// the height to keep its aspect ratio.
  		float srate=((float)width)/(bp.getWidth());
  		m.setScale(srate, srate);
		bp=Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), m, true);
   		ImageView iv=new ImageView(context);
		iv.setImageBitmap(bp);
		MImageButton history=MImageButton.createImageButton(context, R.drawable.history_d, R.drawable.history_p,"history");
		// Buttons are sized against a 320-pixel-wide reference in which each is 130 pixels wide.
		// For example, a 480-pixel screen gives 1.5 and a 195-pixel target, which is a factor of
		// 0.75 for a 260-pixel picture. The history picture's width sets the factor for all seven
		// buttons.
		float sx=(width)/320f;
		sx=130f*sx/history.getPicWidth();
		float sy=sx;
		history.setScale(sx, sy);
		history.setOnTouchListener(this);
   		MImageButton pcpButton=(MImageButton) createImageButton(context, R.drawable.pcp_default, R.drawable.pcp_press,"pcp");
   		pcpButton.setScale(sx, sy);
   		pcpButton.setOnTouchListener(this);
   		MImageButton tpButton=(MImageButton) createImageButton(context, R.drawable.tp_default, R.drawable.tp_press,"tp");
   		tpButton.setScale(sx, sy);
   		tpButton.setOnTouchListener(this);
   		MImageButton tnButton=(MImageButton) createImageButton(context, R.drawable.tn_default, R.drawable.tn_press,"tn");
   		tnButton.setScale(sx, sy);
   		tnButton.setOnTouchListener(this);
   		MImageButton fcrButton=(MImageButton) createImageButton(context, R.drawable.fcr_default, R.drawable.fcr_press,"fcr");
   		fcrButton.setScale(sx, sy);
   		fcrButton.setOnTouchListener(this);
   		MImageButton cpButton=(MImageButton) createImageButton(context, R.drawable.cp_default, R.drawable.cp_press,"cp");
   		cpButton.setScale(sx, sy);
   		cpButton.setOnTouchListener(this);
   		MImageButton cnButton=(MImageButton) createImageButton(context, R.drawable.cn_default, R.drawable.cn_press,"cn");
   		cnButton.setScale(sx, sy);
   		cnButton.setOnTouchListener(this);
   		// Added without layout rules, so the logo sits in the top-left corner and is drawn beneath
   		// the views added after it.
   		addView(iv);
   		RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
   		RelativeLayout.LayoutParams ll=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
   		RelativeLayout.LayoutParams rll1=new RelativeLayout.LayoutParams(history.getPicWidth(),history.getPicHeight());
   		rll1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.BELOW);
   		// The gap above the history button scales with the buttons, and both columns start at
   		// twice this margin.
   		rll1.topMargin=(int) (60f*sx);
   		LinearLayout left=new LinearLayout(context);
   		left.setOrientation(LinearLayout.VERTICAL);
   		left.addView(pcpButton);
   		left.addView(tpButton);
   		left.addView(tnButton);
		LinearLayout right=new LinearLayout(context);
		right.setOrientation(LinearLayout.VERTICAL);
		right.addView(fcrButton);
		right.addView(cpButton);
		right.addView(cnButton);
   		ll.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.RIGHT_OF);
   		ll.topMargin=rll1.topMargin*2;
   		addView(history,rll1);
   		addView(left,ll);
   		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.ABOVE);
   		rl.topMargin=ll.topMargin;
   		addView(right,rl);
	}
	/**
	 * Pairs the normal and pressed bitmaps with the tag that onTouch later passes to
	 * actionPerform.
	 */
	private View createImageButton(Context context,int norid,int pressid,String action)
	{
		Bitmap id=BitmapFactory.decodeResource(context.getResources(), norid);
		Bitmap pd=BitmapFactory.decodeResource(context.getResources(), pressid);
		MImageButton b=new MImageButton(context, id, pd);
		b.setAction(action);
		return b;
	}
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		if(e.getAction()==MotionEvent.ACTION_DOWN)
		{
			((MImageButton)v).setImageBitmap(((MImageButton)v).getPress());
		}
		else if(e.getAction()==MotionEvent.ACTION_UP)
		{
			((MImageButton)v).setImageBitmap(((MImageButton)v).getOrigin());
			action.actionPerform(((MImageButton)v).getAction());
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// after this listener.
		return false;
	}
}
