package com.lorberio.others.CameraRecorderTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaRecorder;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.lorberio.Eagleeye.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BlackBoxTest {

	/**
	 * Only fields declared on the owner's own class are found, not inherited ones.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void videoCaptureRequestRecordsToBlackBox() throws Exception {
		Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// The manifest resolves the video-capture action to BlackBox.
		assertEquals(BlackBox.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(capture, 0).activityInfo.name);
		BlackBox screen = Robolectric.buildActivity(BlackBox.class, capture).setup().get();
		GUILayout layout = (GUILayout) Phone.content(screen);
		// The camera preview is the layout's first child.
		SurfaceView preview = (SurfaceView) layout.getChildAt(0);
		SurfaceHolder holder = preview.getHolder();
		// No real surface exists here, so the test drives the holder callbacks itself at 320x240
		// to give the recorder something to record into.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGB_565, 320, 240);
		}

		Button record = (Button) Phone.view(screen, "Start!!!");
		record.performClick();
		assertEquals("Stop!!!", record.getText().toString());
		Recorder recorder = (Recorder) field(layout, "recorder");
		ShadowMediaRecorder mr = shadowOf((MediaRecorder) field(recorder, "mr"));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, mr.getState());
		// The video goes to iLocator/BlackBox under external storage, and that folder is created
		// before recording.
		File video = new File(Environment.getExternalStorageDirectory(), "iLocator/BlackBox/test.mp4");
		assertEquals(video.getAbsolutePath(), mr.getOutputPath());
		assertTrue(video.getParentFile().isDirectory());

		record.performClick();
		assertEquals("Start!!!", record.getText().toString());
		// Stopping drops the recorder, so the next start builds a new one.
		assertNull(field(recorder, "mr"));
	}
}
