package com.lorberio.Eagleeye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.lorberio.Eagleeye.Phone;
import com.lorberio.Eagleeye.R;
import com.lorberio.others.LayoutTest.LayoutTest;
import com.lorberio.others.LayoutTest.MenuBarAction;
import com.lorberio.others.TrinityLocate.TrinityLocate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CarGuardActivityTest {
	private CarGuardActivity activity;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	/**
	 * Slot 1 with password 1234, so every command reads "#1234*...#" and goes to CAR_NUMBER.
	 */
	private CarGuardActivity withCar() {
		Phone.saveCar(RuntimeEnvironment.getApplication(), 1, Phone.CAR_NUMBER, "1234");
		activity = Robolectric.setupActivity(CarGuardActivity.class);
		return activity;
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String nextActivity() {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void longPressSendsCommandsToCurrentCar() {
		withCar();
		// ids and sent are parallel arrays.
		int[] ids = { R.id.IB_arm, R.id.IB_disarm, R.id.IB_status, R.id.IB_engine_stop };
		String[] sent = { "#1234*ARM#", "#1234*DISARM#", "#1234*STATUS#", "#1234*ENGINESTOP#" };
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performLongClick();
			assertEquals(Phone.CAR_NUMBER, Phone.lastSent().getDestinationAddress());
			assertEquals(sent[i], Phone.lastSent().getText());
			// Only the arm command is checked for sound. Phone.setUp registered the raw sounds so
			// the player can start.
			if (i == 0) {
				assertTrue(activity.mMediaPlayer.isPlaying());
			}
		}
	}

	@Test
	public void noCarShowsSetCarPrompt() {
		// No car is saved, so a command sends no SMS and shows the set-car prompt instead.
		activity = Robolectric.setupActivity(CarGuardActivity.class);
		activity.findViewById(R.id.IB_arm).performLongClick();
		assertNull(Phone.lastSent());
		assertEquals(activity.getString(R.string.setting_car_prompt),
				Phone.dialogText());
	}

	@Test
	public void engineStartNeedsLongTouchOnYes() {
		withCar();
		activity.findViewById(R.id.IB_engine_start).performLongClick();
		assertTrue(shown(R.id.RL_enginestart_eagleEye));
		// 50 ms is under the long-press timeout, so this touch sends nothing. The 2000 ms touch
		// sends and returns to the function panel.
		Phone.touch(activity.findViewById(R.id.IB_enginestart_yes), 50);
		assertNull(Phone.lastSent());
		Phone.touch(activity.findViewById(R.id.IB_enginestart_yes), 2000);
		assertEquals("#1234*ENGINESTART#", Phone.lastSent().getText());
		assertTrue(shown(R.id.RL_function));

		activity.findViewById(R.id.IB_engine_start).performLongClick();
		// "No" answers a plain click and brings back the function panel.
		activity.findViewById(R.id.IB_enginestart_no).performClick();
		assertTrue(shown(R.id.RL_function) && !shown(R.id.RL_enginestart_eagleEye));
	}

	@Test
	public void engineCutFromBar() {
		withCar();
		activity.findViewById(R.id.IB_fun_enginecut).performClick();
		assertTrue(shown(R.id.RL_enginecut) && !shown(R.id.RL_function));
		activity.findViewById(R.id.IB_enginecut_no).performClick();
		assertTrue(shown(R.id.RL_function));
		assertNull(Phone.lastSent());
		activity.findViewById(R.id.IB_fun_enginecut).performClick();
		Phone.touch(activity.findViewById(R.id.IB_enginecut_yes), 2000);
		assertEquals("#1234*ENGINECUT#", Phone.lastSent().getText());
	}

	@Test
	public void locateOpensTrinityLocateWithCar() {
		withCar();
		activity.findViewById(R.id.IB_locate).performLongClick();
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(TrinityLocate.class.getName(), it.getComponent().getClassName());
		assertEquals(Phone.CAR_NUMBER, it.getStringExtra("tel"));
		assertEquals("1234", it.getStringExtra("pwd"));
		assertNull(Phone.lastSent());
	}

	@Test
	public void bottomBarNavigates() {
		withCar();
		activity.findViewById(R.id.IB_fun_car).performClick();
		assertEquals(CarSettingActivity.class.getName(), nextActivity());
		activity.findViewById(R.id.IB_fun_alert).performClick();
		assertEquals(AlertActivity.class.getName(), nextActivity());
		activity.findViewById(R.id.IB_fun_setting).performClick();
		assertEquals(LayoutTest.class.getName(), nextActivity());
		activity.findViewById(R.id.IB_fun_enginecut).performClick();
		activity.findViewById(R.id.IB_fun_home).performClick();
		assertTrue(shown(R.id.RL_function) && !shown(R.id.RL_enginecut));
	}

	@Test
	public void menuBarEngineCutShowsPanelOnResume() {
		// Built through a controller so it can be paused and resumed. No car is saved here.
		ActivityController<CarGuardActivity> main = Robolectric.buildActivity(CarGuardActivity.class).setup();
		activity = main.get();
		LayoutTest others = Robolectric.setupActivity(LayoutTest.class);
		// The "ec" action finishes the other screen. The main screen shows the engine-cut panel on
		// its next resume only, and the second resume shows the function panel again.
		new MenuBarAction(others).actionPerform("ec");
		assertTrue(others.isFinishing());
		main.pause().resume();
		assertTrue(shown(R.id.RL_enginecut));
		main.pause().resume();
		assertTrue(shown(R.id.RL_function));
	}

	@Test
	public void backKeyAsksToQuit() {
		withCar();
		// Both down and up are sent. The negative button closes the dialog and leaves the activity
		// running.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.msg_quit), shadowOf(dialog).getMessage().toString());
		Phone.press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(!dialog.isShowing());
		assertTrue(!activity.isFinishing());
	}
}
