package com.lorberio.carguard.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public class IntentTool {

	/**
	 * 启动activity
	 * 
	 * @param activity
	 *            从哪个activity启动
	 * @param flag
	 *            启动activity的时候使用的Intent.FLAG_XXX
	 * @param cls
	 *            目标类
	 */
	public static void launchActivity(Activity activity, int flag, Class<?> cls) {
		launchActivity(activity, flag, cls, null);
	}

	/**
	 * 启动activity
	 * 
	 * @param activity
	 *            从哪个activity启动
	 * @param flag
	 *            启动activity的时候使用的Intent.FLAG_XXX
	 * @param cls
	 *            目标类
	 * @param intentWithExtra
	 *            携带参数的Intent，为null时新建
	 */
	public static void launchActivity(Activity activity, int flag, Class<?> cls, Intent intentWithExtra) {
		try {Util.Log("IntentTool::launchActivity Enter");} catch (IOException e) {}
		if (intentWithExtra == null) {
			intentWithExtra = new Intent();
		}
		// setFlags replaces any flags already on a passed-in intent rather than adding to them.
		intentWithExtra.setFlags(flag);
		intentWithExtra.setClass(activity, cls);
		// Only the flags and target class are changed on a given intent; its extras are kept.
		activity.startActivity(intentWithExtra);
	}

	/**
	 * 启动一个url
	 * @param activity
	 * @param url
	 */
	public static void launchWeb(Activity activity, String url) {
		try {Util.Log("IntentTool::launchWeb Enter");} catch (IOException e) {}
		Intent intent = new Intent();
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		intent.setAction(Intent.ACTION_VIEW);
		activity.startActivity(intent);
	}

	/**
	 * 发送一条广播
	 * 
	 * @param activity
	 * @param intent
	 */
	public static void sendBroadcast(Activity activity, Intent intent) {
		try {Util.Log("IntentTool::sendBroadcast Enter");} catch (IOException e) {}
		activity.sendBroadcast(intent);
	}

	/**
	 * 拨打电话
	 * 
	 * @param activity
	 * @param mobile
	 */
	public static void callPhone(Activity activity, String mobile) {
		try {Util.Log("IntentTool::callPhone Enter");} catch (IOException e) {}
		Log.v("log", "you will call:"+mobile);
		// ACTION_CALL dials straight away instead of opening the dialer, so the app needs the
		// call-phone permission.
		Intent intentDial = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mobile));
		activity.startActivity(intentDial);
	}
}
