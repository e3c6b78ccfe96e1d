/*
 * Lists the saved records of table pflist in database PF above a MenuBar, with the largest second
 * value first. The rows are read once into parallel arrays of pk, latitude and longitude, indexed
 * by list position. Tapping a row opens a detail dialog built from those arrays. Its delete button
 * removes the row, queries again and rebuilds the arrays and the adapter, so positions stay
 * aligned. The connection used for loading is closed right away, and onPause and onResume close
 * and reopen it for the delete path. A password dialog with its validator and a one-at-a-time
 * sound player are also defined here.
 */
package com.selvinor.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinor.db.shiho.library.sqlaccess.SqliteAccess;
import com.selvinor.db.shiho.library.sqlaccess.tools.SqlDataStructure;
import com.lorberio.Eagleeye.R;
import com.lorberio.carguard.tools.MessageTool;
import com.lorberio.carguard.tools.PreferenceUtil;
import com.lorberio.carguard.tools.StringUtils;
import com.lorberio.carguard.tools.Util;
import com.lorberio.others.LayoutTest.MenuBar;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends Activity implements AdapterView.OnItemClickListener {

	protected Bundle bundle;
	Bundle bun;
	String locateUrl;
	ListView lv;
	private SqliteAccess sqa;

	private String[] note_array;
	
	/**
	 * Primary-key values of the listed rows. Index i belongs to list position i, as it does in
	 * allLat and allLon.
	 */
	private String[] allItemPk;

	private String[] allLat;
	private String[] allLon;
	/**
	 * Holds the list position of the last opened detail dialog, not a primary key. The delete
	 * handler uses it to index allItemPk.
	 */
	protected int pk;

	private String condition;

	/**
	 * Detail dialog currently shown, kept so the delete confirmation can dismiss it.
	 */
	private AlertDialog dataDialog;
	
	
	private ItemAdapter ita;
	private SqlDataStructure ss;
	

	static boolean isSOSred = false;
	static boolean isMovingred = false;
	static boolean islowbatteryred = false;
	static boolean isCar1red = false;

	static boolean isCar2red = false;

	static boolean isCar3red = false;

	static boolean isCar4red = false;

	private MediaPlayer mMediaPlayer;

	/**
	 * True from the start of a sound until its completion listener fires. While it is set,
	 * soundPlay starts nothing new.
	 */
	private boolean bIsPlaying;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  		
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		
        RelativeLayout baselayout = new RelativeLayout(this); 
        
        baselayout.setBackgroundResource(R.drawable.set_background);
        
        LinearLayout bll = new LinearLayout(this);
		MenuBar bar = new MenuBar(this);
		
        RelativeLayout.LayoutParams rll1 = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // menu bar sits at the bottom of the screen
        rll1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        
		bll.addView(bar);
		
		
		lv = new ListView(this);
		
		
		 // This column list fixes the cursor layout used below: pk, type, date, time, lat, lon and
		 // second at indexes 0 to 6.
		 ss=new SqlDataStructure("pflist",new String[]{"type","date","time","lat","lon","second"});
		 sqa = new SqliteAccess(this,"PF",1,ss);


		
		Cursor c =sqa.selectOrderBy(ss.getTableName(),ss.getKey(),"second");
		
		String item[]=null;
		item=new String[c.getCount()];
		
		allItemPk=new String[c.getCount()];
		
		allLat=new String[c.getCount()];
		allLon=new String[c.getCount()];
		// On an empty result the loop runs zero times and every array has length zero, so the list
		// is simply empty.
		c.moveToFirst();
		for(int i=0; i<c.getCount();i++){
			
			allItemPk[i] = c.getString(0);
			// The row label joins columns 2 and 3 (date and time) with one space. Type and second
			// are read by the query but not shown.
			item[i] = c.getString(2)+" "+c.getString(3);
			allLat[i]=c.getString(4);
			allLon[i]=c.getString(5);

			c.moveToNext();
			
		}
		
		// Both are closed once the arrays hold everything the list needs. onResume, which runs
		// after onCreate, opens the connection again for later deletes.
		c.close();
		sqa.close();
		
		setList(item);
		
		
		lv.setOnItemClickListener(this);
		
        RelativeLayout.LayoutParams rll2 = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
        baselayout.addView(lv, rll2);
        
        baselayout.addView(bll, rll1);
		
        setContentView(baselayout);
		
	}
	
@Override
public void onPause() {
	super.onPause();
	
	// Releases the connection onResume opened. The two must stay paired, because the delete
	// handler needs an open connection.
	sqa.close();

}

