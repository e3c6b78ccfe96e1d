/*
 * Holds the shared constants for the car alarm client. It defines the SMS command strings sent to
 * a car unit and the Spanish-language message labels used to classify its replies. It also holds
 * preference and intent-extra keys, screen size buckets, and the table column names that
 * CarGuardDatabase uses for its schema and its map keys. Nothing here is mutable except the
 * contents of the two arrays, which any caller could overwrite because they are public and static.
 */
package com.lorberio.carguard.consts;

import com.lorberio.Eagleeye.R;

public class CarGuardConsts {

	public static final boolean EAGLE_EYE_VERSION = true;
	public static final String DEALER_HOMEPAGE = "http://www.vendor.example/";

	/**
	 * Message code for a Handler telling a screen to refresh its data.
	 */
	public static final int HANDLER_MSG_UPDATE_DATA = 0;

	/**
	 * Sentinel meaning no car is selected, kept negative so it can never clash with a list
	 * position, which starts at zero.
	 */
	public static final int DEFAULT_CAR_INDEX = -1;
	/**
	 * Values used when a car or setting has not been configured yet; the time zone is in signed
	 * hours-and-minutes form, so "+0000" is zero offset.
	 */
	public static final String DEFAULT_CAR_PASSWORD = "0000";
	public static final String DEFAULT_CAR_TIMEZONE = "+0000";
	public static final String DEFAULT_MASTER_KILL_PASSWORD = "0000";

	/**
	 * Screen size buckets numbered from largest (0) to smallest (3); the width and height pairs
	 * below give the pixel sizes tied to each bucket.
	 */
	public static final int DEVICE_SLARGE = 0;
	public static final int DEVICE_LARGE = 1;
	public static final int DEVICE_NORMAL = 2;
	public static final int DEVICE_SMALL = 3;

	/**
	 * Trigger kinds numbered from 1, so 0 is left free and is never a trigger.
	 */
	public static final int MESSAGE_TIGGER_DOOR = 1;
	public static final int MESSAGE_TIGGER_SENSOR = 2;
	public static final int MESSAGE_TIGGER_IG = 3;

	public static final int DEVICE_WIDTH_SMALL = 240;
	public static final int DEVICE_HEIGHT_SMALL = 320;

	public static final int DEVICE_WIDTH_NORMAL = 320;
	public static final int DEVICE_HEIGHT_NORMAL = 480;

	public static final int DEVICE_WIDTH_LARGE = 480;
	public static final int DEVICE_HEIGHT_LARGE = 800;
	
	/**
	 * The extra-large bucket defines only a height; it shares the large width of 480.
	 */
	public static final int DEVICE_HEIGHT_SLARGE = 854;

	/**
	 * Prefix used to spot a location link inside a message body.
	 */
	public static final String MSG_LOCATE_PREF = "http://";

	// When message type
	public static final int MESSAGE_LOCATE = 0;

	// Command
	public static final String CMD_PREF = "#";
	/**
	 * Outgoing commands are wrapped as '*' + keyword + '#', while the configuration reply
	 * MSG_ACCEPT_OK reverses this with '#' first and '*' later, so parsing must not assume one
	 * shape for both directions.
	 */
	public static final String CMD_PREF_CFG = "*CFG*";
	public static final String CMD_ARM = "*ARM#";
	public static final String CMD_DISARM = "*DISARM#";
	public static final String CMD_ENGINE_STOP = "*ENGINESTOP#";
	public static final String CMD_ENGINE_START = "*ENGINESTART#";
	public static final String CMD_ENGINE_CUT = "*ENGINECUT#";
	public static final String CMD_STATUS = "*STATUS#";
	public static final String CMD_LOCATION = "*LOCATION#";
	public static final String CMD_TRUNK_OPEN = "*TRUNKOPEN#";

	// Index define
	public static final int MESSAGE_ITEM_SHOWMSG = 0;
	/**
	 * Positions of the actions in a message's item menu; these must stay in step with the order of
	 * entries in the menu that uses them.
	 */
	public static final int MESSAGE_ITEM_SHOWLOCATION = 1;
	public static final int MESSAGE_ITEM_DELETEMSG = 2;

