package com.lorberio.carguard.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorberio.Eagleeye.Phone;
import com.lorberio.carguard.bean.MessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CarGuardDatabaseTest {
	private final CarGuardDatabase db = new CarGuardDatabase(RuntimeEnvironment.getApplication());

	@Test
	public void carQueriesByKeyAndPosition() {
		// Cars are saved out of key order; -1 asks for all of them.
		Phone.saveCar(RuntimeEnvironment.getApplication(), 3, "5553", "3333");
		Phone.saveCar(RuntimeEnvironment.getApplication(), 1, "5551", "1111");
		assertEquals(2, db.queryCarInfo(-1).size());
		assertEquals("3333", db.queryCarInfo(3).get(0).get("password"));
		// An unsaved key gives an empty list, not null.
		assertEquals(0, db.queryCarInfo(2).size());
		// queryRow gives the car's row in the two-row list (0 or 1), and 1 - row picks the other
		// car.
		int row = db.queryRow(3);
		List<Map<String, Object>> positions = db.queryCarSelectionPosition(3);
		// Only the chosen car's entry carries "position"; the other entry has none.
		assertEquals(row, positions.get(row).get("position"));
		assertNull(positions.get(1 - row).get("position"));
		assertTrue(db.deleteCarInfo(3));
		assertEquals(1, db.queryCarInfo(-1).size());
	}

	private void message(String type, String date) {
		MessageBean m = new MessageBean();
		m.setMessage(type + "\nAuto1");
		m.setMessageType(type);
		m.setCarMobile("5551");
		m.setDate(date);
		db.insertMessage(m);
	}

	@Test
	public void messagesByTypeNewestFirst() {
		message("SOS", "01/02/26 10:00");
		message("Movimiento", "01/03/26 10:00");
		message("SOS", "01/04/26 10:00");
		// An empty type means all types.
		List<Map<String, Object>> all = db.queryMessage("");
		assertEquals(3, all.size());
		// Newest first: 01/04/26 comes before the two earlier dates.
		assertEquals("01/04/26 10:00", all.get(0).get("date"));
		List<Map<String, Object>> sos = db.queryMessage("SOS");
		assertEquals(2, sos.size());
		assertTrue(db.deleteMessage((Integer) sos.get(0).get("message_id")));
		assertEquals(1, db.queryMessage("SOS").size());
		assertTrue(db.deleteTable());
		// After deleteTable, a new instance still opens and finds no messages.
		assertEquals(0, new CarGuardDatabase(RuntimeEnvironment.getApplication()).queryMessage("").size());
	}
}
