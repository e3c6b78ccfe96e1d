/*
 * Shows MainLayout and builds a new one on every resume, so the screen is rebuilt each time it
 * comes back. The reference is dropped on pause. Back also drops it and finishes before the
 * default key handling runs.
 */
package com.lorberio.others.LayoutTest;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.selvinor.tool.log.UnhandleExceptionHandler;

public class LayoutTest extends Activity{
    private MainLayout gui;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the handler for every thread in the process, not only for this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(this));
    }
    public void onResume() {
        super.onResume();
        gui = new MainLayout(this);
        setContentView(gui);
    }
    public void onPause() {
        super.onPause();
        gui=null;
        System.gc();
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            gui=null;
            this.finish();
            System.gc();
        }
        return super.onKeyDown(keyCode, event);
    }
}