	// MESSAGE TYPE
	public static final String MESSAGE_TYPE_TRIGGER_ALARM = "Disparo de Alarma";
	/**
	 * Labels under which messages are stored and filtered. Most of them equal the matching
	 * MSG_ACCEPT_ text, so a received body can be stored under the same string it was matched by.
	 */
	public static final String MESSAGE_TYPE_TRIGGER_SENSOR = "Disparo por Sensor";
	public static final String MESSAGE_TYPE_TRIGGER_HOOD = "Disparo por Capo";
	public static final String MESSAGE_TYPE_TRIGGER_MOVING = "Movimiento";
	public static final String MESSAGE_TYPE_ENG_START = "Motor Encendido";
	public static final String MESSAGE_TYPE_ENG_STOP = "Motor Apagado";
	public static final String MESSAGE_TYPE_ENG_SOS = "SOS";
	public static final String MESSAGE_TYPE_ENG_FAIL = "Inicio Falla";
	public static final String MESSAGE_TYPE_TRIGGER_DOOR = "Disparo por Puertas";
	public static final String MESSAGE_TYPE_TRIGGER_TRUNK = "Disparo por Baul";
	public static final String MESSAGE_TYPE_TRIGGER_IG = "Disparo por Ignicion";

	public static final String MESSAGE_TYPE_TRIGGER_HANDBRAKE = "Disparo por Freno";

	public static final String MESSAGE_TYPE_TRIGGER_POWER_DISCONNECT = "Bateria Desconectada";

	public static final String MESSAGE_TYPE_PRIVATEON = "Privacidad Encendida";
	public static final String MESSAGE_TYPE_PRIVATEOFF = "Privacidad Apagada";

	public static final String MESSAGE_TYPE_ZONE = "Zona";
	public static final String MESSAGE_TYPE_ZONEIN = "Alerta Entrada Zona";
	public static final String MESSAGE_TYPE_ZONEOUT = "Alerta Salida Zona";

	public static final String MESSAGE_TYPE_SW = "Advertencia Velocidad";
	public static final String MESSAGE_TYPE_LOCATE = "Localizacion";
	/**
	 * The MESSAGE_TYPE location variants contain a space before "1-3", but the
	 * MSG_ACCEPT_TRIGGER_LOCATIONTHREE ones do not. Any comparison between the two sets must take this into account.
	 */
	public static final String MESSAGE_TYPE_LOCATION13 = "Localizacion 1-3";
	public static final String MESSAGE_TYPE_LOCATION23 = "Localizacion 2-3";
	public static final String MESSAGE_TYPE_LOCATION33 = "Localizacion 3-3";

	/**
	 * Declared separately from the group below, but it uses the same text as MESSAGE_TYPE_ENG_SOS.
	 */
	public static final String MSG_ACCEPT_TRIGGER_SOS = "SOS";

	// MSG ACCEPT
	public static final String MSG_ACCEPT_TRIGGER_ALARM = "Disparo de Alarma";
	/**
	 * Texts that identify an incoming reply from the car unit. MSG_ACCEPT_STATUS and MSG_ACCEPT_OK
	 * have no MESSAGE_TYPE_ counterpart.
	 */
	public static final String MSG_ACCEPT_TRIGGER_SENSOR = "Disparo por Sensor";
	public static final String MSG_ACCEPT_TRIGGER_HOOD = "Disparo por Capo";
	public static final String MSG_ACCEPT_TRIGGER_MOVING = "Movimiento";
	public static final String MSG_ACCEPT_ENG_START = "Motor Encendido";
	public static final String MSG_ACCEPT_ENG_STOP = "Motor Apagado";
	public static final String MSG_ACCEPT_ENG_FAIL = "Inicio Falla";
	public static final String MSG_ACCEPT_STATUS = "Estatus";
	public static final String MSG_ACCEPT_OK = "#OK*CFG";
	public static final String MSG_ACCEPT_TRIGGER_DOOR = "Disparo por Puertas";
	public static final String MSG_ACCEPT_TRIGGER_TRUNK = "Disparo por Baul";
	public static final String MSG_ACCEPT_TRIGGER_IG = "Disparo por Ignicion";
	public static final String MSG_ACCEPT_TRIGGER_LOCATE = "Localizacion";
	public static final String MSG_ACCEPT_TRIGGER_SPEEDWARNING = "Advertencia Velocidad";
	/**
	 * Three-part location reports, numbered 1 to 3 out of 3, with no space before the number.
	 */
	public static final String MSG_ACCEPT_TRIGGER_LOCATIONTHREE1 = "Localizacion1-3";
	public static final String MSG_ACCEPT_TRIGGER_LOCATIONTHREE2 = "Localizacion2-3";
	public static final String MSG_ACCEPT_TRIGGER_LOCATIONTHREE3 = "Localizacion3-3";
	public static final String MSG_ACCEPT_TRIGGER_HANDBRAKE = "Disparo por Freno";
	public static final String MSG_ACCEPT_TRIGGER_POWER_DISCONNECT = "Bateria Desconectada";
	public static final String MSG_ACCEPT_TRIGGER_ZONEIN = "Alerta Entrada Zona";
	public static final String MSG_ACCEPT_TRIGGER_ZONEOUT = "Alerta Salida Zona";

