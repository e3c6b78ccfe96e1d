/*
 * Shows a full-screen, title-less, landscape activity whose only content is the camera recorder
 * layout, and ends the whole process as soon as it pauses.
 */
package com.lorberio.others.CameraRecorderTest;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class BlackBox extends Activity {


 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  // Window features must be requested before setContentView, which is why this comes first.
  requestWindowFeature(Window.FEATURE_NO_TITLE);
     getWindow().setFormat(0);
     getWindow().setFormat(PixelFormat.TRANSLUCENT);
  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    WindowManager.LayoutParams.FLAG_FULLSCREEN);
  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  setContentView(new GUILayout(this));
 }
 @Override
 public void onPause() {
  super.onPause();
  System.exit(0);
 }

}
