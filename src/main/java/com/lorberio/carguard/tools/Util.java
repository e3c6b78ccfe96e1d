/*
 * Appends one timestamped line per call to a text file on external storage, creating the folder
 * when it is absent.
 */
package com.lorberio.carguard.tools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class Util {
	private static Calendar mCalendar;

	public static void Log(String data) throws IOException{
		String currenttime;
		mCalendar = Calendar.getInstance();
		currenttime = "["+mCalendar.getTime()+"]";
        File file =new File("/sdcard/Log");
        if(!file.exists()){
          file.mkdirs();
        }
        // The true argument opens the file for appending, so entries accumulate across calls and
        // app runs.
        FileWriter filerwriter =new FileWriter("/sdcard/Log/log.txt",true);
        BufferedWriter bufwriter =new BufferedWriter(filerwriter);
        bufwriter.write(currenttime+data);
        bufwriter.newLine();
        bufwriter.close();
	}	
}
