/*
 * Builds the countdown screen and drives it from CDThread ticks. If a countdown is already
 * running, it reuses CDThread.instance and shows the large remaining-time digits with a cancel
 * button. Otherwise it creates a new thread object and shows the TimePicker with start and select
 * buttons. Each tick reaches updateHandler, which chooses a status from the thread state: redraw
 * the time, time up, or break reminder. The last two relaunch CountDownActivity with that status
 * and play the alarm through CDPlayer.
 */
package com.lorberio.others.CountDown;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selvinor.tool.log.LogFile;
import com.lorberio.Eagleeye.R;
import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguarder.tools.ChangeImageButton;
import com.lorberio.carguarder.tools.MImageButton;

public class CountDownLayout extends LinearLayout{
	/**
	 * Holds the same object as CDThread.instance while a countdown runs, so a newly built layout
	 * picks up the running timer.
	 */
	CDThread cdt;					//CountDown Thread
	/**
	 * True while the cancel block (CONTENT_COUNTDOWN) is the one built.
	 */
	public boolean isCountDowning=false;
	
	TextView hour;
	TextView min;
	TextView second;
	
	int width;
	int height;
	
	ChangeImageButton startAndCancel;
	ImageView [] tlist;
	Context context;
	MImageButton start;
	MImageButton select;
	MImageButton cancel;
	AlertDialog alertTimeUp;
	AlertDialog alert5Min;
	RelativeLayout r2;
	RelativeLayout r3;
	RelativeLayout rl;
	TextView park;
	TextView elps;
	TextView settime;
	LinearLayout setlinear;
	LinearLayout loclinear;
	LinearLayout countlinear;
	LinearLayout timelinear;
	TextView hourtext;
	TextView mintext;
	TimePicker tp;
	RelativeLayout rtime;
	ImageView logo;
	Resources r;
	
	/**
	 * True while cancel may show its third image. The next normal tick restores its original image
	 * and clears this flag.
	 */
	boolean startshow;
	
	Handler updateHandler=new Handler(){
		public void handleMessage(Message msg) {
			// Each check can override the one before it. A running thread gives NORMAL; remaining
			// below zero while running gives TIME_UP; remaining at or under REMIND_BREAK_COUNT
			// with the reminder armed gives BREAK_REMIND. For example, total 60 with 61 elapsed
			// gives remaining -1, which is TIME_UP unless the reminder is still armed. If no check
			// matches, the incoming what is kept.
			if(cdt!=null&&cdt.getSetting()){
				LogFile.v("chj", "CountDownLayout::updateHandler what=0");
				msg.what=CountDownActivity.STATUS_NORMAL;
			}
			if(cdt!=null&&cdt.getRemainTime()<0&&cdt.getSetting()){
				LogFile.v("chj", "CountDownLayout::updateHandler what=1");
				msg.what=CountDownActivity.STATUS_TIME_UP;
			}
			if(cdt!=null&&cdt.getRemainTime()<=CarGuardConsts.REMIND_BREAK_COUNT&&cdt.getSpsShow()){
				//getSpsShow=true 代表還沒顯示過5分鐘提醒
				LogFile.v("chj", "CountDownLayout::updateHandler what=2");
				msg.what=CountDownActivity.STATUS_BREAK_REMIND;
			}
			
			if(msg.what==CountDownActivity.STATUS_NORMAL){
				
				// This branch also runs when no countdown is set, such as the constructor's first
				// message. A new CDThread has total and elapsed both 0, so it shows 00:00:00.
				hour.setText(String.format("%02d", cdt.getRemainHour())+":");
				min.setText(String.format("%02d", cdt.getRemainMin())+":");
				second.setText(String.format("%02d", cdt.getRemainSec()));
				elps.setText("Tiempo transcurrido:"+"00:00:00");
				String h=String.format("%02d", cdt.getElpHour());
				
				String m=String.format("%02d", cdt.getElpMin());
				String s=String.format("%02d", cdt.getElpSec());
				elps.setText("Tiempo transcurrido:"+h+":"+m+":"+s);
				
				// Puts back cancel's original image after the first tick that follows a start or a
				// reminder.
				if(startshow==true){
					startshow=false;
					cancel.setImageBitmap(cancel.getOrigin());
				}
				if(!cdt.getSetting()){
					elps.setText("Tiempo transcurrido:00:00:00");	
				}
			}else if(msg.what==CountDownActivity.STATUS_TIME_UP){
				//倒數結束
				try{
			    	// Relaunches CountDownActivity with TIME_UP so the new screen opens its
			    	// time-up dialog. It then stops the thread and plays the alarm through
			    	// countOver.
			    	Intent intent = new Intent(context,CountDownActivity.class);
			    	Bundle bundle=new Bundle(); 
		        	bundle.putInt("Status", CountDownActivity.STATUS_TIME_UP); 
		        	intent.putExtras(bundle);
			    	context.startActivity(intent);
					cdt.stop();
					countOver();
				}catch(Exception e){
					Log.e("XXX", e.getMessage());
				}
			}else if(msg.what==CountDownActivity.STATUS_BREAK_REMIND){
				// Disarms the reminder first so later ticks under the threshold do not fire it
				// again.
				cdt.setSpsShow(false);
				Intent intent = new Intent(context,CountDownActivity.class);
		    	Bundle bundle=new Bundle(); 
	        	bundle.putInt("Status", CountDownActivity.STATUS_BREAK_REMIND); 
	        	intent.putExtras(bundle);
		    	context.startActivity(intent);
				// The player is kept in the shared static so the OK buttons, a touch on the
				// screen, or cancel can stop it.
				CDPlayer.player=CDPlayer.createPlayer(context);
				CDPlayer.player.start();
		    	Log.e("XXX", "5 minute Over!!");
		    	startshow=true;
			}
		}
	};
	
