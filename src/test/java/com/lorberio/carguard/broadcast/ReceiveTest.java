package com.lorberio.carguard.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lorberio.Eagleeye.Phone;
import com.lorberio.Eagleeye.R;
import com.lorberio.Eagleeye.activity.CarGuardActivity;
import com.lorberio.Eagleeye.activity.DialogActivity;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.selvinor.db.shiho.library.sqlaccess.SqliteAccess;
import com.selvinor.db.shiho.library.sqlaccess.tools.SqlDataStructure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
/** The SMS and phone-state receivers as the main screen registers them. */
public class ReceiveTest {
	/**
	 * The first line "Localizacion" marks a location report, and the last line is the link that
	 * the map intent must carry unchanged.
	 */
	private static final String LOCATION = "Localizacion\nAuto1\n12/11/26 10:20\nLat:19.4326\nLon:-99.1332\nVel:0\n"
			+ "http://maps.google.com/maps?q=19.4326,-99.1332";
	private Application app;
	private CarGuardActivity main;
	/**
	 * Players may be created off the test thread, so the list is synchronized; the tests read only
	 * the last one added.
	 */
	private final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<MediaPlayer>());

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		// Registered before the screen is set up, so every player created from then on is
		// captured.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		app = RuntimeEnvironment.getApplication();
		// Car 1 uses Phone.CAR_NUMBER, which every test here treats as the known sender.
		Phone.saveCar(app, 1, Phone.CAR_NUMBER, "1234");
		main = Robolectric.setupActivity(CarGuardActivity.class);
	}

	private void receive(String from, String text) {
		Phone.receive(from, text);
	}

	private Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(R.string.imcoming_message_ticker_text);
	}

	/**
	 * Opens "Location" version 1 with the loclist columns and closes the cursor and the access
	 * once counted.
	 */
	private int locationRows() {
		SqlDataStructure ss = new SqlDataStructure("loclist", new String[] { "type", "name", "date", "time", "lat",
				"lon", "message", "second" });
		SqliteAccess loclist = new SqliteAccess(app, "Location", 1, ss);
		Cursor c = loclist.selectOrderBy(ss.getTableName(), ss.getKey(), "second");
		int n = c.getCount();
		c.close();
		loclist.close();
		return n;
	}

	@Test
	public void unknownNumberIsIgnored() {
		// An alarm-shaped text from an unknown number and a short balance text are both dropped:
		// nothing is stored, notified or started.
		receive("+5215599999999", "Disparo por Puertas\nAuto1");
		receive("12345", "Saldo 10");
		assertEquals(0, new CarGuardDatabase(app).queryMessage(null).size());
		assertNull(notification());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void appComesForwardOnlyForItsCars() {
		// Another app is on top, so bringing this app forward has to start an activity; a
		// stranger's text must not do so.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		app.sendBroadcast(Phone.smsIntent("+5215599999999", "Hola"));
		// A sent broadcast is only queued; idling the main looper delivers it to the receiver.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedActivity());
		app.sendBroadcast(Phone.smsIntent(Phone.CAR_NUMBER, "Estatus\nArmado"));
		ShadowLooper.idleMainLooper();
		assertEquals(CarGuardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void acknowledgementsGiveToasts() {
		// Each acknowledgement maps to its own toast; a bare "#OK*CFG#" falls back to the generic
		// resource text.
		String[][] acks = { { "#OK*CFG*ZONASALIDA*5000#", "ajuste Salida Zona Geo-Cerca OK" },
				{ "#OK*CFG*ZONAENTRADA*0#", "Cancelar Entrada Zona Geo-Cerca" },
				{ "#OK*CFG*VELOCIDAD*60#", "ajuste Advertencia de Velocidad OK" },
				{ "#OK*CFG*GSS*3#", "CAR1 G-Sensor Sensitivity is Ordinary Sensitivity" },
				{ "#OK*CFG#", app.getString(R.string.cfg_setting_ok) } };
		for (String[] ack : acks) {
			receive(Phone.CAR_NUMBER, ack[0]);
			assertEquals(ack[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void statusGivesToastAndNotification() {
		receive(Phone.CAR_NUMBER, "Estatus\nArmado");
		assertEquals("Estatus\nArmado", ShadowToast.getTextOfLatestToast());
		assertNotNull(notification());
		// Status replies are shown and notified but never stored as messages.
		assertEquals(0, new CarGuardDatabase(app).queryMessage(null).size());
	}

	@Test
	public void alarmIsStoredSoundedNotifiedAndShown() throws Exception {
		receive(Phone.CAR_NUMBER, "Disparo por Puertas\nAuto1");
		assertEquals("Disparo por Puertas", new CarGuardDatabase(app).queryMessage(null).get(0).get("messagetype"));
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertTrue(alert.getBooleanExtra("alert", false));
		assertNotNull(notification());

		// The sound starts some time after the alarm arrives, so the check waits 2 s and relies on
		// playback having begun by then.
		Thread.sleep(2000);
		MediaPlayer sound = players.get(players.size() - 1);
		assertTrue(sound.isPlaying());
		// The sound is the raw resource addressed through the app package URI.
		assertEquals(DataSource.toDataSource("android.resource://com.lorberio.Eagleeye/" + R.raw.door_trigger),
				shadowOf(sound).getDataSource());

		// The alarm intent opens the main screen on its alert panel, and tapping that panel
		// reveals the function panel.
		CarGuardActivity shown = Robolectric.buildActivity(CarGuardActivity.class, alert).setup().get();
		assertEquals(View.VISIBLE, shown.findViewById(R.id.RL_alert).getVisibility());
		shown.findViewById(R.id.RL_alert).performClick();
		assertEquals(View.VISIBLE, shown.findViewById(R.id.RL_function).getVisibility());
	}

	@Test
	public void locationOpensMapAndIsKept() {
		receive(Phone.CAR_NUMBER, LOCATION);
		Intent map = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("http://maps.google.com/maps?q=19.4326,-99.1332", map.getDataString());
		// A location goes to the Location database only, never to the message list.
		assertEquals(1, locationRows());
		assertEquals(0, new CarGuardDatabase(app).queryMessage(null).size());

		// the same receiver takes the next alarm as an alarm, not as a location
		receive(Phone.CAR_NUMBER, "Disparo por Sensor\nAuto1");
		assertEquals(1, locationRows());
		assertEquals(1, new CarGuardDatabase(app).queryMessage(null).size());
	}

	@Test
	public void alarmWithLocationKeepsItsTime() {
		// An alarm that carries coordinates is also kept as a location row.
		receive(Phone.CAR_NUMBER, "Movimiento\nAuto1\n12/11/26 10:25\nLat:19.5\nLon:-99.2\nVel:0\nLocation");
		SqlDataStructure ss = new SqlDataStructure("loclist", new String[] { "type", "name", "date", "time", "lat",
				"lon", "message", "second" });
		Cursor c = new SqliteAccess(app, "Location", 1, ss).selectOrderBy(ss.getTableName(), ss.getKey(), "second");
		c.moveToFirst();
		// With the key column first, each listed column shifts by one: 5 is lat ("19.5") and 8 is
		// second, which must be digits only.
		assertEquals("19.5", c.getString(5));
		assertTrue(c.getString(8).matches("\\d+"));
		c.close();
	}

	/**
	 * Rings with the number, delivers PHONE_STATE, then returns to idle so the next call is a
	 * fresh ring.
	 */
	private void call(String number) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", number));
		ShadowLooper.idleMainLooper();
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
	}

	@Test
	public void callFromCarShowsArmSuccess() {
		call("+5219999999999");
		// A caller that is not a saved car gives no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		call(Phone.CAR_NUMBER);
		assertEquals(app.getString(R.string.arm_success_desc), ShadowToast.getTextOfLatestToast());
		// one toast a call, also from a car set up since the first call
		Phone.saveCar(app, 2, "+5215587654321", "2222");
		call("+5215587654321");
		// Two toasts: car 1 and car 2, none for the stranger; car 2 counts although it was saved
		// after the screen started.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void notificationOpensDialogWithMessage() {
		receive(Phone.CAR_NUMBER, "Estatus\nArmado");
		receive(Phone.CAR_NUMBER, "Disparo por Puertas\nMiAuto");
		// The tap target is the intent wrapped in the notification's pending intent.
		Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, tap).setup().get();
		// The dialog shows the latest message, not the earlier status, and opening it clears the
		// notification.
		assertEquals("Disparo por Puertas\nMiAuto", Phone.dialogText());
		assertNull(notification());
		assertNotNull(dialog);
	}
}
