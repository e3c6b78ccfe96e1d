/*
 * Supplies sound names to the picker list and also serves as its click listener. The selected
 * position starts from the index saved under "mid" in the "music" preferences. A tap stores the
 * tapped position there, where CDPlayer reads it as an index into musicres, and then finishes the
 * hosting activity.
 */
package com.lorberio.others.CountDown;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MusicAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

	private String[] name;
	private Context context;
	private int cxposition;
	public MusicAdapter(String[] name,Context context,ListView list){
		this.name=name;
		this.context=context;
		
		int position = context.getSharedPreferences("music",
				0).getInt("mid", 0);
		// Holds the current selection. It is read back only through getPosition and changes on a
		// tap or setPosition.
		cxposition=position;
	}
	@Override
	public int getCount() {
		return name.length;
	}

	@Override
	public Object getItem(int position) {
		return name[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public final boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new row on every call instead of reusing convertView.
		TextView tv=new TextView(context);
		tv.setText(name[position]);
		tv.setTextSize(25);		
		RelativeLayout rv=new RelativeLayout(context);
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
		rv.addView(tv);
		return rv;
	}
	/**
	 * 设置点击的状态
	 * @param position
	 */
	public void setPosition(int position){

		this.cxposition=position;

	}
	/**
	 * 返回当期点击的position
	 * @return
	 */
	public int getPosition(){
		return cxposition;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		cxposition=position;
		SharedPreferences settings =  context.getSharedPreferences("music", 0); 
	  	  // commit writes synchronously before the activity closes, so the next createPlayer call
	  	  // sees the new choice.
	  	  settings.edit().putInt("mid", cxposition).commit();
	  	  ((Activity)context).finish();

	}
}
