package com.selvinor.tool.log;

import android.content.Context;
import android.util.Log;

import com.lorberio.carguard.consts.CarGuardConsts;

/**
 * Process-wide handler for uncaught exceptions: logs the crash with the screen that installed it,
 * then hands it on to the handler the system had before, which ends the process.
 */
public class UnhandleExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;
	private final Thread.UncaughtExceptionHandler systemHandler;

	public UnhandleExceptionHandler(Context context) {
		// A process-wide handler keeps this context, so the screen that installed the handler last
		// stays referenced.
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Each screen installs its own handler; keep the system's one, not the previous screen's.
		if (current instanceof UnhandleExceptionHandler) {
			current = ((UnhandleExceptionHandler) current).systemHandler;
		}
		systemHandler = current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The logcat entry covers Errors too. The file copy below takes only Exceptions, because
		// printStackTrace accepts Exception.
		Log.e(CarGuardConsts.CRASH_TAG, context.getClass().getName() + " on " + thread.getName(), ex);
		if (ex instanceof Exception) {
			LogFile.printStackTrace(CarGuardConsts.CRASH_TAG, (Exception) ex);
		}
		// With no earlier handler, the crash is only logged and the process is not ended here.
		if (systemHandler != null) {
			systemHandler.uncaughtException(thread, ex);
		}
	}
}
