package com.lorberio.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;

import com.lorberio.Eagleeye.Phone;
import com.lorberio.Eagleeye.R;
import com.lorberio.Eagleeye.activity.AlertActivity;
import com.lorberio.Eagleeye.activity.CarGuardActivity;
import com.lorberio.Eagleeye.activity.CarSettingActivity;
import com.lorberio.Eagleeye.activity.LoginActivity;
import com.lorberio.carguard.tools.PreferenceUtil;
import com.lorberio.others.CheckSIMCardBalance.CheckSIMCardActivity;
import com.lorberio.others.CountDown.CountDownActivity;
import com.lorberio.others.GeoFance.GeoFanceActivity;
import com.lorberio.others.Gsensor.GSensorActivity;
import com.lorberio.others.LayoutTest.LayoutTest;
import com.lorberio.others.SpeedWarning.SpeedActivity;
import com.lorberio.others.TrunkOpen.TrunkOpenActivity;
import com.lorberio.others.masterKill.MasterKillActivity;
import com.lorberio.others.monitor.MonitorActivity;
import com.lorberio.others.parkfind.ParkFindActivity;
import com.lorberio.others.privatePage.PrivateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The others menu (LayoutTest) and the menu bar of the other screens. */
@RunWith(RobolectricTestRunner.class)
public class OthersMenuTest {
	private LayoutTest menu;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		// The main screen is set up before the menu opens.
		Robolectric.setupActivity(CarGuardActivity.class);
		menu = Robolectric.setupActivity(LayoutTest.class);
	}

	private Intent next() {
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void buttonsOpenTheirScreens() {
		// Each tag's button starts its own screen by class.
		Object[][] routes = { { "pf", ParkFindActivity.class }, { "cd", CountDownActivity.class },
				{ "sw", SpeedActivity.class }, { "gsensor", GSensorActivity.class },
				{ "cscb", CheckSIMCardActivity.class }, { "trunk_open", TrunkOpenActivity.class },
				{ "monitor", MonitorActivity.class }, { "private", PrivateActivity.class } };
		for (Object[] route : routes) {
			Phone.tap(menu, (String) route[0]);
			assertEquals(((Class<?>) route[1]).getName(), next().getComponent().getClassName());
		}
		// The geofence button for type 2 passes zType 2.
		Phone.tap(menu, "gf_2");
		Intent geofence = next();
		assertEquals(GeoFanceActivity.class.getName(), geofence.getComponent().getClassName());
		assertEquals(2, geofence.getIntExtra("zType", 0));
		Phone.tap(menu, "bb");
		// The black box is reached through the video-capture action, not by class.
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, next().getAction());
		Phone.tap(menu, "find_dealer");
		// The dealer button opens a fixed web address with ACTION_VIEW.
		Intent dealer = next();
		assertEquals(Intent.ACTION_VIEW, dealer.getAction());
		assertEquals("http://www.vendor-portal.example/", dealer.getDataString());
	}

	private void changePassword(String old, String neu, String repeat) {
		Phone.tap(menu, "setting");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.ET_old_password)).setText(old);
		((EditText) dialog.findViewById(R.id.ET_new_password)).setText(neu);
		((EditText) dialog.findViewById(R.id.ET_repeat_password)).setText(repeat);
		Phone.press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void changePasswordChecksOldNewAndLength() {
		// Rejected in turn: wrong old password, repeat not matching, 3 digits and 11 digits; the
		// stored "0000" stays each time.
		String[][] wrong = { { "1111", "5678", "5678" }, { "0000", "5678", "5679" }, { "0000", "567", "567" },
				{ "0000", "56789012345", "56789012345" } };
		for (String[] entry : wrong) {
			changePassword(entry[0], entry[1], entry[2]);
			assertEquals(menu.getString(R.string.password_incorrect), ShadowToast.getTextOfLatestToast());
			assertEquals("0000", PreferenceUtil.getCarPassword(menu));
		}
		changePassword("0000", "5678", "5678");
		assertEquals(menu.getString(R.string.setting_password_success), ShadowToast.getTextOfLatestToast());

		// Login accepts the new password and goes on to the main screen.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.ET_login)).setText("5678");
		login.findViewById(R.id.B_login_ok).performClick();
		assertEquals(CarGuardActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void valetOpensOnlyWithItsPassword() {
		// The wrong password "1234" starts nothing, so only the "0000" try starts a screen.
		for (String password : new String[] { "1234", "0000" }) {
			Phone.tap(menu, "master_kill");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dialog.findViewById(R.id.ET_old_password)).setText(password);
			Phone.press(AlertDialog.BUTTON_POSITIVE);
		}
		assertEquals(MasterKillActivity.class.getName(), next().getComponent().getClassName());
		// No second screen is started.
		assertEquals(null, next());
	}

	@Test
	public void menuBarNavigates() {
		Object[][] routes = { { "home", CarGuardActivity.class }, { "car", CarSettingActivity.class },
				{ "alert", AlertActivity.class } };
		for (Object[] route : routes) {
			// Each tap finishes its screen, so every route needs a fresh one.
			LayoutTest screen = Robolectric.setupActivity(LayoutTest.class);
			Phone.tap(screen, (String) route[0]);
			assertTrue(screen.isFinishing());
			assertEquals(((Class<?>) route[1]).getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
		// "other" on the others menu itself starts nothing, but from car settings it opens the
		// menu.
		Phone.tap(menu, "other");
		assertEquals(null, next());
		CarSettingActivity setup = Robolectric.setupActivity(CarSettingActivity.class);
		Phone.tap(setup, "other");
		assertEquals(LayoutTest.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
	}
}
