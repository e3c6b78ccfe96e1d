/*
 * Hosts the sensor layout and closes itself whenever it is paused, so each visit builds a fresh
 * layout that reloads the saved car and level.
 */
package com.lorberio.others.Gsensor;

import android.app.Activity;
import android.os.Bundle;

import com.selvinor.tool.log.UnhandleExceptionHandler;

public class GSensorActivity extends Activity {
    private GSensorLayout gsl;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(this));
        gsl = new GSensorLayout(this);

        setContentView(gsl);
    }

    public void onPause() {
        super.onPause();
        gsl=null;
        this.finish();
        System.gc();
    }
}
