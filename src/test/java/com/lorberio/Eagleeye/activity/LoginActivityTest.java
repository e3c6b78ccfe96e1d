package com.lorberio.Eagleeye.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorberio.Eagleeye.Phone;
import com.lorberio.Eagleeye.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LoginActivity login(String password) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.ET_login)).setText(password);
		activity.findViewById(R.id.B_login_ok).performClick();
		return activity;
	}

	@Test
	public void storedPasswordOpensMainScreen() {
		// Nothing is stored beforehand, so 0000 is the password the app starts with.
		LoginActivity activity = login("0000");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CarGuardActivity.class.getName(), next.getComponent().getClassName());
		// The login screen finishes after starting the main one.
		assertEquals(true, activity.isFinishing());
	}

	@Test
	public void wrongPasswordShowsError() {
		LoginActivity activity = login("1234");
		// A wrong password starts nothing and shows the error dialog.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.password_incorrect),
				Phone.dialogText());
	}
}
