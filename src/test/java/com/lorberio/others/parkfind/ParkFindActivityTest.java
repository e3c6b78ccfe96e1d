package com.lorberio.others.parkfind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberio.Eagleeye.Phone;
import com.lorberio.Eagleeye.R;
import com.lorberio.Eagleeye.activity.CarGuardActivity;
import com.lorberio.others.WMap.FcrWebMapActivity;
import com.lorberio.others.note.NoteTest;
import com.selvinor.list.HistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Park spot, route back to it, its history, the parking note and the photo choices.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkFindActivityTest {
	private ParkFindActivity screen;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		Robolectric.setupActivity(CarGuardActivity.class);
		screen = Robolectric.setupActivity(ParkFindActivity.class);
	}

	private Intent next() {
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Sets the position, taps "pcp" and confirms; a null latitude means there is no position.
	 */
	private void park(Double lat, double lon) {
		Phone.fix(lat, lon);
		Phone.tap(screen, "pcp");
		Phone.press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void parkSpotIsSavedAndRouted() {
		park(null, 0);
		assertEquals("GPS o la red no funciona!", Phone.dialogText());
		Phone.fix(19.4, -99.1);
		Phone.tap(screen, "fcr");
		// Routing before any spot is saved must ask for a spot first.
		assertEquals("Primero defina ubicación", Phone.dialogText());

		park(19.5, -99.25);
		// The spot is kept as "lat,lon" under "ll", and the park time is kept in the "Note"
		// preferences.
		assertEquals("19.5,-99.25", screen.getSharedPreferences("pf", 0).getString("ll", ""));
		assertTrue(screen.getSharedPreferences("Note", 0).getString("parktime", "").matches("\\d+/\\d+/\\d+/\\d+:\\d+:\\d+"));

		Phone.fix(19.4, -99.1);
		Phone.tap(screen, "fcr");
		Intent route = next();
		assertEquals(FcrWebMapActivity.class.getName(), route.getComponent().getClassName());
		FcrWebMapActivity map = Robolectric.buildActivity(FcrWebMapActivity.class, route).setup().get();
		WebView web = (WebView) Phone.content(map).getChildAt(0);
		// The route goes from the current position (saddr) to the saved spot (daddr).
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("saddr=19.4,-99.1&daddr=19.5,-99.25"));
	}

	@Test
	public void historyListsNewestFirstAndDeletes() throws Exception {
		park(19.5, -99.25);
		// This keeps the two parks at least 5 ms apart, so the newest-first order has distinct
		// times to sort by.
		Thread.sleep(5);
		park(20.0, -100.0);
		Phone.tap(screen, "history");
		Intent it = next();
		assertEquals(HistoryActivity.class.getName(), it.getComponent().getClassName());
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, it).setup().get();
		ListView list = findList(history);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Row 0 is the newer park, at 20.0.
		assertEquals("Lat: 20.0", ((TextView) dialog.findViewById(R.id.smslat)).getText().toString());
		dialog.findViewById(R.id.smslocate).performClick();
		assertEquals("http://maps.google.com/maps?q=20.0,-100.0", shadowOf(history).getNextStartedActivity().getDataString());
		dialog.findViewById(R.id.smsdelete).performClick();
		Phone.press(AlertDialog.BUTTON_POSITIVE);
		list = findList(history);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// After the delete, only the older park, at 19.5, is left.
		assertEquals("Lat: 19.5", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.smslat)).getText().toString());
	}

	private static ListView findList(HistoryActivity history) {
		return (ListView) Phone.content(history).getChildAt(0);
	}

	@Test
	public void noteIsEditedAndRead() {
		Phone.tap(screen, "tn");
		Intent edit = next();
		// "tn" opens the note for editing with type 0.
		assertEquals(0, edit.getIntExtra("type", -1));
		NoteTest note = Robolectric.buildActivity(NoteTest.class, edit).setup().get();
		ViewGroup layout = Phone.content(note);
		((EditText) layout.getChildAt(3)).setText("Piso 3, fila B");
		Phone.tap(note, "save");
		assertEquals("La nota ha sido guardada!", Phone.dialogText());
		assertEquals("Piso 3, fila B", note.getSharedPreferences("Note", 0).getString("content", ""));

		Phone.tap(screen, "cn");
		NoteTest read = Robolectric.buildActivity(NoteTest.class, next()).setup().get();
		layout = Phone.content(read);
		assertEquals("Piso 3, fila B", ((TextView) layout.getChildAt(3)).getText().toString());

		// Delete is pressed on the editing note, not the read one. It empties the content, and
		// confirming closes that screen.
		Phone.tap(note, "delete");
		assertEquals("Nota eliminación es completa!", Phone.dialogText());
		assertEquals("", note.getSharedPreferences("Note", 0).getString("content", "x"));
		Phone.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(note.isFinishing());
	}

	@Test
	public void photoAndPictureAskOtherApps() {
		Phone.tap(screen, "tp");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, next().getAction());
		Phone.tap(screen, "cp");
		// "cp" starts for a result a chooser that wraps an image pick.
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
	}
}
