/*
 * Hosts MusicListView, whose adapter saves the tapped sound and closes this activity.
 */
package com.lorberio.others.CountDown;

import android.app.Activity;
import android.os.Bundle;

public class ListMusicActivity extends Activity {
	
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        this.setContentView(new MusicListView(this));
	 }
	 
	 @Override
	public void onResume() {
		super.onResume();
		
	}
	
	

}
