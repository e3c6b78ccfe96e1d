/*
 * Shows the records stored in the "loclist" table of the local "Location" SQLite database as a
 * list, with a menu bar pinned to the bottom of the screen. onCreate reads every row into parallel
 * arrays indexed by list position. Tapping a row opens a detail dialog with that row's message and
 * two buttons: one opens a map view built from the message, and one deletes the record and reloads
 * the arrays and the list. The class also holds a password-change dialog with its validation
 * rules, and a one-at-a-time sound player.
 */
package com.selvinor.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinor.db.shiho.library.sqlaccess.SqliteAccess;
import com.selvinor.db.shiho.library.sqlaccess.tools.SqlDataStructure;
import com.selvinor.tool.log.LogFile;
import com.lorberio.Eagleeye.R;
import com.lorberio.carguard.tools.MessageTool;
import com.lorberio.carguard.tools.PreferenceUtil;
import com.lorberio.carguard.tools.StringUtils;
import com.lorberio.carguard.tools.Util;
import com.lorberio.others.LayoutTest.MenuBar;

import java.io.IOException;

public class LocHistoryActivity extends Activity implements AdapterView.OnItemClickListener
{
	private SqlDataStructure ss;
	private SqliteAccess sqa;
	/**
	 * These parallel arrays share one index, which is the row's position in the list. allItemPk
	 * holds the cursor's first column, and the delete path passes it as the "pk" key.
	 */
	private String[] allItemPk;//PK
	private String[] allLat;//紀錄緯度
	private String[] allLon;//紀錄經度
	private String[] allMessage;//紀錄警報訊息
	private String[] alltime;
	private String[] note_array;
	/**
	 * The message of the record whose dialog was opened last; the locate button reads it when
	 * clicked.
	 */
	String str;
	private String condition;
	private AlertDialog dataDialog;
	/**
	 * Despite its name, this holds the list position of the record in the open dialog, not its
	 * key. The delete handler uses it to index allItemPk.
	 */
	protected int pk;
	protected Bundle bundle;
	Bundle bun;
	private ItemAdapter ita;
	ListView lv;
	static boolean isSOSred = false;
	static boolean isMovingred = false;
	static boolean islowbatteryred = false;
	static boolean isCar1red = false;
	static boolean isCar2red = false;
	static boolean isCar3red = false;
	static boolean isCar4red = false;
	private MediaPlayer mMediaPlayer;
    /**
     * Guards soundPlay so a new player is created only after the previous clip has completed.
     */
    private boolean bIsPlaying;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		LogFile.v("func", "LocHistoryActivity::onCreate");
		super.onCreate(savedInstanceState);
		RelativeLayout baselayout = new RelativeLayout(this);
		baselayout.setBackgroundResource(R.drawable.set_background);
		LinearLayout bll = new LinearLayout(this);
		MenuBar bar = new MenuBar(this);
		RelativeLayout.LayoutParams rll1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the container holding the menu bar to the bottom of the base layout.
		rll1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		bll.addView(bar);
		lv = new ListView(this);
		ss = new SqlDataStructure("loclist", new String[] { "type", "name",
				"date", "time","lat","lon","message","second"});
		sqa = new SqliteAccess(this, "Location", 1, ss);
		// Rows are requested with "second" as the ordering argument. Column 0 is the row key,
		// columns 1 to 7 follow the names given above, and "second" itself is never read back.
		Cursor c = sqa.selectOrderBy(ss.getTableName(), ss.getKey(), "second");
		// Every array gets the row count as its size. With zero rows, moveToFirst fails, the loop
		// never runs and the list is simply empty.
		String[] item = new String[c.getCount()];
		allItemPk = new String[c.getCount()];
		allLat = new String[c.getCount()];
		allLon = new String[c.getCount()];
		allMessage = new String[c.getCount()];
		alltime = new String[c.getCount()];
		c.moveToFirst();
		for(int i=0;i<c.getCount();i++){
			allItemPk[i] = c.getString(0);
			// The visible row text is type, name and date joined by single spaces, for example
			// "SOS Car1 d". onItemClick splits this text on spaces, so a name containing a space
			// would shift the parts.
			item[i] = c.getString(1) + " "
					+ c.getString(2) + " "
					+ c.getString(3);
			// The time column is kept out of the visible text and is appended later when the
			// dialog is opened.
			alltime[i] = c.getString(4);
			allLat[i] = c.getString(5);
			allLon[i] = c.getString(6);
			allMessage[i] = c.getString(7);
			c.moveToNext();
		}
		c.close();
		// This access is closed once loading is done. Later deletes go through the access that
		// onResume opens.
		sqa.close();
		setList(item);
		lv.setOnItemClickListener(this);
		