	public static final String CRASH_TAG = "iKeyTrack Crash";

	/**
	 * Sensitivity labels in order from highest (index 0) to lowest (index 4), so an index into
	 * this array can be read directly as a level.
	 */
	public static final String[] GLEVEL = { "Highest sensitivity",
			"High sensitivity", "Ordinary Sensitivity", "Low sensitivity",
			"Lowest sensitivity" };

	public static final int FREE_VERSION = 0;

	public static final int REMIND_BREAK_COUNT = 300;

	/**
	 * Key names for stored settings: the selected car index and the car and master kill passwords.
	 */
	public static final String PKEY_LAUNCHCAR_INDEX = "launchcar";

	public static final String PKEY_CAR_PASSWORD = "carpass";

	public static final String PKEY_CAR_MASTER_KILL_PASSWORD = "masterkillpass";


	public static final String PKEY_REGISTER_RECEIVER = "register_receiver";
	
	/**
	 * Extras keys; "pdus" is the key Android uses for the raw PDU array in an SMS-received
	 * broadcast, and the others name the body and type when a message is passed onward.
	 */
	public static final String KEY_MESSAGE_PDUS = "pdus";
	public static final String KEY_MESSAGE_BODY = "messagebody";
	public static final String KEY_MESSAGE_TYPE = "messagetype";

	public static final String KEY_FROM_ALERT = "alert";
	
	public static final String PREF_POWER = "POWER";
	/**
	 * Common prefix of the Disparo por ... trigger labels above, so a single startsWith test can
	 * detect any of them.
	 */
	public static final String PREF_TRIGGER = "Disparo por";
	
	//Database column/values/index and so one
	public static final int NO_PK = -1;

	/**
	 * Column names for the carinfo table. CarGuardDatabase reads cursor columns by index in the
	 * order of its CarInfoColumns array, so renaming here is safe but reordering there is not.
	 */
	public static final String TABLE_CARINFO_COLUMN_CARINFOID = "carinfo_id";
	public static final String TABLE_CARINFO_COLUMN_CARNAME = "carname";
	public static final String TABLE_CARINFO_COLUMN_CARDESC = "cardesc";
	public static final String TABLE_CARINFO_COLUMN_MOBILE1 = "mobile1";
	public static final String TABLE_CARINFO_COLUMN_MOBILE2 = "mobile2";
	public static final String TABLE_CARINFO_COLUMN_MOBILE3 = "mobile3";
	public static final String TABLE_CARINFO_COLUMN_CARMOBILE = "carmobile";
	public static final String TABLE_CARINFO_COLUMN_PASSWORD = "password";
	public static final String TABLE_CARINFO_COLUMN_WARMUPTIME = "warmuptime";
	public static final String TABLE_CARINFO_COLUMN_CONFIRM = "confirm";
	public static final String TABLE_CARINFO_COLUMN_TIMEZONE = "timezone";
	
	/**
	 * Column names for the message table; they double as the keys of the maps returned by
	 * queryMessage.
	 */
	public static final String TABLE_MESSAGE_COLUMN_MESSAGEID = "message_id";
	public static final String TABLE_MESSAGE_COLUMN_MESSAGE = "message";
	public static final String TABLE_MESSAGE_COLUMN_MESSAGETYPE = "messagetype";
	public static final String TABLE_MESSAGE_COLUMN_SENDMOBILE = "sendmobile";
	public static final String TABLE_MESSAGE_COLUMN_DATE = "date";

	/**
	 * Eleven XML resource ids, one for each function button, indexed by position.
	 */
	public static final int[] BTNXMLS = { R.xml.fun_arm, R.xml.fun_disarm,
			R.xml.fun_enginestart, R.xml.fun_enginestop, R.xml.fun_locate,
			R.xml.fun_malert, R.xml.fun_mcar, R.xml.fun_menginecut,
			R.xml.fun_mhome, R.xml.fun_msetting, R.xml.fun_status };

}
