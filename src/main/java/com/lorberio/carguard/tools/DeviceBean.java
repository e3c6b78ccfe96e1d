/*
 * Holds screen dimensions in one shared instance and derives layout sizes for the function tiles,
 * menu items and engine picture from them. The height and width getters replace the stored value
 * with the large-device constants, so the sizes below depend on whether a getter or a setter ran
 * last.
 */
package com.lorberio.carguard.tools;

import android.util.Log;

import com.lorberio.carguard.consts.CarGuardConsts;

import java.io.IOException;

/**
 * 获取设备相关参数的单例
 */
public class DeviceBean {
	private int screenWidth;
	private int screenHeight;
	private static DeviceBean instance;

	private DeviceBean() {
	}

	public static DeviceBean getInstance() {
		try {Util.Log("DeviceBean::DeviceBean Enter");} catch (IOException e) {}
		// The instance is created on the first call and returned by every later one.
		if (instance == null) {
			instance = new DeviceBean();
		}
		return instance;
	}

	public int getScreenHeight() {
		try {Util.Log("DeviceBean::getScreenHeight Enter");} catch (IOException e) {}
		// Whatever setScreenHeight stored is replaced here, so getScreenMode sees the large height
		// after this call.
		screenHeight = CarGuardConsts.DEVICE_HEIGHT_LARGE;
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		try {Util.Log("DeviceBean::setScreenHeight Enter");} catch (IOException e) {}
		this.screenHeight = screenHeight;
	}

	public int getScreenWidth() {
		try {Util.Log("DeviceBean::getScreenWidth Enter");} catch (IOException e) {}
		screenWidth = CarGuardConsts.DEVICE_WIDTH_LARGE;
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		try {Util.Log("DeviceBean::setScreenWidth Enter");} catch (IOException e) {}
		this.screenWidth = screenWidth;
	}

	/**
	 * 根据屏幕高度返回屏幕的模式 
	 * 0-854 
	 * 1-800(默认) 
	 * 2-480 
	 * 3-320
	 * @return 屏幕模式
	 */
	public int getScreenMode() {
		try {Util.Log("DeviceBean::getScreenMode Enter");} catch (IOException e) {}
		int mode;
		// A height matching none of the four constants falls to the large mode, the same as an
		// exact large height.
		if (screenHeight == CarGuardConsts.DEVICE_HEIGHT_SLARGE) {
			mode = CarGuardConsts.DEVICE_SLARGE;
		} else if (screenHeight == CarGuardConsts.DEVICE_HEIGHT_LARGE) {
			mode = CarGuardConsts.DEVICE_LARGE;
		} else if (screenHeight == CarGuardConsts.DEVICE_HEIGHT_NORMAL) {
			mode = CarGuardConsts.DEVICE_NORMAL;
		} else if (screenHeight == CarGuardConsts.DEVICE_HEIGHT_SMALL) {
			mode = CarGuardConsts.DEVICE_SMALL;
		} else {
			mode = CarGuardConsts.DEVICE_LARGE;
		}
		return mode;
	}

	public int getFunctionWidth() {
		try {Util.Log("DeviceBean::getFunctionWidth Enter");} catch (IOException e) {}
		Log.v("log", "function width:" + (screenWidth / 2 - 2));
		// Half the width minus 2, in integer arithmetic: a width of 480 gives 238.
		return (screenWidth / 2 - 2);
	}

	public int getFunctionHeight(int logoHeight, int labsMenuHeight) {
		try {Util.Log("DeviceBean::getFunctionHeight Enter");} catch (IOException e) {}
		Log.v("log", "fun info logoHeight:" + logoHeight + ",menuHeight:" + labsMenuHeight);
		Log.v("log", "function height:" + ((screenHeight - logoHeight - labsMenuHeight - 2) / 2));
		// The height left after the logo and menu, halved, then reduced by 50: screen 800, logo
		// 100 and menu 96 give 602 / 2 - 50 = 251.
		return ((screenHeight - logoHeight - labsMenuHeight - 2) / 2 - 50);
	}

	public int getMenuItemWidth() {
		try {Util.Log("DeviceBean::getMenuItemWidth Enter");} catch (IOException e) {}
		// A fifth of the width, so five items fill a row: 480 gives 96.
		return screenWidth / 5;
	}

	public int getEngineBgWidth() {
		try {Util.Log("DeviceBean::getEngineBgWidth Enter");} catch (IOException e) {}
		Log.v("log", "engine bg Width:" + screenWidth/3.5);
		// Width divided by 3.5 and truncated: 480 gives 137.
		return (int) (screenWidth/3.5);
	}

	public int getEngineBgHeight(int logoHeight, int menuHeight) {
		try {Util.Log("DeviceBean::getEngineBgHeight Enter");} catch (IOException e) {}
		Log.v("log", "eingine bg height:" + ((screenHeight - logoHeight - menuHeight - 2) / 2));
		// The same remaining height as the function tiles but reduced by 10: 800, 100 and 96 give
		// 301 - 10 = 291.
		return ((screenHeight - logoHeight - menuHeight - 2) / 2 - 10);
	}

	public int getEngineHeight(int engineBgHeight) {
		try {Util.Log("DeviceBean::getEngineHeight Enter");} catch (IOException e) {}
		// 38 percent of the background height, truncated: 291 gives 110.
		int engineHeight = (int) (engineBgHeight * 0.38);
		Log.v("log", "engine Height:" + engineHeight);
		return engineHeight;
	}

	public int getEngineWidth() {
		try {Util.Log("DeviceBean::getEngineWidth Enter");} catch (IOException e) {}
		Log.v("log", "engine width:" + (getEngineBgWidth() - 12));
		// Background width less 12, so a width of 480 gives 137 - 12 = 125.
		return getEngineBgWidth() - 12;
	}
}
