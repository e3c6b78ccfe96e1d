package com.lorberio.Eagleeye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorberio.carguard.bean.CarInfoBean;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.carguard.tools.PreferenceUtil;
import com.lorberio.carguarder.tools.MImageButton;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The phone's part in the tests: saved cars, sounds, incoming SMS and the SMS the app sent.
 */
public final class Phone {
	/**
	 * It starts with '+', so smsIntent encodes it as an international address.
	 */
	public static final String CAR_NUMBER = "+5215512345678";

	private Phone() {
	}

	/** Saves car slot {@code id} as car setup does and makes it the current car. */
	public static void saveCar(Context context, int id, String mobile, String password) {
		CarInfoBean car = new CarInfoBean();
		car.setCarInfoId(id);
		car.setCarName("Auto" + id);
		car.setCarDesc("");
		car.setMobile1("5550001");
		car.setMobile2("");
		car.setMobile3("");
		car.setCarMobile(mobile);
		car.setPassword(password);
		car.setWarmUpTime("5");
		car.setConfirm("SMS");
		car.setTimeZone("-0600");
		new CarGuardDatabase(context).insertCarInfo(car);
		PreferenceUtil.setCurrentCarSettingPK(context, id);
	}

	/** A fresh phone: no SMS sent yet, and MediaPlayer.create finds every raw sound of the app. */
	public static void setUp() throws Exception {
		// Cleared so that assertNull(lastSent()) sees only SMS sent in the current test.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// Every raw resource id is registered with a 300 ms duration and no preparation delay, so
		// the shadow player can prepare and play any of the app's sounds.
		for (Field f : R.raw.class.getFields()) {
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource("android.resource://com.lorberio.Eagleeye/" + f.getInt(null)),
					new ShadowMediaPlayer.MediaInfo(300, 0));
		}
	}

	/** A quick tap: finger down, then up. */
	public static void tap(View view) {
		// No looper idle between down and up, so a long-touch runnable posted on down is removed
		// before it can run.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Taps the image button with action {@code key}, or else the button labelled {@code key}. */
	public static void tap(Activity activity, String key) {
		tap(view(activity, key));
	}

	/** The image button with action {@code key}, or else the button labelled {@code key}. */
	public static View view(Activity activity, String key) {
		// An MImageButton is matched only by its action. Other Buttons are matched by their text.
		return find(activity, v -> v instanceof MImageButton ? key.equals(((MImageButton) v).getAction())
				: v instanceof Button && key.equals(((Button) v).getText().toString()));
	}

	/** The first view of the activity's window, in layout order, that {@code wanted} accepts. */
	public static View find(Activity activity, Predicate<View> wanted) {
		return find(activity.getWindow().getDecorView(), wanted);
	}

	/**
	 * Depth-first, parent before children. A matching ViewGroup is returned without searching
	 * inside it. The result is null if nothing matches.
	 */
	private static View find(View view, Predicate<View> wanted) {
		if (wanted.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses a button (e.g. AlertDialog.BUTTON_POSITIVE) of the dialog shown last. */
	public static AlertDialog press(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		// Runs the work the click posted, such as dismissal and its listeners, before returning.
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	/** The view that the activity set as its content. */
	public static ViewGroup content(Activity activity) {
		// Child 0 of android.R.id.content is the view given to setContentView.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The message of the dialog shown last. */
	public static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Holds {@code view} down for {@code ms} milliseconds, then lifts the finger. */
	public static void touch(View view, long ms) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Advances the main looper clock by ms, so delayed callbacks due within that time run. The
		// tests use 50 to stay under the long-press timeout and 2000 to pass it.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		view.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/**
	 * Null when nothing has been sent since setUp.
	 */
	public static ShadowSmsManager.TextSmsParams lastSent() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The phone's own place: a GPS fix, or no provider at all when {@code lat} is null. */
	public static void fix(Double lat, double lon) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS is on only when a latitude is given. Network stays off, so no place comes from any
		// other provider.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, lat != null);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		if (lat != null) {
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(lat);
			l.setLongitude(lon);
			shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		}
	}

	/** Delivers an SMS from {@code from} while the app is on top, as the receivers see it. */
	public static void receive(String from, String text) {
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		// Named by string. Receivers that look at the running tasks see this activity on top.
		top.topActivity = new ComponentName(app, "com.lorberio.Eagleeye.activity.CarGuardActivity");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		app.sendBroadcast(smsIntent(from, text));
		// Lets the receivers' onReceive run before returning.
		ShadowLooper.idleMainLooper();
	}

	/** The SMS_RECEIVED broadcast of a GSM SMS-DELIVER PDU from {@code from} with {@code text}. */
	public static Intent smsIntent(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// SMS-DELIVER first octet, with the bit set that says no more messages are waiting.
		pdu.write(0x00);
		pdu.write(0x04);
		String digits = from.startsWith("+") ? from.substring(1) : from;
		// The address length counts digits, not octets: "+5215512345678" gives 13.
		pdu.write(digits.length());
		// 0x91 marks an international number, 0x81 a number of unknown type.
		pdu.write(from.startsWith("+") ? 0x91 : 0x81);
		// Digits are swapped within each octet, and an odd count is padded with F. For example,
		// "52" becomes 0x25, and the last "8" becomes "8F", written as 0xF8.
		String padded = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < padded.length(); i += 2) {
			pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
		}
		// Protocol identifier 0 and data coding 0, the GSM 7-bit default alphabet.
		pdu.write(0x00);
		pdu.write(0x00);
		// A service-centre timestamp of seven zero octets.
		for (int i = 0; i < 7; i++) {
			pdu.write(0x00);
		}
		// The user-data length counts septets, which here is one per character.
		pdu.write(text.length());
		int bits = 0;
		int acc = 0;
		// Packs 7-bit codes low bit first. For example, "hi" gives 0x68 | 0x69 << 7 = 0x34E8, so
		// 0xE8 is written here and 0x34 after the loop. Only characters whose GSM code equals
		// their ASCII code, such as letters, digits and newline, come through unchanged.
		for (char c : text.toCharArray()) {
			acc |= (c & 0x7f) << bits;
			bits += 7;
			while (bits >= 8) {
				pdu.write(acc & 0xff);
				acc >>= 8;
				bits -= 8;
			}
		}
		// Leftover bits go out as a final partial octet.
		if (bits > 0) {
			pdu.write(acc & 0xff);
		}
		return new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu.toByteArray() });
	}
}
