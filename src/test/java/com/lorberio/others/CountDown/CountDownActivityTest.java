package com.lorberio.others.CountDown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.lorberio.Eagleeye.Phone;
import com.lorberio.Eagleeye.activity.CarGuardActivity;
import com.lorberio.others.parkfind.ParkFindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountDownActivityTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		Robolectric.setupActivity(CarGuardActivity.class);
	}

	@After
	public void tearDown() {
		if (CDThread.instance != null) {
			CDThread.instance.stop();
		}
	}

	/** Lets {@code seconds} pass on the countdown's clock, then delivers its ticks. */
	private static void elapse(CDThread cdt, int seconds) throws InterruptedException {
		// Moving the start back fakes elapsed time without waiting for it.
		cdt.startTime -= seconds * 1000L;
		// Gives the ticker thread time to notice and post its ticks before the looper delivers
		// them.
		Thread.sleep(600);
		ShadowLooper.idleMainLooper();
	}

	private static CountDownActivity open(Intent intent) {
		return Robolectric.buildActivity(CountDownActivity.class, intent).setup().get();
	}

	@Test
	public void countdownRemindsCancelsAndEnds() throws Exception {
		ParkFindActivity park = Robolectric.setupActivity(ParkFindActivity.class);
		// Parking at a fix stores the park time that the countdown shows as its start.
		Phone.fix(19.5, -99.25);
		Phone.tap(park, "pcp");
		Phone.press(AlertDialog.BUTTON_POSITIVE);
		String parked = park.getSharedPreferences("Note", 0).getString("parktime", "");
		assertFalse(parked.isEmpty());
		CountDownActivity screen = open(null);
		CountDownLayout layout = screen.layout;
		assertEquals("Hora de Inicio:" + parked, layout.park.getText().toString());

		layout.tp.setCurrentHour(1);
		layout.tp.setCurrentMinute(6);
		Phone.tap(screen, "start");
		assertTrue(layout.isCountDowning);
		assertEquals("01:06:00", "" + layout.hour.getText() + layout.min.getText() + layout.second.getText());

		// 66 min is 3960 s; after 3661 s, 299 s remain, which is under the 5-minute reminder.
		elapse(layout.cdt, 3600 + 61);
		Intent remind = shadowOf(screen).getNextStartedActivity();
		assertEquals(CountDownActivity.STATUS_BREAK_REMIND, remind.getIntExtra(CountDownActivity.KEY_INTENT, -1));
		assertTrue(CDPlayer.player.isPlaying());
		CountDownActivity reminded = open(remind);
		assertEquals("El tiempo es inferior a 5 minutos!", Phone.dialogText());
		// Confirming the reminder stops the sound.
		Phone.press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(CDPlayer.player.isPlaying());

		layout = reminded.layout;
		Phone.tap(reminded, "cancel");
		assertFalse(layout.isCountDowning);
		// Cancelling clears the static instance.
		assertNull(CDThread.instance);

		Thread.sleep(1000); // the idle ticker loop gets compiled; it must still see the restart
		layout.tp.setCurrentHour(0);
		layout.tp.setCurrentMinute(1);
		Phone.tap(reminded, "start");
		// 62 s passes the 60 s set, so time is up, the instance is cleared and the sound plays.
		elapse(layout.cdt, 62);
		Intent up = shadowOf(reminded).getNextStartedActivity();
		assertEquals(CountDownActivity.STATUS_TIME_UP, up.getIntExtra(CountDownActivity.KEY_INTENT, -1));
		assertNull(CDThread.instance);
		assertTrue(CDPlayer.player.isPlaying());
		open(up);
		assertEquals("Se acabó el tiempo!", Phone.dialogText());
	}

	@Test
	public void soundChoiceIsStored() {
		CountDownActivity screen = open(null);
		Phone.tap(screen, "select");
		Intent it = shadowOf(screen).getNextStartedActivity();
		assertEquals(ListMusicActivity.class.getName(), it.getComponent().getClassName());
		ListMusicActivity music = Robolectric.buildActivity(ListMusicActivity.class, it).setup().get();
		// Set to 5 first, so the 0 read below can only come from the click.
		screen.getSharedPreferences("music", 0).edit().putInt("mid", 5).commit();
		ListView list = (ListView) Phone.content(music).getChildAt(0);
		// The first row stores id 0 and closes the list.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(0, screen.getSharedPreferences("music", 0).getInt("mid", -1));
		assertTrue(music.isFinishing());
	}
}
