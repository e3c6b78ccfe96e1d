/*
 * Builds the locate screen: four image buttons at fixed positions, scaled from a 640x960 layout to
 * the screen size, each tagged with the action name that a shared TrinityAction runs. History runs
 * when the finger lifts, while the three locate buttons run on a long press. onLongClick sets
 * longpress, and on the next finger-up locate1 or cont shows its long-press image and closes the
 * activity, while locate2 does not close it. Each new press on a locate button clears longpress on
 * ACTION_DOWN, so a short tap never reuses an earlier long press.
 */
package com.lorberio.others.TrinityLocate;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.lorberio.Eagleeye.R;
import com.lorberio.carguarder.tools.MImageButton;
import com.lorberio.others.basetools.BaseLayout;

public class TrinityLayout extends BaseLayout implements View.OnLongClickListener
{
	TrinityAction action;
	Context context;
	int count;
	boolean longpress;
	public TrinityLayout(Context context)
	{
		super(context);
		setBackgroundResource(R.drawable.tl_background);
		
		this.context = context;
		count = 0;
		longpress = false;
		
		action = new TrinityAction(context);
		
		AbsoluteLayout al = new AbsoluteLayout(context);
		ok.setVisibility(View.INVISIBLE);
		
		MImageButton history = MImageButton.createImageButton(context, 
				R.drawable.history_d, R.drawable.history_p, "history");
		history.setOnTouchListener(this);
		MImageButton locate1 = MImageButton.createImageButton(context, 
				R.drawable.locate1_up, R.drawable.locate1_down, R.drawable.locate_1_blue, "locate1");
		locate1.setOnTouchListener(this);
		locate1.setOnLongClickListener(this);
		MImageButton locate2 = MImageButton.createImageButton(context, 
				R.drawable.locate2_up, R.drawable.locate2_down, R.drawable.locate_2_blue, "locate2");
		locate2.setOnTouchListener(this);
		locate2.setOnLongClickListener(this);
		MImageButton cont = MImageButton.createImageButton(context, 
				R.drawable.continous3_up, R.drawable.continous3_down, R.drawable.continous3_blue, "cont");
		cont.setOnTouchListener(this);
		cont.setOnLongClickListener(this);
		
		// Images scale by width/320 and height/480, while positions use width/640 and height/960
		// minus titleHeight; on a 480x800 screen locate1 sits at x=(int)(45*0.75)=33 and
		// y=(int)(260*0.833)-titleHeight=216-titleHeight.
		history.setScale(width/320f, height/480f);
		locate1.set3Scale(width/320f, height/480f);
		locate2.set3Scale(width/320f, height/480f);
		cont.set3Scale(width/320f, height/480f);
		
		al.addView(history, new AbsoluteLayout.LayoutParams(
				history.getPicWidth(), history.getPicHeight(), 
				(int)(190 * (width/640f)), 
				(int)(130 * (height/960f)) - titleHeight));
		
		al.addView(locate1, new AbsoluteLayout.LayoutParams(
				locate1.getPicWidth(), locate1.getPicHeight(), 
				(int)(45 * (width/640f)), 
				(int)(260 * (height/960f)) - titleHeight));
		// cont sits to the right of locate1: locate1's left edge, plus locate1's scaled width,
		// plus a gap of 30 layout pixels.
		al.addView(cont, new AbsoluteLayout.LayoutParams(
				cont.getPicWidth(), cont.getPicHeight(), 
				(int)(45 * (width/640f)) + locate1.getPicWidth() + (int)(30 * (width/640f)), 
				(int)(260 * (height/960f)) - titleHeight));
		al.addView(locate2, new AbsoluteLayout.LayoutParams(
				locate2.getPicWidth(), locate2.getPicHeight(), 
				(int)(190 * (width/640f)), 
				(int)(590 * (height/960f)) - titleHeight));
		
		addView(al, new LinearLayout.LayoutParams(width, height));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event to the view itself, so the framework can still detect
		// long presses and call onLongClick.
		super.onTouch(v, event);
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(!((MImageButton) v).getAction().equals("history"))
				longpress = false;
		}
		else if(event.getAction() == MotionEvent.ACTION_UP){
			// Locate buttons run their actions only through onLongClick, so their release matters
			// only after a long press; history runs its action on release.
			if(!((MImageButton) v).getAction().equals("history")){
				if(longpress){
					if(!((MImageButton) v).getAction().equals("locate2")){
						((MImageButton) v).setImageBitmap(((MImageButton) v).getLongPress());
						while(count < 3000000){count++;}
						((Activity)context).finish();
						return false;
					}
				}
			}
			else
				action.actionPerform(((MImageButton) v).getAction());
		}
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		// The action runs while the finger is still down. The flag it sets is what the next
		// ACTION_UP in onTouch checks.
		action.actionPerform(((MImageButton) v).getAction());
		((MImageButton) v).setImageBitmap(((MImageButton) v).getLongPress());
		longpress = true;
		count = 0;
		return false;
	}

}