	public CountDownLayout(Context context,int status) {
		super(context);
		r=context.getResources();
		this.context=context;
		this.setOrientation(LinearLayout.VERTICAL);
		// start sets CDThread.instance, so a running countdown survives into a new activity and
		// layout.
		if(CDThread.instance==null){
			cdt=new CDThread();
			startshow=true;
		}else{
			cdt=CDThread.instance;
			startshow=false;
		}
	    
		DisplayMetrics dm = new DisplayMetrics();
	    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	    width=dm.widthPixels;  //螢幕寬度 
	    height=dm.heightPixels;//螢幕高度
	    
		
		 alertTimeUp = createTimeUpDialog("Alerta", "Se acabó el tiempo!");
		 alert5Min = create5MinDialog("Alerta", "El tiempo es inferior a 5 minutos!");		 
		
		

		this.setOnTouchListener(onTouchStopMusic);
		
		 park=new TextView(context);
		park.setTextSize(20);
		// The park line shows the park time that park/find saves as "parktime" in the "Note"
		// preferences, defaulting to 00:00:00.
		SharedPreferences sh=context.getSharedPreferences("Note", Context.MODE_PRIVATE);
		String puttext= sh.getString("parktime", "00:00:00");
		park.setText("Hora de Inicio:"+puttext);
		park.setTextColor(Color.BLACK);
		
		elps=new TextView(context);
		elps.setTextSize(20);
		elps.setText("Tiempo transcurrido:00:00:00");
		elps.setTextColor(Color.BLACK);
		
		settime=new TextView(context);
		settime.setTextSize(20);
		settime.setText("Establecer Tiempo:");
		settime.setTextColor(Color.BLACK);
		
		// The same instance test chooses between the start and cancel button blocks.
		if(CDThread.instance==null){
			setlinear=(LinearLayout) settingLayout(context,CONTENT_START);
		}else{
			setlinear=(LinearLayout) settingLayout(context,CONTENT_COUNTDOWN);
		}
		loclinear=(LinearLayout) settingLayout(context,CONTENT_LOCATION);
		// The digit row is built in both cases, so hour, min and second exist for updateHandler
		// even before any countdown starts.
		countlinear=(LinearLayout) countLayout(context);
		
		
		timelinear=new LinearLayout(context);
		timelinear.setOrientation(LinearLayout.HORIZONTAL);
		hourtext =new TextView(context);
		hourtext.setTextSize(22);
		hourtext.setText("horas:");
		hourtext.setTextColor(Color.WHITE);
		mintext =new TextView(context);
		mintext.setTextSize(24);
		mintext.setText(":min");
		mintext.setTextColor(Color.WHITE);
		tp=new TimePicker(context);
		// The picker starts at 0:01, a one-minute countdown.
		tp.setCurrentHour(0);
		tp.setCurrentMinute(1);
		tp.setIs24HourView(true);
		timelinear.addView(hourtext);
		timelinear.addView(tp);
		timelinear.addView(mintext);
		
		rtime=new RelativeLayout(context);
		RelativeLayout.LayoutParams rrt =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rrt.addRule(RelativeLayout.CENTER_HORIZONTAL,1);
		rtime.addView(timelinear,rrt);
		
		Bitmap logobp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_logo);
		Matrix m=new Matrix();
		
