/*
 * Hosts the countdown screen. It reads the Status extra (NORMAL, TIME_UP or BREAK_REMIND) and
 * hands it to CountDownLayout, which shows the matching alert. The static instance points at the
 * live activity and is cleared on destroy only if it still refers to this one.
 */
package com.lorberio.others.CountDown;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class CountDownActivity extends Activity {
	
	public static final int STATUS_NORMAL=0;		//一般打開倒數
	public static final int STATUS_TIME_UP=1;		//倒數結束
	public static final int STATUS_BREAK_REMIND=2;	//倒數剩5分鐘提醒
	public static final String KEY_INTENT="Status";
	public static CountDownActivity instance;
	
	public CountDownLayout layout;
	
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Bundle bundle = this.getIntent().getExtras();
        int status=STATUS_NORMAL;
        if(bundle!=null){
        	// getInt returns 0, which is STATUS_NORMAL, when the key is absent.
        	status=bundle.getInt(KEY_INTENT);
        }
		layout=new CountDownLayout(this,status);
		this.setContentView(layout);
		
    }

public void finish() {
	// Lets the layout run its own finish step before the activity closes.
	layout.finish();
	super.finish();
}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer activity created before this one is destroyed keeps its reference.
		if (instance == this) instance = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(layout.isCountDowning){
				
			}
			
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
}