@Override
public void onResume() {
	super.onResume();
	
	// Uses the same name, version and schema as onCreate. A higher version number would make
	// SqliteHelper drop and recreate pflist.
	ss = new SqlDataStructure("pflist", new String[] { "type", "date", "time", "lat", "lon", "second" });
	sqa = new SqliteAccess(this, "PF", 1, ss);
	
}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back finishes the activity explicitly, and the event is then still passed on to the
	    // default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	
	    	finish();
	    }

	    return super.onKeyDown(keyCode, event);
	}
	// plays the given sound resource unless one is already playing
	public  void soundPlay(int ressound) {

		try {
			if (!bIsPlaying) {
				bIsPlaying = true;
				mMediaPlayer = MediaPlayer.create(this, ressound);
				mMediaPlayer.start();
			}

			// The listener is attached on every call, even while a sound is playing, to whichever
			// player is current. On completion it clears the flag and releases that player, so the
			// next call creates a new one.
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					bIsPlaying = false;
					mMediaPlayer.release();
					
				}
			});

		} catch (IllegalStateException e) {

			Log.v("chj", "IllegalStateException:" + e.getMessage());

		}

	}

	public void showSettingFunctionDialog() {

		// Util.Log declares IOException. A logging failure is ignored so the dialog still opens.
		try {
			Util.Log("CarGuardActivity::showSettingFunctionDialog Enter");
		} catch (IOException e1) {

		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		LayoutInflater inflater = LayoutInflater.from(this);

		// The view is final so the OK handler can read its three password fields when it is
		// clicked.
		final View view = inflater.inflate(R.layout.settingpassword, null);

		dialog.setView(view);
		dialog.setPositiveButton(R.string.btn_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						EditText oldPass = (EditText) view
								.findViewById(R.id.ET_old_password);
						EditText newPass = (EditText) view
								.findViewById(R.id.ET_new_password);
						EditText repeatPass = (EditText) view
								.findViewById(R.id.ET_repeat_password);
						String oldPassword = oldPass.getText().toString();
						String newPassword = newPass.getText()
								.toString();
						String repeatPassword = repeatPass.getText()
								.toString();
						// On success the new password replaces the stored one through
						// PreferenceUtil. Any failed check shows the same password-incorrect
						// toast.
						if (vaildPassword(oldPassword, newPassword,
								repeatPassword)) {
							PreferenceUtil.setCarPassword(HistoryActivity.this,
									newPassword);
							Toast.makeText(HistoryActivity.this,
									R.string.setting_password_success,
									Toast.LENGTH_SHORT).show();
						} else {

							Toast.makeText(HistoryActivity.this,
									R.string.password_incorrect,
									Toast.LENGTH_SHORT).show();
						}

					}
				});
		dialog.setNegativeButton(R.string.btn_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();

	}

	public boolean vaildPassword(String oldPassword, String newPassword,
			String repeatPassword) {
		boolean isValid = false;
		try {
			Util.Log("CarGuardActivity::vaildPassword Enter");
		} catch (IOException e) {
		}
		String passwordInDb = PreferenceUtil.getCarPassword(this);
		// All of these must hold: the old password is not blank and equals the stored one, and the
		// new password is not blank, equals the repeat and is 4 to 10 characters long. For
		// example, abc fails on length, abcd passes, and an 11-character password fails.
		if (!StringUtils.isBlankorNull(oldPassword)
				&& oldPassword.equals(passwordInDb)
				&& !StringUtils.isBlankorNull(newPassword)
				&& newPassword.equals(repeatPassword)
				&& newPassword.length() > 3 && newPassword.length() < 11) {
			isValid = true;
		}
		return isValid;
	}



	protected View setList(String[] name) {

		lv.setDivider(new ColorDrawable(Color.LTGRAY));
		lv.setDividerHeight(2);
		// A zero-color selector and a transparent cache hint keep pressed rows and scrolling from
		// drawing a background color.
		lv.setSelector(new ColorDrawable(0));
		lv.setCacheColorHint(Color.TRANSPARENT);
		String[] item = name;

		// A null array becomes an empty one so the adapter still gets a list. Each call replaces
		// the adapter, which is how the list refreshes after a delete.
		if (item == null) {
			item = new String[] { };
		}
		
		
		ita=new ItemAdapter(this, item);
		lv.setAdapter(ita);
		
		return lv;
	}

	/**
	 * Fills the detail dialog for one list position. position indexes allLat and allLon, and time
	 * is the label text from the tapped row.
	 */
	public void smsDialog(String time, final int position) {
		// get dialog box layout
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		LayoutInflater li = LayoutInflater.from(this);
		View view = li.inflate(R.layout.smsdialog, null);

		TextView dialogDevicename = (TextView) view
				.findViewById(R.id.devicename);
		TextView dialogTime = (TextView) view.findViewById(R.id.time);
		TextView dialogLat = (TextView) view.findViewById(R.id.smslat);
		TextView dialogLon = (TextView) view.findViewById(R.id.smslon);
		TextView dialogSat = (TextView) view.findViewById(R.id.sat);
		TextView dialogUri = (TextView) view.findViewById(R.id.uri);
		
		TextView dialogCondition = (TextView) view.findViewById(R.id.condition);
		
		dialogCondition.setText("Park/Find");
		
		dialogLat.setText("Lat: " + allLat[position]);
		dialogLon.setText("Lon: " + allLon[position]);

		// Device name, satellites and speed are blanked, since pflist has no columns for them.
		dialogDevicename.setText("");
		dialogSat.setText("");
		// This link is display text only; the locate button opens the location.
		SpannableString ssp = new SpannableString(
				"Location: http://maps.google.com/maps?q="
						+ allLat[position] + ","
						+ allLon[position]);
		dialogUri.setText(ssp);

		TextView dialogSpeed = (TextView) view.findViewById(R.id.speed);

		Button btn_locate = (Button) view.findViewById(R.id.smslocate);

		Button btn_delete = (Button) view.findViewById(R.id.smsdelete);

		dialogTime.setText(time);
		dialogSpeed.setText("");

		dialog.setView(view);

		dialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				});

		dataDialog = dialog.create();
		dataDialog.show();

		// Stored in the field so the delete confirmation, which runs later, knows which array
		// entry to use.
		pk = position;
		// delete record
		btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alertdialog = new AlertDialog.Builder(v
						.getContext());

				alertdialog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Deletes the row whose pk column matches the chosen position,
								// then repeats the onCreate query so the arrays and the list match
								// the remaining rows. For example, deleting position 2 of 5 leaves
								// 4 rows, and the row that was at position 3 moves to position 2.
								sqa.delete(ss.getTableName(), "pk", allItemPk[pk]);
								

								Cursor c =sqa.selectOrderBy(ss.getTableName(),ss.getKey(),"second");
								String item[]=null;
								item=new String[c.getCount()];
								
								allItemPk=new String[c.getCount()];
								
								allLat=new String[c.getCount()];
								allLon=new String[c.getCount()];
								c.moveToFirst();
								for(int i=0; i<c.getCount();i++){
									
									allItemPk[i] = c.getString(0);
									item[i] = c.getString(2)+" "+c.getString(3);
									allLat[i]=c.getString(4);
									allLon[i]=c.getString(5);

									c.moveToNext();
									
								}
								
								c.close();
								
								setList(item);		
								// Closes the detail dialog once the list has been rebuilt.
								dataDialog.cancel();

							}

						}

				).setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.cancel();

						}

					}).setMessage(R.string.alertmsg_dialog_confirm).show();

			
			}
		});

		// Uses the same lat,lon pair as the displayed link. The result of
		// MessageTool.getFullLocateURL on this string is parsed as the URI the locate button
		// opens.
		locateUrl = "http://maps.google.com/maps?q="
				+ allLat[position] + "," + allLon[position];

		btn_locate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(MessageTool.getFullLocateURL(locateUrl));
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			}

		});

	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {

		// Assumes each row from ItemAdapter is a LinearLayout whose first child is a TextView; any
		// other row layout throws ClassCastException here. That TextView's text becomes the
		// dialog's time line.
		LinearLayout ll = (LinearLayout) v;

		TextView tv = (TextView) ll.getChildAt(0);


		smsDialog(tv.getText().toString(), position);

	}

	/**
	 * SimpleAdapter whose setViewImage uses the int bound from the data map directly as a drawable
	 * resource id.
	 */
	public static class ListAdapter extends SimpleAdapter {   
        
        private final List<Map<String, Object>> allItems; 
        
        private Context ct;
        
        public ListAdapter(Context context,  
                List<Map<String, Object>> data, int resource, String[] from,  
                int[] to) {  
            super(context, data, resource, from, to);  

            allItems = data; 
            
            ct=context;
             
        }  

        @Override  
        public void setViewImage(ImageView v, int value) {  
            v.setImageResource(value);  

        }  
        
    }  
		
}
