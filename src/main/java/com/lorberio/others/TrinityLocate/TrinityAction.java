/*
 * Turns button tags from the locate screen into actions: sending location-request text messages
 * built from the phone number and password in the launching activity's intent extras, opening a
 * map of this device's own position, opening the history list, or closing the screen. The "cont"
 * request first checks that an HTTP connection opens, and shows a warning dialog instead of
 * sending the message when it does not. The static flag TrinityLocate.locatetype records whether
 * the last request was a single one (false) or a continuous one (true).
 */
package com.lorberio.others.TrinityLocate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;

import com.selvinor.list.LocHistoryActivity;
import com.selvinor.tool.log.LogFile;
import com.lorberio.carguard.tools.SmsTool;
import com.lorberio.others.basetools.BaseAction;
import com.lorberio.others.parkfind.Locator;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class TrinityAction extends BaseAction
{
	private String telStr;
	private String password;
	private Locator locator;
	private SmsManager smsManager;
	
	/**
	 * The context must be the Activity whose intent carries the "tel" and "pwd" extras; both are
	 * read once here and reused by every later message.
	 */
	public TrinityAction(Context context)
	{
		super(context);
		Bundle b = ((Activity) context).getIntent().getExtras();
		telStr = b.getString("tel");
		password = b.getString("pwd");
		locator = new Locator(context);
		smsManager = SmsManager.getDefault();
	}
	
	@Override
	public void actionPerform(String tag) {
		LogFile.v("func", "TrinityAction::actionPerform");
		LogFile.i("Info", "action tag: " + tag);
		// Tags are compared with equals on the tag itself, so a null tag throws, and an
		// unrecognised tag does nothing.
		if(tag.equals("locate1")){
			TrinityLocate.locatetype = false;
			SmsTool.getInstance().sendSMS(telStr, "#" + password + "*LOCATION#");
		}
		else if(tag.equals("cont")){
			TrinityLocate.locatetype = true;

			// The stream only shows that the network is reachable; its content is never read, and
			// it is closed right after the message is sent.
			InputStream is = null;
			is = getConnection("http://maps.google.com.tw/");
			if (is == null) {
				AlertDialog alert = createBaseDialog("Network Warring!",
						"No network !");
				alert.show();
			} else {
				SmsTool.getInstance().sendSMS(telStr, "#" + password + "*LOCATION*3#");
				try { is.close(); } catch (IOException e) {}
			}
		}
		else if(tag.equals("locate2")){
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// A null result means no fix was available, which leads to the warning dialog; a fix
			// such as 25.03, 121.56 becomes the query q=25.03,121.56.
			Location l = locator.createLocation(lm, context);
			if(l != null){
	        	Uri uri = Uri.parse("http://maps.google.com/maps"+ "?q=" + l.getLatitude() + "," + l.getLongitude());
	        	Intent it = new Intent(Intent.ACTION_VIEW, uri);
	        	it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	context.startActivity(it);
			}
			else{
				AlertDialog alert = createBaseDialog("Location Warring!",
						"GPS or network not work!");
				alert.show();
			}
		}
		else if(tag.equals("ok")){
			((Activity)context).finish();
		}
		else if(tag.equals("history")){
			Intent it = new Intent(context, LocHistoryActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(it);
		}
	}

	/**
	 * Returns the open stream, or null after logging when the URL is malformed or connecting
	 * fails; a non-null stream must be closed by the caller, and reads wait at most 15 seconds.
	 */
	private InputStream getConnection(String url) {
		InputStream is = null;
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setReadTimeout(15000);
			conn.connect();
			is = conn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("DDD", String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		return is;
	}

}
