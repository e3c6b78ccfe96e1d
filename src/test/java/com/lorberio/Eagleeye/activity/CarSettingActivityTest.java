package com.lorberio.Eagleeye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.lorberio.Eagleeye.Phone;
import com.lorberio.Eagleeye.R;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.carguard.tools.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CarSettingActivityTest {
	private CarSettingActivity activity;
	private AlertDialog dialog;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		activity = Robolectric.setupActivity(CarSettingActivity.class);
	}

	/** Presses slot {@code slot} and fills its dialog; null leaves a field as it is. */
	private void edit(int slot, String name, String password, String timeZone) {
		// The slot number is used as a view id, and the same number becomes carinfo_id.
		Phone.tap(activity.findViewById(slot));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Lets the shown dialog finish setting up before its fields are looked up.
		ShadowLooper.idleMainLooper();
		set(R.id.ET_carname, name);
		set(R.id.ET_carmobile1, "5550001");
		set(R.id.ET_carmobile, Phone.CAR_NUMBER);
		set(R.id.ET_carpassword, password);
		set(R.id.ET_cartimezone, timeZone);
	}

	private void set(int id, String text) {
		if (text != null) {
			((EditText) dialog.findViewById(id)).setText(text);
		}
	}

	private void ok() {
		Phone.press(AlertDialog.BUTTON_POSITIVE);
	}

	private List<Map<String, Object>> cars() {
		// -1 returns every saved car, as the counts below rely on.
		return new CarGuardDatabase(activity).queryCarInfo(-1);
	}

	@Test
	public void okSavesSlotAndSendsConfiguration() {
		edit(2, "Golf", "4321", null);
		ok();
		assertEquals(1, cars().size());
		assertEquals(2, cars().get(0).get("carinfo_id"));
		assertEquals(2, PreferenceUtil.getCurrentCarSettingPK(activity));
		assertEquals(Phone.CAR_NUMBER, Phone.lastSent().getDestinationAddress());
		// The leading 4321 is the password the unit knows before the change. After editing to
		// 9999, the text still starts with #4321. A null time zone keeps the field's -0600.
		assertEquals("#4321*CFG*4321*5550001***-0600*Golf*5*1#", Phone.lastSent().getText());
		Robolectric.setupActivity(CarGuardActivity.class);
		assertEquals(R.drawable.btn_car1, shadowOf(CarGuardActivity.btnCar.getBackground()).getCreatedFromResId());

		edit(2, null, "9999", null);
		// A null name leaves the saved name in the reopened dialog.
		assertEquals("Golf", ((EditText) dialog.findViewById(R.id.ET_carname)).getText().toString());
		ok();
		assertEquals(1, cars().size());
		assertEquals("9999", cars().get(0).get("password"));
		assertEquals("#4321*CFG*9999*5550001***-0600*Golf*5*1#", Phone.lastSent().getText());
	}

	@Test
	public void invalidEntryShowsErrorAndSavesNothing() {
		// Each row has one bad field: empty name, 3-digit and 11-digit passwords, a time zone with
		// no sign, and a signed time zone of three digits.
		String[][] wrong = { { "", "1234", "-0600" }, { "Golf", "123", "-0600" },
				{ "Golf", "12345678901", "-0600" }, { "Golf", "1234", "0600" }, { "Golf", "1234", "-060" } };
		for (String[] entry : wrong) {
			edit(1, entry[0], entry[1], entry[2]);
			ok();
			assertEquals("Datos Incorrectos,por favor ingrese contenido correcto",
					Phone.dialogText());
		}
		assertEquals(0, cars().size());
		assertNull(Phone.lastSent());
	}

	@Test
	public void saveButtonSavesWithoutSms() {
		edit(3, "Jetta", "1234", "+0100");
		// Save stores the car and makes slot 3 current, but sends no SMS.
		Phone.tap(dialog.findViewById(R.id.btn_save));
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals("La configuración se guarda", ShadowToast.getTextOfLatestToast());
		assertEquals("+0100", cars().get(0).get("timezone"));
		assertEquals(3, PreferenceUtil.getCurrentCarSettingPK(activity));
		assertNull(Phone.lastSent());
		assertTrue(cars().size() == 1);
	}
}
