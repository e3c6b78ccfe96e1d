package com.lorberio.others.note;

import android.app.Activity;
import android.os.Bundle;

import com.selvinor.tool.log.UnhandleExceptionHandler;

/**
 * Opens the note layout in the mode given by the "type" int extra.
 */
public class NoteTest extends  Activity {
    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(
				this));
		// The intent must carry extras, or b is null and getInt throws.
		Bundle b = getIntent().getExtras();
			
    	this.setContentView(new NoteGUILayout(this,b.getInt("type")));
    	
    }
   
    public void onPause(){
		super.onPause();
		// Finishing on pause means returning to this screen always rebuilds it from the stored
		// note.
		this.finish();
	}
   
   }
