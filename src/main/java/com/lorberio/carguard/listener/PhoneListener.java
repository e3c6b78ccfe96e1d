package com.lorberio.carguard.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.selvinor.tool.log.LogFile;
import com.lorberio.Eagleeye.R;
import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.carguard.tools.StringUtils;
import com.lorberio.carguard.tools.Util;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Tracks calls from registered car numbers; a ringing call followed by idle shows the arm-success
 * toast once.
 */
public class PhoneListener extends PhoneStateListener {
	boolean isArm;
	Context context;
	CarGuardDatabase db;
	List<Map<String, Object>> carInfos;

	public PhoneListener(Context context) {
		LogFile.i("func","PhoneListener::PhoneListener");try {Util.Log("PhoneListener::PhoneListener Enter");} catch (IOException e1) {}
		db = new CarGuardDatabase(context);
		this.context = context;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		LogFile.i("func","PhoneListener::onCallStateChanged");try {Util.Log("PhoneListener::onCallStateChanged Enter");} catch (IOException e) {}
		super.onCallStateChanged(state, incomingNumber);
		Log.v("log", "incomingNumber:" + incomingNumber + ",state:" + state);
		// The car list is read at each call state, so cars added later are matched too.
		carInfos = db.queryCarInfo(CarGuardConsts.NO_PK);
		// A ring counts only from a registered car's number; the phone gives no number when the
		// call ends, so idle is always taken and acts only after such a ring.
		if (state == TelephonyManager.CALL_STATE_IDLE
				|| (!StringUtils.isBlankorNull(incomingNumber) && isCarPhoneCall(incomingNumber, carInfos))) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				// Set only on ringing; idle without a prior ring (e.g. an outgoing call) shows
				// nothing.
				isArm = true;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (isArm) {
					// Cleared before the toast so a second idle event for the same call does not
					// repeat it.
					isArm = !isArm;
					Toast.makeText(context, R.string.arm_success_desc, Toast.LENGTH_LONG).show();
				}
				Log.v("log", "phone disconnect");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 判断来电号码是否为某个车的记录
	 * @param incomingPhone 来电号码
	 * @param carInfos 车辆信息列表
	 * @return 是否匹配某辆车的号码
	 */
	private boolean isCarPhoneCall(String incomingPhone, List<Map<String, Object>> carInfos) {
		LogFile.i("func","PhoneListener::isCarPhoneCall");try {Util.Log("PhoneListener::isCarPhoneCall Enter");} catch (IOException e) {}
		boolean isCarPhoneCall = false;
		String purePhoneNumber = getPurePhoneNumber(incomingPhone);
		for (Map<String, Object> map : carInfos) {
			// A car entry whose "carmobile" value is null throws here, because getPurePhoneNumber
			// calls startsWith on it.
			String carInfoPhone = getPurePhoneNumber((String) map.get("carmobile"));
			Log.v("log", "mapping phone carInfoPhone:" + carInfoPhone + ",incomingPhone:" + purePhoneNumber);
			if (carInfoPhone.equals(purePhoneNumber)) {
				isCarPhoneCall = true;
				break;
			}
		}
		return isCarPhoneCall;
	}

	/**
	 * 去掉号码开头的"+"及其后三位，或开头的"0"
	 * @param incomingPhone 原始号码
	 * @return 处理后的号码
	 */
	private String getPurePhoneNumber(String incomingPhone) {
		LogFile.i("func","PhoneListener::getPurePhoneNumber");try {Util.Log("PhoneListener::getPurePhoneNumber Enter");} catch (IOException e) {}
		// "+" plus three characters are dropped, e.g. "+0541234567" becomes "1234567"; a "+"
		// number shorter than four characters throws.
		if (incomingPhone.startsWith("+")) {
			incomingPhone = incomingPhone.substring(4);
		} else if (incomingPhone.startsWith("0")) {
			incomingPhone = incomingPhone.substring(1);
		}
		return incomingPhone;
	}
}
