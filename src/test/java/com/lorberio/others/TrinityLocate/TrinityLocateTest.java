package com.lorberio.others.TrinityLocate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberio.Eagleeye.Phone;
import com.lorberio.Eagleeye.R;
import com.lorberio.Eagleeye.activity.CarGuardActivity;
import com.lorberio.others.TrinityWMap.WebMapActivity;
import com.selvinor.list.LocHistoryActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/** Locate (one fix, three fixes, own place), its history and the three-point map. */
@RunWith(RobolectricTestRunner.class)
public class TrinityLocateTest {
	/** Whether the map site answers the app's network check. */
	static volatile boolean online;
	private CarGuardActivity main;
	private TrinityLocate screen;

	/** The test answers the map site itself: up, or refused. */
	@BeforeClass
	public static void answerMapSite() {
		try {
			// A stream handler factory can be set only once per JVM, so a second call throws an
			// Error, which is caught below. Only "http" is answered here; returning null leaves
			// every other protocol to its default handler.
			URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) {
					return new URLConnection(u) {
						@Override
						public void connect() throws IOException {
							// While offline, connecting fails as a refused connection, which is
							// what the app's network check sees.
							if (!online) {
								throw new IOException("refused");
							}
						}

						@Override
						public InputStream getInputStream() throws IOException {
							// Reading goes through connect() so that it also fails while offline;
							// when online, the body is an empty page.
							connect();
							return new ByteArrayInputStream("<html></html>".getBytes());
						}
					};
				}
			});
		} catch (Error alreadySet) {
			// set once for the whole run
		}
	}

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		// The "1234" saved with car 1 is the value that appears inside every sent command, e.g.
		// "#1234*LOCATION#".
		Phone.saveCar(RuntimeEnvironment.getApplication(), 1, Phone.CAR_NUMBER, "1234");
		main = Robolectric.setupActivity(CarGuardActivity.class);
		main.findViewById(R.id.IB_locate).performLongClick();
		// The screen is built from the intent the long press started, so it gets the same extras.
		screen = Robolectric.buildActivity(TrinityLocate.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void oneFixAndOwnPlace() {
		Phone.view(screen, "locate1").performLongClick();
		assertEquals("#1234*LOCATION#", Phone.lastSent().getText());
		assertEquals(Phone.CAR_NUMBER, Phone.lastSent().getDestinationAddress());

		// A null latitude stands for no position, which must give the error dialog and no map.
		Phone.fix(null, 0);
		Phone.view(screen, "locate2").performLongClick();
		assertEquals("GPS or network not work!", Phone.dialogText());
		Phone.fix(19.5, -99.25);
		Phone.view(screen, "locate2").performLongClick();
		assertEquals("http://maps.google.com/maps?q=19.5,-99.25", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void threeFixesNeedNetworkAndFillTheMap() {
		// The flag is static, so it is set before each press: offline must show the dialog and
		// send nothing.
		online = false;
		Phone.view(screen, "cont").performLongClick();
		assertEquals("No network !", Phone.dialogText());
		assertNull(Phone.lastSent());
		online = true;
		Phone.view(screen, "cont").performLongClick();
		assertEquals("#1234*LOCATION*3#", Phone.lastSent().getText());

		String url = null;
		for (int n = 1; n <= 3; n++) {
			// Reply n names itself "Localizacionn-3" and carries point 19.n,-99.n; e.g. n=2 gives
			// Lat:19.2, Lon:-99.2.
			Phone.receive(Phone.CAR_NUMBER, "Localizacion" + n + "-3\nAuto1\n12/11/26 10:2" + n + "\nLat:19." + n
					+ "\nLon:-99." + n + "\nVel:0\nhttp://maps.google.com/maps?q=19." + n + ",-99." + n);
			// Each reply starts two activities in this order: the map screen, then a view of the
			// reply's link. Both are read in the same order.
			Intent it = shadowOf(main).getNextStartedActivity();
			assertEquals(WebMapActivity.class.getName(), it.getComponent().getClassName());
			assertEquals("http://maps.google.com/maps?q=19." + n + ",-99." + n,
					shadowOf(main).getNextStartedActivity().getDataString());
			WebMapActivity map = Robolectric.buildActivity(WebMapActivity.class, it).setup().get();
			// The map's WebView is child 1 of the content view.
			url = shadowOf((WebView) Phone.content(map).getChildAt(1)).getLastLoadedUrl();
			assertTrue(url, url.contains("center=19." + n + ",-99." + n));
		}
		// After the third reply the URL holds all three points as labelled red markers 1 to 3,
		// joined by a blue path in reply order.
		assertTrue(url.contains("markers=color:red|label:1|19.1,-99.1&markers=color:red|label:2|19.2,-99.2"
				+ "&markers=color:red|label:3|19.3,-99.3&path=color:0x0000ff|weight:1|19.1,-99.1|19.2,-99.2|19.3,-99.3&"));
		// the count is back to 0 once the three points are shown; the map still opens
		Robolectric.buildActivity(WebMapActivity.class).setup();
	}

	@Test
	public void historyShowsOpensAndDeletesReplies() {
		Phone.receive(Phone.CAR_NUMBER, "Localizacion\nAuto1\n12/11/26 10:20\nLat:19.4\nLon:-99.1\nVel:0\n"
				+ "http://maps.google.com/maps?q=19.4,-99.1");
		Phone.tap(screen, "history");
		Intent it = shadowOf(screen).getNextStartedActivity();
		assertEquals(LocHistoryActivity.class.getName(), it.getComponent().getClassName());
		LocHistoryActivity history = Robolectric.buildActivity(LocHistoryActivity.class, it).setup().get();
		ListView list = (ListView) Phone.content(history).getChildAt(0);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().startsWith("Localizacion\nAuto1"));
		dialog.findViewById(R.id.locationlocate).performClick();
		assertEquals("http://maps.google.com/maps?q=19.4,-99.1", shadowOf(history).getNextStartedActivity().getDataString());
		dialog.findViewById(R.id.locationdelete).performClick();
		Phone.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, ((ListView) Phone.content(history).getChildAt(0)).getAdapter().getCount());
	}
}
