/*
 * Logs each broadcast, makes sure a PhoneListener watches call state, and logs the incoming number
 * extra. The listener is held in a field, so registration happens once per receiver object.
 */
package com.lorberio.carguard.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selvinor.tool.log.LogFile;
import com.lorberio.carguard.listener.PhoneListener;
import com.lorberio.carguard.tools.Util;

import java.io.IOException;

/**
 * The first broadcast registers this receiver's one PhoneListener for call state changes.
 */
public class PhoneReceive extends BroadcastReceiver
{
    private PhoneListener listener;

    @Override
    public void onReceive(Context context, Intent intent)// 收到广播后启用电话状态监听器
    {
    	//日志
    	LogFile.i("func", "PhoneReceive::onReceive");

        try
        {
		    Util.Log("PhoneReceive::onReceive Enter");
		} catch (IOException e)
		{
			LogFile.e("Exception", e.getMessage());
		}

        // 通过telephonyManager获取电话服务
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // 自定义PhoneStateListener
        if (listener == null) {
            // Created and registered only while the field is null, so repeated broadcasts to this
            // same receiver object add no further listeners to the TelephonyManager.
            listener = new PhoneListener(context);

            // 注册PhoneStateListener监听电话状态改变
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // 电话号码
        String phoneNr = intent.getExtras().getString("incoming_number");
        // Bundle.getString returns null when the incoming_number extra is absent; the value is
        // only logged here.
        Log.v("log", "phoneNr: "+phoneNr);
        
        try
        {
		    Util.Log("PhoneReceive::onReceive:: Phone Enter");
		} catch (IOException e)
		{
			LogFile.e("Exception", e.getMessage());
		}
    }
}
