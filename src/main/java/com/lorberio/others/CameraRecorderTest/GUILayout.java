/*
 * Stacks a camera preview surface above a single toggle button. The button's label doubles as the
 * recording state. Each press either starts recording into a folder under external storage or
 * stops it, through a Recorder bound to the preview surface.
 */
package com.lorberio.others.CameraRecorderTest;

import android.content.Context;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class GUILayout extends LinearLayout
{
  private Recorder recorder;
  private RelativeLayout rLayout;
  private Button recordB;
  private SurfaceView surfaceview;
  private String filename;

  public GUILayout(Context context) {
    super(context);
    setOrientation(LinearLayout.VERTICAL);
    filename = Environment.getExternalStorageDirectory().getAbsolutePath()+"/iLocator";
    recordB = new Button(context);
    recordB.setText("Start!!!");
    recordB.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The label decides the branch: "Start!!!" means idle. The label switches to the stop text
        // before starting and switches back if startRecord returns false, so it stays on stop only
        // while a recording runs.
        if(recordB.getText().equals("Start!!!")) {
          recordB.setText("Stop!!!");
          if(!recorder.startRecord(filename))
            recordB.setText("Start!!!");
        }
        else if(recordB.getText().equals("Stop!!!")) {
          recordB.setText("Start!!!");
          recorder.stopRecord();
        }
      }
    });
    surfaceview = new SurfaceView(context);
    // Weight 5 lets the preview take the free vertical space.
    addView(surfaceview, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 5));
    recorder = new Recorder(surfaceview);
    rLayout = new RelativeLayout(context);
    rLayout.addView(recordB, new LinearLayout.LayoutParams(-2, 50, 1.0f));
    addView(rLayout);
  }
}