		// Scales the logo evenly to fill the screen width; for example, a 320 px image on a 640 px
		// screen gets a scale of 2.
		float srate=(float) width/logobp.getWidth();
		m.setScale(srate, srate);		 
	
		 
		 logobp=Bitmap.createBitmap(logobp, 0, 0, logobp.getWidth(), logobp.getHeight(),m, false);
		 logo=new ImageView(context);
		 logo.setImageBitmap(logobp);
		this.setBackgroundResource(R.drawable.background);
			
		
			
		if(CDThread.instance==null){
			this.addView(logo);
			this.addView(loclinear);
			this.addView(rtime);
			this.addView(setlinear);
		}else{
			this.addView(logo);
			this.addView(loclinear);
			this.addView(countlinear);
			this.addView(setlinear);
		}
		
		// Ticks from the thread, including one left running by an earlier layout, now reach this
		// layout's handler.
		cdt.setTickHandler(updateHandler);
		
		// Draws the current time once right away instead of waiting for the first tick.
		Message mess=new Message();
		mess.what=CountDownActivity.STATUS_NORMAL;		
		updateHandler.sendMessage(mess);
		
		// The status from the launching intent decides which alert appears over the screen.
		if(status==CountDownActivity.STATUS_TIME_UP){
			alertTimeUp.show();
		}else if(status==CountDownActivity.STATUS_BREAK_REMIND){
			alert5Min.show();
		}
	}
	
	
	
	/**
	 * Linearlayout 包含setting以及countdown
	 * @param context
	 * @param status 0為開始設定 1為時間資訊 2為倒數中
	 */
	final static int CONTENT_START=0;
	final static int CONTENT_LOCATION=1;
	final static int CONTENT_COUNTDOWN=2;
	/**
	 * Builds one of three blocks. The start and countdown cases recreate the start and cancel
	 * buttons on every call, and all buttons share onTouchImageBtn.
	 */
	private View settingLayout(Context context,int status){
		LinearLayout ll=new LinearLayout(context);
		switch(status){
		case CONTENT_START:
			ll=new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);

			
			
			 start =MImageButton.createImageButton(context,R.drawable.cd_start_u,R.drawable.cd_start_d,"start");
			 start.setOnTouchListener(onTouchImageBtn);
			 cancel = MImageButton.createImageButton(context,R.drawable.cd_cancel_u,R.drawable.cd_cancel_d,R.drawable.cd_start_sh,"cancel");
			 cancel.setOnTouchListener(onTouchImageBtn);
			 select = MImageButton.createImageButton(context, R.drawable.cd_select_u,R.drawable.cd_select_d, "select");
			 select.setOnTouchListener(onTouchImageBtn);

			 // Button images are scaled from a 640x960 base. For example, a 480x800 screen gives
			 // 0.75 across and about 0.83 down.
			 start.setScale((float)width/640, (float)height/960);
			 cancel.set3Scale((float)width/640, (float)height/960);
			 select.setScale((float)width/640, (float)height/960);
			 
			 
			 ll.addView(select);
			 // Holds both buttons under their action names; setNow picks which one is shown.
			 startAndCancel=new ChangeImageButton(context,start,cancel,"start","cancel");
			 startAndCancel.setNow("start");
			 ll.addView(startAndCancel.getImageButton());
			 isCountDowning=false;
			break;
		case CONTENT_LOCATION:
			 ll=new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			
			
			 rl=new RelativeLayout(context);
			RelativeLayout.LayoutParams rr =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rr.addRule(RelativeLayout.CENTER_HORIZONTAL,1);
			// park, elps and settime are created in the constructor before this block is built.
			rl.addView(park,rr);
			r2=new RelativeLayout(context);
			RelativeLayout.LayoutParams rr2 =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rr2.addRule(RelativeLayout.CENTER_HORIZONTAL,1);
			r2.addView(elps,rr2);
			r3=new RelativeLayout(context);
			RelativeLayout.LayoutParams rr3 =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rr3.addRule(RelativeLayout.CENTER_HORIZONTAL,1);
			r3.addView(settime,rr3);
			ll.addView(rl);
			ll.addView(r2);
			ll.addView(r3);
			
			
			Bitmap tl=BitmapFactory.decodeResource(getResources(), R.drawable.time_list);
			Matrix m=new Matrix();
			
			// The time-list background uses the same 640x960 base ratios as the buttons.
			m.setScale((float)width/640, (float)height/960);		 

			tl=Bitmap.createBitmap(tl, 0, 0, tl.getWidth(), tl.getHeight(),m, false);
			BitmapDrawable bd=new BitmapDrawable(tl);
			ll.setBackgroundDrawable(bd);
			
			break;
		case CONTENT_COUNTDOWN:
			 ll=new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			
			
			 start =MImageButton.createImageButton(context,R.drawable.cd_start_u,R.drawable.cd_start_d,"start");
			 start.setOnTouchListener(onTouchImageBtn);
			 cancel = MImageButton.createImageButton(context,R.drawable.cd_cancel_u,R.drawable.cd_cancel_d,R.drawable.cd_start_sh,"cancel");
			 cancel.setOnTouchListener(onTouchImageBtn);

			 start.setScale((float)width/640, (float)height/960);
			 cancel.set3Scale((float)width/640, (float)height/960);
			 // Right after start, startshow is true, so cancel first shows its third image until
			 // the next normal tick.
			 if(startshow){
				 cancel.setImageBitmap(cancel.getLongPress());
			 }
			 startAndCancel=new ChangeImageButton(context,start,cancel,"start","cancel");
			 startAndCancel.setNow("cancel");
			 ll.addView(startAndCancel.getImageButton());
			 
			 isCountDowning=true;

			break;
			
		}
		
		return ll;
	}
	
	private View countLayout(Context context){
		
		hour=new TextView(context);
		hour.setTextSize(80);
		
		
		min=new TextView(context);
		min.setTextSize(80);
		
		second=new TextView(context);
		second.setTextSize(80);
		// When resuming a running countdown, the digits stay empty here and are filled by the
		// first updateHandler message.
		if(CDThread.instance==null){
			hour.setText("00:");
			min.setText("00:");
			second.setText("00");
		}
		
		LinearLayout ll2=new LinearLayout(context);
		ll2.setOrientation(LinearLayout.HORIZONTAL);
		ll2.addView(hour);
		ll2.addView(min);
		ll2.addView(second);
		return ll2;
	}
	
	/**
	 * 依照剩下時間更新倒數的textview 值
	 */
	private void initTimeText(){
		// Pads each part to two digits; 3725 seconds remaining shows as 01:02:05.
		hour.setText(String.format("%02d", cdt.getRemainHour())+":");
		min.setText(String.format("%02d", cdt.getRemainMin())+":");
		second.setText(String.format("%02d", cdt.getRemainSec()));
		elps.setText("Tiempo transcurrido:00:00:00");
	}
	/**
	 * 當Counter結束時恢復設定畫面
	 * 過去時間設為 00:00:00
	 */
	private void setInitLayout(){
		// Reattaches the kept logo, info block and picker and builds a fresh start block. The
		// digit row is left out of the view.
		this.removeAllViews();
		elps.setText("Tiempo transcurrido:00:00:00");
		this.addView(logo);
		this.addView(loclinear);
		this.addView(rtime);
		setlinear=(LinearLayout) settingLayout(context,CONTENT_START);
		this.addView(setlinear);
	}
	
	public AlertDialog createTimeUpDialog(String title,String message){

        AlertDialog.Builder builder=new AlertDialog.Builder(context);//直接呼叫context
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("OK",new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
				// Silences the alarm if one exists, then returns to the start screen.
				if(CDPlayer.player!=null){
					CDPlayer.player.stop();
				}
				setInitLayout();
				
				System.gc();
            }
        });

        return builder.create();
    }
	public AlertDialog create5MinDialog(String title,String message){

        AlertDialog.Builder builder=new AlertDialog.Builder(context);//直接呼叫context
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("OK",new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            	if(CDPlayer.player!=null){
					CDPlayer.player.stop();
				}
            	
            	System.gc();
            }
        });

        return builder.create();
    }
	public void finish(){
		
	}
	public void countOver(){		
		
			// Plays the alarm, then rebuilds the start screen. The stopped thread has elapsed 0,
			// so initTimeText writes its total into the detached digits.
			CDPlayer.player=CDPlayer.createPlayer(context);
			CDPlayer.player.start();
	    	Log.e("XXX", "Count Over!!");
	    	 
	    	
			setInitLayout(); 
			initTimeText();             
	}
	public void recycle(){
		// Drops only the layout's references; views already attached are untouched.
		start=null;
		cancel=null;
		select=null;
	}
	public void nullThread(CDThread cdt){
		// stop already clears CDThread.instance. Clearing it here too means the next layout
		// creates a new CDThread.
		cdt.stop();
		CDThread.instance=null;
	}
	/**
	 * Runs on cancel. It ends the countdown, silences the alarm and returns to the start screen
	 * with elapsed time zeroed.
	 */
	public void reset() {
		isCountDowning=false;
		nullThread(cdt);
		if(CDPlayer.player!=null){
			CDPlayer.player.stop();
		}
		this.removeAllViews();
		this.addView(logo);
		this.addView(loclinear);
		this.addView(rtime);
		setlinear=(LinearLayout) settingLayout(context,CONTENT_START);
		this.addView(setlinear);
		elps.setText("Tiempo transcurrido:00:00:00");	
	}
	private OnTouchListener onTouchStopMusic=new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			// Releasing a touch anywhere on the screen background stops a playing alarm. Returning
			// true consumes the whole gesture.
			if (e.getAction() == MotionEvent.ACTION_UP) {
	 			if (CDPlayer.player == null) {	 				
	 			} else {
	 				CDPlayer.player.stop();  

	 			}  
	 		}
			 return true;  
		}
	};
	private OnTouchListener onTouchImageBtn=new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			if(e.getAction()==MotionEvent.ACTION_UP){
				if(((MImageButton)v).getAction().equals("select")){
					Intent it= new Intent(context,ListMusicActivity.class);
					context.startActivity(it);
				}else if(((MImageButton)v).getAction().equals("start")){
					startshow=true;
					int time=0;
					// Converts the picker to seconds; 1 h 30 min gives 3600 + 1800 = 5400.
					if(tp.getCurrentHour()!=0){
						time+=tp.getCurrentHour()*60*60;
					}
					if(tp.getCurrentMinute()!=0){
						time+=tp.getCurrentMinute()*60;
					}
					
					// Switches to the digits and cancel block before the thread starts.
					CountDownLayout.this.removeAllViews();
					CountDownLayout.this.addView(logo);
					CountDownLayout.this.addView(loclinear);
					CountDownLayout.this.addView(countlinear);
					setlinear=(LinearLayout) settingLayout(context,CONTENT_COUNTDOWN);
					CountDownLayout.this.addView(setlinear);
					
					// start records the total and start time. initTimeText then shows the full
					// total before the first tick arrives.
					cdt.start(time);
					
					initTimeText();
					// The immediate NORMAL message redraws the digits and, since startshow is
					// true, restores cancel's original image.
					updateHandler.sendEmptyMessage(0);
					
				}else if(((MImageButton)v).getAction().equals("cancel")){
					reset();
				}
			}
			
			// Returning false lets the button's own touch handling continue.
			return false;
		}
	};
}
