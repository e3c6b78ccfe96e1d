package com.selvinor.tool.log;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Calendar;

public class LogFile {
	private static Calendar mCalendar;
	static File file;

	/**
	 * When false, v still reaches Log.e while d, i, e and w print nothing.
	 */
	public static boolean debugMode = false; //if true, can work normally. false, just "e"
	/**
	 * Only printStackTrace writes to the file; v, d, i, e and w print nothing when this is true.
	 */
	public static boolean logToFile = false; //if true, stack traces go to file and the other logs are dropped
	
	public static void v(String name, String msg)
	{
		if(debugMode == false)
			Log.e(name,msg);
		else
		{if (logToFile == false)
				Log.v(name, msg);
		}
	}
	
	public static void d(String name, String msg)
	{
		if(debugMode)
		{
			if (logToFile == false)
				Log.d(name, msg);
		}
	}
	
	public static void i(String name, String msg)
	{
		if(debugMode)
		{
			if (logToFile == false)
				Log.i(name, msg);
		}
	}
	
	public static void e(String name, String msg)
	{
		if(debugMode)
		{
			if (logToFile == false)
				Log.e(name, msg);
		}
	}
	
	public static void w(String name, String msg)
	{
		if(debugMode)
		{
			if (logToFile == false)
				Log.w(name, msg);
		}
	}
	
	public static void printStackTrace(String name, Exception e)
	{
		if(debugMode)
		{
			Writer result = new StringWriter();
			PrintWriter printWriter = new PrintWriter(result);
			e.printStackTrace(printWriter);
			String stacktrace = result.toString();
			printWriter.close();
			
			if (logToFile == false)
				Log.e(name, stacktrace);
			else
				writeLog(name, stacktrace);
		}
	}
	
	public static void writeLog(String name, String logContent)
	{
		if (debugMode)
		{
			try{
				mCalendar = Calendar.getInstance();
				File dir = new File("/sdcard/ActnoBugReport");
				if (!dir.exists())
				{
					dir.mkdirs();
				}

				// The first 10 characters of Date.toString(), e.g. "Mon Jan 05", give one file per
				// calendar day; the year is not part of the name.
				file = new File("/sdcard/ActnoBugReport/Bug_report_" + mCalendar.getTime().toString().substring(0, 10) + ".txt");
				if (!file.exists())
				{
					file.createNewFile();
				}

				// Opened in append mode, so entries from the same day accumulate.
				FileWriter fw = new FileWriter(file, true);
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write("[" + mCalendar.getTime().getHours() + ":" + mCalendar.getTime().getMinutes() + "][" + name + "]" + logContent);
				bw.newLine();

				fw.flush();
				bw.close();
				fw.close();
			}catch (Exception e){
				// Write failures are reported to logcat only and never reach the caller.
				Log.e("chj", "LogFile Exception, ex=" + e);
			}
		}
	}
}
