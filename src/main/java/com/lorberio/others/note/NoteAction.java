package com.lorberio.others.note;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Holds one note and its last-edit time, both kept in the "Note" preferences under "content" and
 * "time".
 */
public class NoteAction{
	private String content;
	private String edits;
	private Context context;	
	public NoteAction(Context context){		
		 SharedPreferences setting =context.getSharedPreferences("Note",Activity.MODE_PRIVATE);
		 content=setting.getString("content","");
		 edits=setting.getString("time","");		 
		 this.context=context;
	}
	public void actionPerform(String tag){
		if(tag.equals("save")){
			// "hh" is the 12-hour clock with no AM/PM marker, so 1 PM and 1 AM are written the
			// same way.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
			String date= sdf.format(Calendar.getInstance().getTime());
			
			SharedPreferences setting =context.getSharedPreferences("Note",Activity.MODE_PRIVATE);
			Editor editor = setting.edit();
			editor.putString("content", content);
			editor.putString("time", date);
			editor.commit();
			edits="Fecha Última  edición:"+date;
		}else if(tag.equals("delete")){
			
			SharedPreferences setting =context.getSharedPreferences("Note",Activity.MODE_PRIVATE);
			// These are two separate commits, so a failure between them can leave the time without
			// its content.
			setting.edit().putString("content", "").commit();
			setting.edit().putString("time", "").commit();
			edits="Nunca se ha tomado una nota!";
			content="";
			
		}
		
	}
	public void setContent(String content){
		this.content=content;
	}
	public void setEdit(String edit){
		this.edits=edit;
	}
	public String getContent(){
		return this.content;
	}
	public String getEdit(){
		return this.edits;
	}
	

}
