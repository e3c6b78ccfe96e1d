/*
 * Lays out a single ListView whose MusicAdapter both supplies the names and handles taps. The list
 * positions are saved as indexes into CDPlayer's musicres, so the names must stay in the same
 * order.
 */
package com.lorberio.others.CountDown;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

public class MusicListView extends LinearLayout {

	ListView musiclist;

	private String[] musicname={"Alarm",};
	private MusicAdapter ma;
	

	
	public MusicListView(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		musiclist=new ListView(context);
		ma=new MusicAdapter(musicname,context,musiclist);
		musiclist.setAdapter(ma);	  	
	  	
	  	musiclist.setOnItemClickListener(ma);
	  	
		this.addView(musiclist);
		

	}	
}
