/*
 * Turns a button tag into an action for the parking screen. actionPerform compares the tag against
 * fixed strings and either shows the save-spot confirmation or opens the map, notes, camera, image
 * picker or history screen; a tag that matches none of them does nothing. Saving a spot happens in
 * the OK handler built by createDialog, which uses the shared Locator to read a fix and store it.
 * The map action therefore only works after a spot has been saved there.
 */
package com.lorberio.others.parkfind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;

import com.selvinor.db.shiho.library.sqlaccess.SqliteAccess;
import com.selvinor.db.shiho.library.sqlaccess.tools.SqlDataStructure;
import com.selvinor.list.HistoryActivity;
import com.selvinor.tool.log.LogFile;
import com.lorberio.others.WMap.FcrWebMapActivity;
import com.lorberio.others.note.NoteTest;

import java.util.Calendar;

public class ParkFindAction {
	AlertDialog alert;
	AlertDialog dialog;
	Context context;
	Locator locator;
	public ParkFindAction(Context context)
	{
		this.context=context;
		locator=new Locator(context);
	}
	/**
	 * Any exception in a branch, including a null tag or an intent that no activity can handle, is
	 * logged with its message and otherwise swallowed.
	 */
	public void actionPerform(String tag)
	{
		try
		{
			if(tag.equals("pcp"))
			{
				dialog=createDialog("Nota","Definir ubicación en los Mapas Google!");
				dialog.show();
			}
			else if(tag.equals("fcr"))
			{
				LocationManager lm=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
				Location l=locator.createLocation(lm, context);
				// A current fix is required here, even though only the saved point is sent to the
				// map.
				if(l!=null)
				{
					SharedPreferences settingx=context.getSharedPreferences("pf", Activity.MODE_PRIVATE);
					String ll=settingx.getString("ll", "");
					if(!ll.equals(""))
					{
						// Locator.setLocation writes the value as "lat,lon", so index 0 is
						// latitude and index 1 is longitude.
						String[] point=ll.split(",");
						Bundle b=new Bundle();
						b.putDouble("Lat", Double.parseDouble(point[0]));
						b.putDouble("Lon", Double.parseDouble(point[1]));
						Intent it=new Intent();
						it.putExtras(b);
						it.setClass(context, FcrWebMapActivity.class);
						context.startActivity(it);
					}
					else
					{
						alert=createDialog2("Alerta","Primero defina ubicación");
						alert.show();						
					}
				}
				else
				{
					alert=createDialog2("Advertencia","GPS o la red no funciona!");
					alert.show();
				}
			}
			else if(tag.equals("tn"))
			{
				Intent it=new Intent();
				Bundle b=new Bundle();
				// Both note branches open the same activity. The type extra, 0 here and 1 for
				// "cn", is what tells them apart.
				b.putInt("type", 0);
				it.putExtras(b);
				it.setClass(context, NoteTest.class);
				context.startActivity(it);
			}
			else if(tag.equals("cn"))
			{
				Bundle b=new Bundle();
				b.putInt("type", 1);
				Intent it=new Intent();
				it.putExtras(b);
				it.setClass(context, NoteTest.class);
				context.startActivity(it);
			}
			else if(tag.equals("tp"))
			{
				Intent it=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				context.startActivity(it);
			}
			else if(tag.equals("cp"))
			{
				// The cast below needs the context to be an Activity. The picked image comes back
				// to that Activity's onActivityResult with request code 1.
				Intent it=new Intent();
				it.setType("image/*");
				it.setAction(Intent.ACTION_GET_CONTENT);
				((Activity)context).startActivityForResult(Intent.createChooser(it, "Select Picture"),1);
			}
			else if(tag.equals("history"))
			{
				Intent it=new Intent(context,HistoryActivity.class);
				// CLEAR_TOP finishes any activities above an existing history screen in the task
				// instead of stacking a new one.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(it);
			}
		}
		catch(Exception e)
		{
			LogFile.e("EagleEye Exception", e.getMessage());
		}
	}
	public AlertDialog createDialog(String title,String message)
	{
		AlertDialog.Builder create = new AlertDialog.Builder(context); 
		create.setTitle(title); 
		create.setMessage(message);
		create.setPositiveButton("OK",new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int which) { 
			try
			{
				SqlDataStructure ss=new SqlDataStructure("pflist",new String[]{"type","date","time","lat","lon","second"});
				SqliteAccess sqa=new SqliteAccess(context,"PF",1,ss);
				Cursor c=sqa.selectAllValues(ss.getTableName(), ss.getKey());
				// The check runs before the insert, so with 50 rows a 51st is still added, and the
				// next attempt is refused.
				if(c.getCount()<=50)
				{
					LocationManager lm=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
					Location l=locator.createLocation(lm, context);
					if(l!=null)
	      			{
	      				locator.setLocation(l);
	      				// The park time goes to prefs "Note", not "pf".
	      				SharedPreferences settingx=context.getSharedPreferences("Note", Activity.MODE_PRIVATE);
						Calendar cal=Calendar.getInstance();
						
						int month=cal.get(Calendar.MONTH)+1;
						// Unlike the database row, date and time are joined into one string
						// separated by slashes, with no zero padding.
						String date=cal.get(Calendar.YEAR)+"/"+month+"/"+cal.get(Calendar.DAY_OF_MONTH)+"/"+cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE)+":"+cal.get(Calendar.SECOND);
						SharedPreferences.Editor pe=settingx.edit();
						pe.putString("parktime", date);
						pe.commit();
	      			}
	      			else
	      			{
	      				alert=createDialog2("Advertencia","GPS o la red no funciona!");
	      				alert.show();
	      			}
				}
				else
				{
					AlertDialog alert=createDialog2("Alerta","El Parque / Buscar datos sobre el entonces 50!");
					alert.show();
				}
				// Both row-count branches reach this point, so the cursor and database are closed
				// whether or not a spot was saved.
				c.close();
				sqa.close();
			}
			catch(Exception e)
			{
				LogFile.e("iKey Exception", e.getMessage());
				// A database or location error in the save path ends here with a generic failure
				// alert.
				AlertDialog alert=createDialog2("Alerta","El Parque / Encontrar la ubicación fallar!");
				alert.show();
			}
		}
		});
		create.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}		
		}); 
		AlertDialog alert=create.create();
		return alert;
	}
	/**
	 * Plain one-button notice. Unlike createDialog, its OK only dismisses.
	 */
	public AlertDialog createDialog2(String title,String message)
	{
		AlertDialog.Builder create = new AlertDialog.Builder(context); 
		create.setTitle(title); 
		create.setMessage(message);
		create.setPositiveButton("OK",new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int which) { 
		}
		});
		AlertDialog alert=create.create();
		return alert;
	}
}
