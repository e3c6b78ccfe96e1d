/*
 * Hosts the valet-mode screen and listens for incoming SMS and phone-state broadcasts while it is
 * alive. It builds a MasterKillLayout in onCreate and then registers the two receivers. It
 * unregisters them in onDestroy, using the isRegister flag so they are only unregistered once. Any
 * pause finishes the activity, so returning to the screen always builds a fresh layout from the
 * saved preferences.
 */
package com.lorberio.others.masterKill;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

import com.selvinor.tool.log.LogFile;
import com.selvinor.tool.log.UnhandleExceptionHandler;
import com.lorberio.carguard.broadcast.PhoneReceive;
import com.lorberio.carguard.broadcast.SmsReceive;

public class MasterKillActivity extends Activity {
	private final static String ACTION_CALL = "android.intent.action.PHONE_STATE";
	private final static String ACTION_SMS = "android.provider.Telephony.SMS_RECEIVED";
	private final PhoneReceive phoneCallReceiver = new PhoneReceive();
	private final SmsReceive smsReceiver = new SmsReceive();
	private MasterKillLayout layout;
	private boolean isRegister;

	@Override
	protected void onDestroy(){
		// Receivers registered by this activity are released before the base class tears it down.
		unregisterTrackReceiver();
		super.onDestroy();
	}

	public void unregisterTrackReceiver() {
		LogFile.v("func", "CarGuardActivity::unregisterTrackReceiver");
		if (isRegister) {
			unregisterReceiver(smsReceiver);
			unregisterReceiver(phoneCallReceiver);
			isRegister = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// This replaces the process-wide default handler each time the activity is created.
		Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(this));

		layout = new MasterKillLayout(this);
        this.setContentView(layout);
		
		isRegister = false;
		
		registerTrackReceiver();
	}
	
	public void registerTrackReceiver() {
		
		IntentFilter theSMSFilter = new IntentFilter();
		theSMSFilter.addAction(MasterKillActivity.ACTION_SMS);
		
		IntentFilter thePhoneCallFilter = new IntentFilter();
		thePhoneCallFilter.addAction(MasterKillActivity.ACTION_CALL);
		
		this.registerReceiver(this.smsReceiver, theSMSFilter);
		this.registerReceiver(this.phoneCallReceiver, thePhoneCallFilter);
		
		isRegister = true;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Finishing on every pause means the activity never resumes; onDestroy will follow and
		// unregister the receivers.
		layout = null;
		finish();
		System.gc();
	}
}
