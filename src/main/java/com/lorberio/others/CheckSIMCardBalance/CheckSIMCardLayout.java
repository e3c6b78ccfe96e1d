/*
 * Builds the balance-check screen: a logo scaled to the display width, then one block for each of
 * three cars, each with a label, a code text field and a send image button tagged "cscb send i".
 * Touching a button swaps it to its pressed bitmap. On release the layout copies all three field
 * texts into its CheckSIMCardAction and passes the button's tag, so the action picks both the car
 * and the code by index. The code fields are public so the activity can restore and save them.
 */
package com.lorberio.others.CheckSIMCardBalance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinor.tool.log.LogFile;
import com.lorberio.Eagleeye.R;
import com.lorberio.Eagleeye.activity.CarGuardActivity;
import com.lorberio.carguarder.tools.MImageButton;

public class CheckSIMCardLayout extends LinearLayout implements View.OnTouchListener{
	private String logTag_ClassName;
	protected int width;
	protected int height;
	MImageButton sendButtons[];
	public EditText codeEditTexts[];
	CheckSIMCardAction action;
	/**
	 * Sizes both arrays and bounds the loop; the action and the activity assume exactly three
	 * slots.
	 */
	private final int car_number = 3;

	public CheckSIMCardLayout(Context context) {
		super(context);
		logTag_ClassName = "CheckSIMCardLayout::";
		LogFile.v("func", logTag_ClassName + "Constructor");
		sendButtons = new MImageButton[car_number];
		codeEditTexts = new EditText[car_number];
		action = new CheckSIMCardAction(context);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		setOrientation(LinearLayout.VERTICAL);
		
		AbsoluteLayout al = new AbsoluteLayout(context);

		Bitmap bp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo);
		Matrix m = new Matrix();
		// Scales relative to a 480-pixel-wide layout: on a 720-pixel screen srate is 1.5, so a
		// 100-pixel logo becomes 150. This reads CarGuardActivity.width, not the width taken from
		// the display just above.
		float srate = CarGuardActivity.width / (float) 480;
		m.setScale(srate, srate);							// set scale rate
		bp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), m, false);
		
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(bp);
		// The logo gets the full display width but its own scaled height.
		al.addView(iv, new AbsoluteLayout.LayoutParams(width, bp.getHeight(), 0, 0));

		LinearLayout ll = new LinearLayout(context);
		ll.addView(al);
		addView(ll);
		
		//add buttons
		LinearLayout functionLL = new LinearLayout(context);
    	functionLL.setPadding(10, 10, 10, 0);
    	functionLL.setOrientation(LinearLayout.VERTICAL);
    	
		for(int i = 0;i < car_number;i++){
 	    	LinearLayout carLL = new LinearLayout(context);
 	    	LayoutParams carParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
 	    			LayoutParams.WRAP_CONTENT);
 	    	carLL.setLayoutParams(carParams);
 	    	carLL.setOrientation(LinearLayout.VERTICAL);
 	    	carLL.setPadding(0, 0, 0, 20);
 	    	
 	    	TextView carLabel = new TextView(context);
 	    	carLabel.setText("Compruebe saldo de su tarjeta Auto" + (i + 1) + ":");
 	    	carLabel.setTextSize(20);
 	    	carLL.addView(carLabel);
 	    	
 	    	LinearLayout carBottomLL = new LinearLayout(context);
 	    	LayoutParams carBottomParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
 	    			LayoutParams.WRAP_CONTENT);
 	    	carBottomLL.setLayoutParams(carBottomParams);
 	    	carBottomLL.setOrientation(LinearLayout.HORIZONTAL);
 	    	// With a weight sum of 1 and zero widths, the field takes 0.7 of the row and the
 	    	// button 0.3.
 	    	carBottomLL.setWeightSum(1);
 	    	
 	    	sendButtons[i] = MImageButton.createImageButton(context, R.drawable.cscb_send_d,
 	    			R.drawable.cscb_send_p, "cscb send " + i);
 	    	LayoutParams sendButtonParam1 = new LinearLayout.LayoutParams(0,
 	    			LayoutParams.WRAP_CONTENT, (float)0.3);
 	    	sendButtons[i].setLayoutParams(sendButtonParam1);
	    	// Scaling runs before getOrigin below, so the padding uses the scaled button height.
	    	sendButtons[i].setScale(srate, srate);
			sendButtons[i].setOnTouchListener(this);
			
			LinearLayout editTextLL = new LinearLayout(context);
			LayoutParams editTextParam = new LinearLayout.LayoutParams(0,
	    			LayoutParams.FILL_PARENT, (float)0.7);
			editTextLL.setLayoutParams(editTextParam);
			int tHeight = sendButtons[i].getOrigin().getHeight();
			// Pads the field by 15% of the button height at top and bottom: a 60-pixel button
			// gives 9 pixels on each side.
			editTextLL.setPadding(0, (tHeight * 15)/100, 0, (tHeight * 15)/100);
			
 	    	codeEditTexts[i] = new EditText(context);
 	    	LayoutParams codeEditTextParam = new LinearLayout.LayoutParams(
 	    			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
 	    	codeEditTexts[i].setLayoutParams(codeEditTextParam);
 	    	editTextLL.addView(codeEditTexts[i]);
 	    	carBottomLL.addView(editTextLL);
 	    	carBottomLL.addView(sendButtons[i]);
 	    	
 	    	carLL.addView(carBottomLL);
 	    	functionLL.addView(carLL);
 	    }//end for
		addView(functionLL);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			((MImageButton)v).setImageBitmap(((MImageButton)v).getPress());
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			// Copies every field, not just the pressed one, because the action picks the code by
			// slot.
			String[] tStrings = new String[car_number];
			for(int i = 0;i < car_number;i++){
				tStrings[i] = codeEditTexts[i].getText().toString();
			}
			action.setCodeStrings(tStrings);
			action.actionPerform(((MImageButton)v).getAction());
			((MImageButton)v).setImageBitmap(((MImageButton)v).getOrigin());
		}
		// Returning false lets the button's own touch handling run as well.
		return false;
	}

}
