package com.lorberio.carguard.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorberio.carguard.bean.CarInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MessageToolTest {

	@Test
	public void parseTakesTypeFromFirstLine() {
		// The type is the first line; "Localizacion2-3" gains a space before the range.
		assertEquals("Disparo por Ignicion", MessageTool.parse("Disparo por Ignicion\nAuto1", "1").getMessageType());
		assertEquals("Localizacion 2-3", MessageTool.parse("Localizacion2-3\nAuto1", "1").getMessageType());
		assertEquals("Localizacion", MessageTool.parse("Localizacion\nAuto1", "1").getMessageType());
		// Text without a newline keeps the whole text as its type, and the sender number becomes
		// the car mobile.
		assertEquals("5551234", MessageTool.parse("SOS", "5551234").getCarMobile());
		// If the first line is not a known type, parse gives null.
		assertNull(MessageTool.parse("Hola\nDisparo por Puertas", "1"));
	}

	@Test
	public void locateUrlsComeFromTheLinkLine() {
		// The full URL is the link line itself; the short form is "geo:" plus the q value.
		String sms = "Localizacion\nhttp://maps.google.com/maps?q=19.4,-99.1\nVel:0";
		assertEquals("http://maps.google.com/maps?q=19.4,-99.1", MessageTool.getFullLocateURL(sms));
		assertEquals("geo:19.4,-99.1", MessageTool.getLocateURL(sms));
		// No link line gives "", not null.
		assertEquals("", MessageTool.getFullLocateURL("Estatus\nArmado"));
	}

	@Test
	public void commandTexts() {
		// The password goes between "#" and the command.
		assertEquals("#0000*ARM#", MessageTool.getSendMsg("*ARM#", "0000"));
		CarInfoBean car = new CarInfoBean();
		car.setPassword("4321");
		car.setMobile1("111");
		car.setMobile2("222");
		car.setMobile3("");
		car.setTimeZone("+0100");
		car.setCarName("Golf");
		car.setWarmUpTime("05");
		car.setConfirm("Llamar");
		// A non-empty second argument replaces the car password in the prefix, and an empty one
		// falls back to it; warm-up "05" becomes 5, "Llamar" becomes 0, "SMS" becomes 1, and an
		// empty mobile3 leaves "**".
		assertEquals("#1234*CFG*4321*111*222**+0100*Golf*5*0#", MessageTool.getCFGMsg(car, "1234"));
		car.setConfirm("SMS");
		assertEquals("#4321*CFG*4321*111*222**+0100*Golf*5*1#", MessageTool.getCFGMsg(car, ""));
	}

	@Test
	public void timeZoneIsSignedFourDigits() {
		// The default zone is JVM-wide, so it is restored even when an assertion fails.
		TimeZone saved = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("GMT-06:00"));
			assertEquals("-0600", MessageTool.getTimeZone());
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
			// Minutes are written as hundredths of an hour: 30 minutes gives "50", so +05:30
			// becomes "+0550".
			assertEquals("+0550", MessageTool.getTimeZone());
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
