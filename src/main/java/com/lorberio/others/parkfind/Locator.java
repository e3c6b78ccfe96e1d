/*
 * Finds a usable cached position and records a parked spot. createLocation picks a provider,
 * returns its last fix and remembers that provider so setLocationUpdate can later request updates
 * from it. setLocation saves the point both as a "lat,lon" preference and as a new row in the
 * local SQLite table. createDialog builds a plain one-button alert.
 */
package com.lorberio.others.parkfind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.selvinor.db.shiho.library.sqlaccess.SqliteAccess;
import com.selvinor.db.shiho.library.sqlaccess.tools.SqlDataStructure;

import java.util.Calendar;
import java.util.Date;

public class Locator {
	private Location location;
	/**
	 * Set only by createLocation, and setLocationUpdate passes it as it is, so createLocation must
	 * have found a provider first.
	 */
	private String provider;
	Context context;
	public Locator(Context context)
	{
		this.context=context;
	}
	public Location getLocation()
	{
		return location;
	}
	public void setLocationUpdate(LocationManager locator,long time,LocationListener listener)
	{
		locator.requestLocationUpdates(provider, time, 0, listener);
	}
	public Location createLocation(LocationManager locator,Context context)
	{
		Location l=null;
		LocationManager locator1=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria=new Criteria();  
        criteria.setAccuracy(Criteria.ACCURACY_FINE);  
        criteria.setAltitudeRequired(false);  
        criteria.setBearingRequired(false);  
        criteria.setCostAllowed(true);  
        criteria.setPowerRequirement(Criteria.POWER_LOW);  
        // Passing true limits the choice to enabled providers. If none matches, null is returned
        // and the provider field keeps its old value.
        String provider=locator1.getBestProvider(criteria, true);
        if(provider!=null)
        {
        	l=locator1.getLastKnownLocation(provider);
        	this.provider=provider;
        	// Only cached fixes are read. When the chosen provider has none yet, the network
        	// provider's cached fix is tried, and network becomes the remembered provider even if
        	// that fix is also null.
        	if(l==null)
        	{
        		l=locator1.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            	this.provider=LocationManager.NETWORK_PROVIDER;
        	}
        }
        return l;
	}
	public void setLocation(Location l)
	{
		double fromLat=l.getLatitude();
		double fromLon=l.getLongitude();
		
		SharedPreferences sp=context.getSharedPreferences("pf", Context.MODE_PRIVATE);
   		sp.edit().putString("ll", Double.toString(fromLat)+","+Double.toString(fromLon)).commit();
   		
		SqlDataStructure ss=new SqlDataStructure("pflist",new String[]{"type","date","time","lat","lon","second"});
		SqliteAccess sqa=new SqliteAccess(context,"PF",1,ss);
		
		Calendar cal=Calendar.getInstance();
		// Calendar counts months from zero, so one is added. No field is zero-padded, so 09:05:07
		// is stored as time "9:5:7".
		int month=cal.get(Calendar.MONTH)+1;
		String date=cal.get(Calendar.YEAR)+"/"+month+"/"+cal.get(Calendar.DAY_OF_MONTH);
		String time=cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE)+":"+cal.get(Calendar.SECOND);
		// Epoch milliseconds, stored as a string like every other column.
		Date second=new Date();
		sqa.insert(ss.getTableName(), ss.getKey(), new String[]{"pf",date,time,Double.toString(fromLat),Double.toString(fromLon),Long.valueOf(second.getTime()).toString()});
		sqa.close();
	}
	public AlertDialog createDialog(String title,String message)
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
