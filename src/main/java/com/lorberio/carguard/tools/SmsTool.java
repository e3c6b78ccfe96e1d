package com.lorberio.carguard.tools;

import android.telephony.SmsManager;

/**
 * Sends the command texts to the car's GSM unit.
 */
public class SmsTool {
	private static SmsTool instance;

	public static SmsTool getInstance() {
		if (instance == null) {
			instance = new SmsTool();
		}
		return instance;
	}

	public void sendSMS(String number, String text) {
		// No sent or delivery intents are passed, so the outcome of sending is never reported
		// back.
		SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
	}
}