		RelativeLayout.LayoutParams rll2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		baselayout.addView(lv, rll2);
		// The bar is added after the list, so it is drawn above any list rows that reach the
		// bottom.
		baselayout.addView(bll, rll1);
		setContentView(baselayout);
		
	}
	
	public void onPause()
	{
		LogFile.v("func", "LocHistoryActivity::onPause");
		super.onPause();
		sqa.close();
	}

	public void onResume()
	{
		LogFile.v("func", "LocHistoryActivity::onResume");
		super.onResume();
		// onCreate closes its own access once the list is loaded, and onPause closes this one.
		this.ss = new SqlDataStructure("loclist", new String[] { "type", "name","date", 
				"time","lat","lon","message","second"});
		sqa=new SqliteAccess(this,"Location",1,ss);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK: // 攔截返回鍵
				finish();
				break;
		}

		// All keys, Back included, still go on to the default handling.
		return super.onKeyDown(keyCode, event);
	}


    public void soundPlay(int ressound) {
    	try
    	{
	        // While a clip is playing, no new player is created, but the completion listener below
	        // is set again on the current player.
	        if(bIsPlaying==false)
	        {
	            bIsPlaying = true;
	            mMediaPlayer = MediaPlayer.create(this, ressound);
	            mMediaPlayer.start();
	        }    	
	
	           mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
	           {
	                public void onCompletion(MediaPlayer mp) 
	                {
	                   // Resetting the flag and releasing the player lets the next call create a
	                   // fresh player.
	                   bIsPlaying = false;  
	                   mMediaPlayer.release();
	                }
	           });
    	}catch(IllegalStateException e)
    	{
    		Log.v("chj","IllegalStateException:"+ e.getMessage());
    	}
    }

	/**
	 * 重設密碼
	 */
	public void showSettingFunctionDialog() 
	{
		try
		{
			Util.Log("CarGuardActivity::showSettingFunctionDialog Enter");
		}
		catch (IOException e) {}
		

    	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    	final View view = LayoutInflater.from(this).inflate(R.layout.settingpassword, null);
		dialog.setView(view);
		// On OK, the three fields are read from the inflated view and checked by vaildPassword.
		// The stored password is replaced only if all checks pass.
		dialog.setPositiveButton(R.string.btn_ok,new DialogInterface.OnClickListener() 
		{  
            public void onClick(DialogInterface dialog, int which) 
            {  
            	EditText oldPass = (EditText)view.findViewById(R.id.ET_old_password);
            	EditText newPass = (EditText)view.findViewById(R.id.ET_new_password);
            	EditText repeatPass = (EditText)view.findViewById(R.id.ET_repeat_password);
            		
            	String oldPassword = oldPass.getText().toString();
            	String newPassword = newPass.getText().toString();
            	String repeatPassword = repeatPass.getText().toString();
            		
            	//密碼驗證
            	if( vaildPassword(oldPassword,newPassword,repeatPassword) )
            	{
            		//驗證合格，則用新密碼置換舊密碼
            		PreferenceUtil.setCarPassword(LocHistoryActivity.this, newPassword);
            			
            		// Shown only after the new password has been saved through PreferenceUtil.
            		Toast.makeText(LocHistoryActivity.this, R.string.setting_password_success, Toast.LENGTH_SHORT).show();
            	}
            	else
            	{
            		//沒通過驗證
            		Toast.makeText(LocHistoryActivity.this, R.string.password_incorrect, Toast.LENGTH_SHORT).show();
            	}
            }
        });
		dialog.setNegativeButton(R.string.btn_cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
            }
        }).show();
	}
		
	/**
	 * Returns true only when all of these hold: the old password is non-blank and equals the
	 * stored one, the new password is non-blank and equals the repeat, and its length is 4 to 10.
	 * For example, "abcd" passes, "abc" (3 characters) fails, and an 11-character password fails.
	 */
	public boolean vaildPassword(String oldPassword , String newPassword , String repeatPassword)
	{
		try
		{
			Util.Log("CarGuardActivity::vaildPassword Enter");
		}
		catch (IOException e) {}
			
		// Stays false if any nested check fails.
		boolean isValid = false;
		String passwordInDb = PreferenceUtil.getCarPassword(this);
			
		//條件一：不可為空，原密碼需與輸入相等
		if ( !StringUtils.isBlankorNull(oldPassword) && oldPassword.equals(passwordInDb) )
		{
			//條件二：不可為空，需與第二次輸入相等
			if (!StringUtils.isBlankorNull(newPassword) && newPassword.equals(repeatPassword))
			{
				//條件三：需要四至十位數
				if(newPassword.length() > 3 && newPassword.length() <11 )
				{
					isValid = true;
				}
			}
		}
		return isValid;
	}
	
	/**
	 * 設定清單
	 */
	protected View setList(String[] name) 
	{
		// Sets a 2-pixel light grey divider, a transparent selector and a cache hint of 0.
		lv.setDivider(new ColorDrawable(Color.LTGRAY));
		lv.setDividerHeight(2);
		lv.setSelector(new ColorDrawable(0));
		lv.setCacheColorHint(0);
		// A null argument is turned into an empty list rather than passed to the adapter.
		if(name == null) name = new String[0];
		// A new adapter is built on every call and replaces the previous one. The delete handler
		// relies on this to refresh the list.
		ita = new ItemAdapter(this, name);
		lv.setAdapter(ita);
		return lv;
	}
	
	/**
	 * 設定Dialog
	 * @param type->資料的類型
	 * @param name->定位器的名稱
	 * @param time->資料產生的時間
	 * @param position->在ListView中的位置
	 */
	public void smsDialog(final String type,final String name,final String time,int position)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		final View view = LayoutInflater.from(this).inflate(R.layout.locationdialog, null);
		//**************************實作messageDialog內的物件
		TextView dialogMessage = (TextView)view.findViewById(R.id.message);
		LogFile.v("0714","ttt");
		LogFile.v("0714","message: " + allMessage[position]);
		dialogMessage.setText(allMessage[position]);
		SpannableString ssp = new SpannableString("Location: http://maps.google.com/maps?q="+allLat[position]+","+allLon[position]);
		// The link starts at offset 10, the length of "Location: ", so only the map query part is
		// made clickable.
		ssp.setSpan(new URLSpan("http://maps.google.com/maps?q="+allLat[position]+","+allLon[position]), 10, ssp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		Button btn_locate = (Button)view.findViewById(R.id.locationlocate);
		Button btn_delete = (Button)view.findViewById(R.id.locationdelete);
		dialog.setView(view);
		dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
            	dialog.cancel();
            }
        });
		// The dialog is shown before the button listeners are set. The buttons live in the
		// inflated view, so the listeners attached afterwards still take effect.
		dataDialog = dialog.create();
		dataDialog.show();


		
		pk = position;
		btn_delete.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				new AlertDialog.Builder(v.getContext()).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
								// Deletes by the key at the saved position, then rebuilds every
								// array and the list exactly as onCreate does. Positions shift
								// after removal, which is why the arrays must be reloaded.
								sqa.delete(ss.getTableName(), "pk", allItemPk[pk]);
								Cursor c = sqa.selectOrderBy(ss.getTableName(), ss.getKey(), "second");
								String[] item = new String[c.getCount()];
								allItemPk = new String[c.getCount()];
								allLat = new String[c.getCount()];
								allLon = new String[c.getCount()];
								allMessage = new String[c.getCount()];
								alltime = new String[c.getCount()];
								c.moveToFirst();
								for (int i = 0; i < c.getCount(); i++) {
									allItemPk[i] = c.getString(0);
									item[i] = c.getString(1) + " "
											+ c.getString(2) + " "
											+ c.getString(3);
									alltime[i] = c.getString(4);
									allLat[i] = c.getString(5);
									allLon[i] = c.getString(6);
									allMessage[i] = c.getString(7);
									c.moveToNext();
								}
								c.close();
								setList(item);
								// Closes the detail dialog, since its record no longer exists.
								dataDialog.cancel();
							}
						})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).setMessage(R.string.alertmsg_dialog_confirm)
						.show();
			}
		});

		str = allMessage[position];
		btn_locate.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// MessageTool builds the map address from the saved message text, not from the lat
				// and lon arrays.
				Uri uri = Uri.parse(MessageTool.getFullLocateURL(str));
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								// Opens the viewer as a new task.
								it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(it);
			}
		});
	
	}
	

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) 
	{
		// Assumes each row view is a LinearLayout whose first child is the TextView holding "type
		// name date".
		LinearLayout ll = (LinearLayout)v;
		TextView tv = (TextView)ll.getChildAt(0);
		//將listview內的資料透過這個dialog呈現
		smsDialog(tv.getText().toString().split(" ")[0], tv.getText().toString().split(" ")[1], 
				tv.getText().toString().split(" ")[2] + " " + alltime[position],position);
	}

}
