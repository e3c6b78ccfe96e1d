/*
 * Shows the privacy-mode screen as a PrivateLayout, with UnhandleExceptionHandler installed as the
 * default handler for uncaught exceptions.
 */
package com.lorberio.others.privatePage;

import android.app.Activity;
import android.os.Bundle;

import com.selvinor.tool.log.UnhandleExceptionHandler;

public class PrivateActivity extends Activity {

    private PrivateLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new UnhandleExceptionHandler(this));
        layout = new PrivateLayout(this);
        setContentView(layout);
    }

    @Override
    public void onPause () {
        super.onPause();
        // Leaving the screen finishes the activity, so each visit builds a new layout that rereads
        // the saved preferences.
        layout = null;
        this.finish();
        System.gc();
    }
}
