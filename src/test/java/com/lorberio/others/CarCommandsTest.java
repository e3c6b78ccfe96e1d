package com.lorberio.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorberio.Eagleeye.Phone;
import com.lorberio.Eagleeye.R;
import com.lorberio.Eagleeye.activity.CarGuardActivity;
import com.lorberio.carguard.tools.PreferenceUtil;
import com.lorberio.others.CheckSIMCardBalance.CheckSIMCardActivity;
import com.lorberio.others.CheckSIMCardBalance.CheckSIMCardLayout;
import com.lorberio.others.GeoFance.GeoFanceActivity;
import com.lorberio.others.Gsensor.GSensorActivity;
import com.lorberio.others.SpeedWarning.SpeedActivity;
import com.lorberio.others.TrunkOpen.TrunkOpenActivity;
import com.lorberio.others.masterKill.MasterKillActivity;
import com.lorberio.others.monitor.MonitorActivity;
import com.lorberio.others.privatePage.PrivateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The others-menu screens that pick a car and send it a command. */
@RunWith(RobolectricTestRunner.class)
public class CarCommandsTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		Phone.saveCar(RuntimeEnvironment.getApplication(), 1, Phone.CAR_NUMBER, "1234");
		Robolectric.setupActivity(CarGuardActivity.class);
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String sent() {
		// null means nothing was sent since the last clear.
		return Phone.lastSent() == null ? null : Phone.lastSent().getText();
	}

	private static String field(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	private static GeoFanceActivity geofence(int type) {
		return open(GeoFanceActivity.class, new Intent().putExtra("zType", type));
	}

	@Test
	public void geofenceSendsMetresInRange() {
		// Type 1 sends ZONEOUT and type 2 sends ZONEIN.
		GeoFanceActivity out = geofence(1);
		Phone.tap(out, "ok");
		assertEquals("Por favor, seleccione el Auto", Phone.dialogText());
		// Choosing a car slot that was never saved asks for that car to be set up.
		Phone.tap(out, "set 2");
		assertEquals("Por favor, la configuración de su auto2", Phone.dialogText());
		Phone.tap(out, "set 1");
		((EditText) out.findViewById(776)).setText("70");
		Phone.tap(out, "ok");
		assertEquals("La gama valla Geo es 1000-65000 (Metros)", Phone.dialogText());
		assertNull(sent());
		((EditText) out.findViewById(776)).setText("5");
		// Field 777 follows 776 divided by 1.6: 5 gives 3.125, shown as "3.12".
		assertEquals("3.12", field(out, 777));
		Phone.tap(out, "ok");
		assertEquals("#1234*ZONEOUT*5000#", sent());
		// Confirming the sent-message dialog closes the screen.
		Phone.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(out.isFinishing());

		GeoFanceActivity again = geofence(1);
		// The reopened screen remembers the last distance.
		assertEquals("5", field(again, 776));
		Phone.tap(again, "Cancelar Salida Zona Geo-Cerca");
		assertEquals("#1234*ZONEOUT*0#", sent());

		GeoFanceActivity in = geofence(2);
		Phone.tap(in, "set 1");
		// Tapping 777 first makes it the field being edited, so 776 follows it: 10 times 1.6 gives
		// "16.00", sent as 16000.
		Phone.tap(in.findViewById(777));
		((EditText) in.findViewById(777)).setText("10");
		assertEquals("16.00", field(in, 776));
		Phone.tap(in, "ok");
		assertEquals("#1234*ZONEIN*16000#", sent());
	}

	@Test
	public void gSensorSendsLevel() {
		GSensorActivity screen = open(GSensorActivity.class, null);
		Phone.tap(screen, "ok");
		assertEquals("Por favor, la configuración de su auto", Phone.dialogText());
		Phone.tap(screen, "set 1");
		Phone.tap(screen, "ok");
		assertEquals("Por favor, seleccione Nivel Sensor G", Phone.dialogText());
		Phone.tap(screen, "l 3");
		Phone.tap(screen, "ok");
		assertEquals("#1234*GSS*3#", sent());
		// Clearing the last sent text proves that the reopened screen sends again.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		GSensorActivity again = open(GSensorActivity.class, null);
		// The reopened screen remembers car 1 and level 3, so "ok" alone sends.
		Phone.tap(again, "ok");
		assertEquals("#1234*GSS*3#", sent());
		assertEquals(Phone.CAR_NUMBER, Phone.lastSent().getDestinationAddress());
		Phone.tap(again, "set 1");
		// Cancelling sends level 0.
		Phone.tap(again, "Cancelar sensibilidad Sensor G");
		assertEquals("#1234*GSS*0#", sent());
	}

	@Test
	public void speedWarningSendsKmAndPeriod() {
		SpeedActivity screen = open(SpeedActivity.class, null);
		Phone.tap(screen, "set 1");
		((EditText) screen.findViewById(776)).setText("300");
		Phone.tap(screen, "ok");
		assertEquals("La gama Advertencia velocidad es de 10 - 255 (Km)", Phone.dialogText());
		assertNull(sent());
		((EditText) screen.findViewById(776)).setText("80");
		// 80 divided by 1.6 gives "50.00".
		assertEquals("50.00", field(screen, 777));
		// The chosen period follows the speed in the command; cancelling sends 0 with no period.
		Phone.tap(screen, "30");
		Phone.tap(screen, "ok");
		assertEquals("#1234*SPEED*80*30#", sent());
		SpeedActivity again = open(SpeedActivity.class, null);
		Phone.tap(again, "Cancelar Advertencia de Velocidad");
		assertEquals("#1234*SPEED*0#", sent());
	}

	@Test
	public void simBalanceSendsRowCodeAndKeepsCodes() {
		ActivityController<CheckSIMCardActivity> controller = Robolectric.buildActivity(CheckSIMCardActivity.class).setup();
		CheckSIMCardLayout layout = (CheckSIMCardLayout) Phone.content(controller.get());
		layout.codeEditTexts[0].setText("*133#");
		layout.codeEditTexts[1].setText("*222#");
		// Row 1 maps to car 2, which is not saved, so nothing is sent.
		Phone.tap(controller.get(), "cscb send 1");
		assertEquals("Por favor, la configuración de su auto2", Phone.dialogText());
		assertNull(sent());
		Phone.tap(controller.get(), "cscb send 0");
		assertEquals(Phone.CAR_NUMBER, Phone.lastSent().getDestinationAddress());
		// The code is wrapped as "BALANCE:" + code + ":".
		assertEquals("#1234*BALANCE:*133#:", sent());
		// No log line may contain the password-prefixed command.
		for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
			assertFalse(log.msg, String.valueOf(log.msg).contains("#1234"));
		}
		// Pausing stores the codes, so a new screen shows them again.
		controller.pause();
		CheckSIMCardActivity again = Robolectric.setupActivity(CheckSIMCardActivity.class);
		layout = (CheckSIMCardLayout) Phone.content(again);
		assertEquals("*222#", layout.codeEditTexts[1].getText().toString());
	}

	@Test
	public void trunkOpenNeedsLongTouch() {
		TrunkOpenActivity screen = Robolectric.setupActivity(TrunkOpenActivity.class);
		// "No" sends nothing and goes back to the main screen.
		screen.findViewById(R.id.IB_enginecut_no).performClick();
		assertNull(sent());
		assertEquals(CarGuardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen = Robolectric.setupActivity(TrunkOpenActivity.class);
		// Only a touch held for 2 s sends TRUNKOPEN.
		Phone.touch(screen.findViewById(R.id.IB_enginecut_yes), 2000);
		assertEquals("#1234*TRUNKOPEN#", sent());
		assertEquals(CarGuardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void monitorSendsToChosenCar() {
		MonitorActivity screen = open(MonitorActivity.class, null);
		Phone.tap(screen, "ok");
		assertEquals("Por favor, seleccione el Auto", Phone.dialogText());
		Phone.tap(screen, "set 1");
		Phone.tap(screen, "ok");
		assertEquals("#1234*MONITOR#", sent());
	}

	/**
	 * Returns the first TextView whose text starts with the prefix.
	 */
	private static String statusLine(Activity screen, String prefix) {
		return ((TextView) Phone.find(screen, v -> v instanceof TextView
				&& ((TextView) v).getText().toString().startsWith(prefix))).getText().toString();
	}

	private void carReplies(String text) {
		Phone.receive(Phone.CAR_NUMBER, text);
	}

	@Test
	public void valetSwitchesAndKeepsStatus() {
		// the remembered car 2 is not set up: nothing goes to car 1 instead
		RuntimeEnvironment.getApplication().getSharedPreferences("sw", 0).edit().putString("id", "2").commit();
		MasterKillActivity screen = Robolectric.setupActivity(MasterKillActivity.class);
		Phone.tap(screen, "Encender Modo Valet");
		assertEquals("Por favor, seleccione el Auto", Phone.dialogText());
		assertNull(sent());
		Phone.tap(screen, "set 1");
		Phone.tap(screen, "Encender Modo Valet");
		assertEquals("#1234*MASTERKILLON#", sent());
		assertEquals("Auto 1 = ON", statusLine(screen, "Auto 1"));
		// The car's reply overrides the status just set by the sent command.
		carReplies("Master Kill OFF");
		assertEquals("Auto 1 = OFF", statusLine(screen, "Auto 1"));
		Phone.tap(screen, "Apagar Modo Valet");
		assertEquals("#1234*MASTERKILLOFF#", sent());

		((EditText) Phone.find(screen, v -> v instanceof EditText)).setText("4321");
		assertEquals("4321", PreferenceUtil.getMasterKillPassword(screen));
		// A fresh screen shows the last stored status.
		assertEquals("Auto 1 = OFF", statusLine(Robolectric.setupActivity(MasterKillActivity.class), "Auto 1"));
	}

	@Test
	public void privacySwitchesAndKeepsStatus() {
		PrivateActivity screen = Robolectric.setupActivity(PrivateActivity.class);
		Phone.tap(screen, "set 1");
		Phone.tap(screen, "Encender Modo Privacidad");
		assertEquals("#1234*PRIVATEON#", sent());
		carReplies("Private OFF");
		assertEquals("Auto 1 = OFF", statusLine(screen, "Auto 1"));
		carReplies("Private ON");
		assertEquals("Auto 1 = ON", statusLine(screen, "Auto 1"));
		Phone.tap(screen, "Apagar Modo Privacidad");
		assertEquals("#1234*PRIVATEOFF#", sent());
		// The status set by the last command survives into a new screen.
		assertEquals("Auto 1 = OFF", statusLine(Robolectric.setupActivity(PrivateActivity.class), "Auto 1"));
	}
}
