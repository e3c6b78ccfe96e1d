/*
 * Stores the car password, the master kill password and the id of the current car setting in the
 * app's default shared preferences, with a getter and setter for each value. Each setter writes
 * with commit, which saves before returning.
 */
package com.lorberio.carguard.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorberio.carguard.consts.CarGuardConsts;

import java.io.IOException;

/**
 * 配置工具类
 */
public class PreferenceUtil {

	private static SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 获取最后配置车的密码
	 * 
	 * @param context
	 * @return
	 */
	public static String getCarPassword(Context context) {
		SharedPreferences preference = getSharedPreferences(context);
		// Until setCarPassword runs the key is absent and "0000" is returned.
		String password = preference.getString("carpass",
				"0000");
		return password;
	}
	
	/**
	 * 获取最后全局锁车密码
	 * @param context
	 * @return
	 */
	public static String getMasterKillPassword(Context context) {
		SharedPreferences preference = getSharedPreferences(context);
		// Kept under its own key, separate from the car password, with the same "0000" default.
		String password = preference.getString("masterkillpass",
				"0000");
		return password;
	}
	
	public static void setMasterKillPassword(Context context, String password) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString("masterkillpass", password);
		// commit returns whether the write succeeded, and that result is not used here.
		editor.commit();
	}

	/**
	 * 设置最新配置车的密码
	 * 
	 * @param context
	 * @param password
	 */
	public static void setCarPassword(Context context, String password) {
		try {Util.Log("PreferenceUtil::setCarPassword Enter");} catch (IOException e) {}
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString("carpass", password);
		editor.commit();
	}
	
	/**
	 * 获取当前 车设置 的持久化id
	 * @param context
	 * @return
	 */
	public static int getCurrentCarSettingPK(Context context) {
		try {Util.Log("getCurrentCarSettingPK::setCarPassword Enter");} catch (IOException e) {}
		SharedPreferences sp = getSharedPreferences(context);
		// Without a stored value this gives CarGuardConsts.NO_PK.
		return sp.getInt("launchcar", CarGuardConsts.NO_PK);
	}
	
	/**
	 * 设置当前 车设置 的持久化id
	 * @param context
	 * @param pk_car_setting
	 */
	public static void setCurrentCarSettingPK(Context context, int pk_car_setting) {
		try {Util.Log("getCurrentCarSettingPK::setCurrentCarSettingPK Enter");} catch (IOException e) {}
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putInt("launchcar", pk_car_setting);
		editor.commit();
	}
}
