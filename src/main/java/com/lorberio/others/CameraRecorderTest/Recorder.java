/*
 * Drives a camera preview and MediaRecorder video capture on a SurfaceView. The surface callbacks
 * own the camera: surfaceCreated opens it, surfaceChanged configures it and starts the preview,
 * and surfaceDestroyed stops recording and releases it. startRecord unlocks the camera and hands
 * it to a new MediaRecorder writing an MP4 under the given folder. stopRecord releases the
 * recorder, relocks the camera and restarts the preview after a delay. Recording can start only
 * once the surface exists and the camera is open.
 */
package com.lorberio.others.CameraRecorderTest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selvinor.tool.log.LogFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Recorder implements SurfaceHolder.Callback {

  private SurfaceView surfaceview;
  boolean preview;
  private SurfaceHolder holder;
  private MediaRecorder mr;
  private Camera ca;

  Bitmap bp;

  String filename;
  FileOutputStream fos;

  Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
    public void onPictureTaken(byte[] data, Camera camera) {
      bp = BitmapFactory.decodeByteArray(data, 0, 320);
    }
  };
  
  public Recorder(SurfaceView surfaceview) {
    this.surfaceview = surfaceview;
    preview = true;
    holder = surfaceview.getHolder();
    holder.addCallback(this);
    // The camera and the recorder fill this surface themselves, which older platforms require to
    // be declared as push buffers.
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  }

  /**
   * Returns false when the recorder could not start; it is then released and the camera locked again.
   */
  public boolean startRecord(String filename) {
    mr = new MediaRecorder();
    // The camera must be unlocked before MediaRecorder can take it; the failure path below locks
    // it again.
    ca.unlock();
    mr.setCamera(ca);
    // MediaRecorder needs sources, then output format, then encoders in this order, or it throws
    // IllegalStateException.
    mr.setAudioSource(MediaRecorder.AudioSource.MIC);
    mr.setVideoSource(MediaRecorder.VideoSource.CAMERA);
    mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    mr.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
    mr.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
    try {
      File root = new File(filename);
      File froot = new File(filename+"/BlackBox");
      if(!root.exists()) {
        root.mkdir();
        froot.mkdir();}
      else if(!froot.exists())
        froot.mkdir();
      // Every recording targets the same test.mp4 path inside filename/BlackBox, and the folders
      // are created first when absent.
      File file = new File(froot.getAbsolutePath() + "/test.mp4"); 
      
      mr.setOutputFile(file.getAbsolutePath());
    } catch(Exception ioe) {
      ioe.printStackTrace();
    }
      // Video size and frame rate must be set after the output format and before prepare.
      mr.setVideoSize(320, 240);
      mr.setVideoFrameRate(20);
      mr.setPreviewDisplay(holder.getSurface());
      try {
        mr.prepare();
        mr.start();
      } catch (IOException e) {
        Log.e("XXX", "prepare() failed");
        LogFile.e("XXX", e.getMessage());
        mr.release();
        mr = null;
        ca.lock();
        return false;
      }
      return true;
  }
  
  public void stopRecord() {
    try {
      try {
        mr.stop();
      } catch (RuntimeException e) {
        // stop() throws when nothing was recorded yet; the recorder is still released below.
        LogFile.e("XXX", e.getMessage());
      }
      mr.release();
      mr = null;
      new Thread(){
        @Override
        public void run(){
          try {
            Thread.sleep(3000);
            // Restarts the preview three seconds later on its own thread, while the camera is
            // locked right away below.
            ca.startPreview();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }.start();
      ca.lock();
    }
    catch (Exception e) {
      LogFile.e("XXX", e.getMessage());
    }
  }
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    Camera.Parameters param = ca.getParameters();
    param.setPictureFormat(ImageFormat.JPEG);
    param.setPreviewSize(320, 240);
    ca.setParameters(param);
    try {
      ca.setPreviewDisplay(holder);
    } catch (IOException e) {
      e.printStackTrace();
    }
    ca.startPreview();
    
  }
  public void surfaceCreated(SurfaceHolder holder) {
    ca = Camera.open();
    try {
      ca.setPreviewDisplay(holder);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  public void surfaceDestroyed(SurfaceHolder holder) {
    if(ca != null) {
      // Stops any recording before releasing the camera, since the recorder may still hold it.
      stopRecord();
      ca.release();
      ca = null;
    }
  }

}
