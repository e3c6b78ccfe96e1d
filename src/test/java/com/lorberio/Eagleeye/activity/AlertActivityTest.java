package com.lorberio.Eagleeye.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lorberio.Eagleeye.Phone;
import com.lorberio.Eagleeye.R;
import com.lorberio.carguard.bean.MessageBean;
import com.lorberio.carguard.db.CarGuardDatabase;
import com.lorberio.carguard.tools.MessageTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {

	@Test
	public void listShowsOpensAndDeletesMessages() {
		CarGuardDatabase db = new CarGuardDatabase(RuntimeEnvironment.getApplication());
		// The older date below places this second message after this one, so row 0 in the checks
		// is the message with the map link.
		db.insertMessage(MessageTool.parse("Disparo por Puertas\nAuto1\nhttp://maps.google.com/maps?q=1.5,2.5\nVel:0",
				"+5215512345678"));
		MessageBean older = MessageTool.parse("Disparo por Puertas\nMiAuto", "+5215512345678");
		older.setDate("01/01/00 00:00");
		db.insertMessage(older);
		AlertActivity activity = Robolectric.setupActivity(AlertActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.LV_message);
		assertEquals(2, list.getAdapter().getCount());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// In the item menu, 0 shows the text, 1 opens the link and 2 deletes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Disparo por Puertas\nAuto1\nhttp://maps.google.com/maps?q=1.5,2.5\nVel:0",
				Phone.dialogText());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The link from the message's third line opens as ACTION_VIEW.
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("http://maps.google.com/maps?q=1.5,2.5", map.getDataString());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// Deleting updates both the list and the database: one message is left in each.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(activity.getString(R.string.delete_msg_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.queryMessage(null).size());
	}
}
