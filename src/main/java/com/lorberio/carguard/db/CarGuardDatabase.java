/*
 * Stores configured cars and received car messages in a two-table SQLite database. A private
 * SQLiteOpenHelper creates or rebuilds the tables, and the constructor opens a writable handle
 * right away. Every public method first reopens that handle if it is closed. The three list
 * queries close it again in a finally block, so the handle is opened and closed per call instead
 * of being held. Query results are copied into maps keyed by column name. Each map is added to a
 * member list that is cleared at the start of the next call of the same method, so a list a caller
 * kept from a previous call will change under it.
 */
package com.lorberio.carguard.db;

import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_CARINFO_COLUMN_CARDESC;
import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_CARINFO_COLUMN_CARINFOID;
import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_CARINFO_COLUMN_CARMOBILE;
import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_CARINFO_COLUMN_CARNAME;
import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_CARINFO_COLUMN_CONFIRM;
import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_CARINFO_COLUMN_MOBILE1;
import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_CARINFO_COLUMN_MOBILE2;
import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_CARINFO_COLUMN_MOBILE3;
import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_CARINFO_COLUMN_PASSWORD;
import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_CARINFO_COLUMN_TIMEZONE;
import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_CARINFO_COLUMN_WARMUPTIME;
import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_MESSAGE_COLUMN_DATE;
import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_MESSAGE_COLUMN_MESSAGE;
import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_MESSAGE_COLUMN_MESSAGEID;
import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_MESSAGE_COLUMN_MESSAGETYPE;
import static com.lorberio.carguard.consts.CarGuardConsts.TABLE_MESSAGE_COLUMN_SENDMOBILE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorberio.carguard.bean.CarInfoBean;
import com.lorberio.carguard.bean.MessageBean;
import com.lorberio.carguard.consts.CarGuardConsts;
import com.lorberio.carguard.tools.StringUtils;
import com.lorberio.carguard.tools.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Database for store car info
 */
public class CarGuardDatabase {

	/**
	 * Raising DATABASE_VERSION runs onUpgrade, which drops both tables, so every stored car and
	 * message is lost.
	 */
	private static final String DATABASE_NAME = "carguard.db";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_CARINFO = "carinfo";
	private static final String TABLE_MESSAGE = "message";

	/**
	 * carinfo_id is INTEGER PRIMARY KEY, so in SQLite it is the rowid alias. The id value written
	 * by setCarInfoContentValues becomes the row key, and the id returned by insert is that same
	 * value. Every column except mobile2 and mobile3 is NOT NULL, so an insert with any of them
	 * null fails.
	 */
	private static final String DATABASE_CREATE_CARINFO = "create table "
			+ TABLE_CARINFO + "(" + TABLE_CARINFO_COLUMN_CARINFOID
			+ " INTEGER PRIMARY KEY," + TABLE_CARINFO_COLUMN_CARNAME
			+ " TEXT NOT NULL," + TABLE_CARINFO_COLUMN_CARDESC
			+ " TEXT NOT NULL," + TABLE_CARINFO_COLUMN_MOBILE1
			+ " TEXT NOT NULL," + TABLE_CARINFO_COLUMN_MOBILE2 + " TEXT ,"
			+ TABLE_CARINFO_COLUMN_MOBILE3 + " TEXT ,"
			+ TABLE_CARINFO_COLUMN_CARMOBILE + " TEXT NOT NULL ,"
			+ TABLE_CARINFO_COLUMN_PASSWORD + " TEXT NOT NULL ,"
			+ TABLE_CARINFO_COLUMN_WARMUPTIME + " TEXT NOT NULL ,"
			+ TABLE_CARINFO_COLUMN_CONFIRM + " TEXT NOT NULL ,"
			+ TABLE_CARINFO_COLUMN_TIMEZONE + " TEXT NOT NULL" + ")";

	/**
	 * Dates are stored as TEXT, so the "date desc" ordering in queryMessage compares strings and
	 * only sorts by time if the stored format sorts lexically.
	 */
	private static final String DATABASE_CREATE_MESSAGE = "create table "
			+ TABLE_MESSAGE + "(" + TABLE_MESSAGE_COLUMN_MESSAGEID
			+ " INTEGER PRIMARY KEY," + TABLE_MESSAGE_COLUMN_MESSAGE
			+ " TEXT NOT NULL," + TABLE_MESSAGE_COLUMN_MESSAGETYPE
			+ " TEXT NOT NULL," + TABLE_MESSAGE_COLUMN_SENDMOBILE
			+ " TEXT NOT NULL," + TABLE_MESSAGE_COLUMN_DATE
			+ " TEXT NOT NULL);";

	/**
	 * Database helper class to manage database creation and version management.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Create a helper object to create, open, and/or manage a database.
		 * 
		 * @param inContext
		 *            the Context within which to work
		 */
		public DatabaseHelper(Context inContext) {
			// Passing a null cursor factory makes the platform use its default cursor
			// implementation.
			super(inContext, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				Util.Log("CarGuardDatabase::onCreate Enter");
			} catch (IOException e) {

			}
			// Runs only when the database file has no tables yet, or from onUpgrade after the
			// drops.
			db.execSQL(DATABASE_CREATE_CARINFO);
			db.execSQL(DATABASE_CREATE_MESSAGE);
		}

		/**
		 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase,
		 *      int, int)
		 */
		@Override
		public void onUpgrade(SQLiteDatabase inDatabase, int inOldVersion,
				int inNewVersion) {
			try {
				Util.Log("CarGuardDatabase::onUpgrade Enter");
			} catch (IOException e) {

			}
			// Drops and recreates instead of migrating, so no row survives an upgrade.
			inDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CARINFO);
			inDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
			this.onCreate(inDatabase);
		}
	}

	private Context mCtx = null;
	/**
	 * The order here is the column index order used by queryCarInfo (0 is the integer id, 6 is the
	 * car mobile), so inserting or moving an entry here shifts every getInt/getString index there.
	 */
	private static final String[] CarInfoColumns = {
			TABLE_CARINFO_COLUMN_CARINFOID, TABLE_CARINFO_COLUMN_CARNAME,
			TABLE_CARINFO_COLUMN_CARDESC, TABLE_CARINFO_COLUMN_MOBILE1,
			TABLE_CARINFO_COLUMN_MOBILE2, TABLE_CARINFO_COLUMN_MOBILE3,
			TABLE_CARINFO_COLUMN_CARMOBILE, TABLE_CARINFO_COLUMN_PASSWORD,
			TABLE_CARINFO_COLUMN_WARMUPTIME, TABLE_CARINFO_COLUMN_CONFIRM,
			TABLE_CARINFO_COLUMN_TIMEZONE };

	private static final String[] MessageColumns = {
			TABLE_MESSAGE_COLUMN_MESSAGEID, TABLE_MESSAGE_COLUMN_MESSAGE,
			TABLE_MESSAGE_COLUMN_MESSAGETYPE, TABLE_MESSAGE_COLUMN_SENDMOBILE,
			TABLE_MESSAGE_COLUMN_DATE };

	/**
	 * Replaced on every open(); db is the handle every method uses, and close() and deleteTable
	 * release it.
	 */
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	/**
	 * Result holders reused across calls: queryCarInfo, queryCarSelectionPosition and queryMessage
	 * each clear and refill one of them, then return that same list object.
	 */
	private final List<Map<String, Object>> carInfos = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> tagCar = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();

	/**
	 * Constructor
	 * 
	 * @param ctx
	 */
	public CarGuardDatabase(Context ctx) {
		try {
			Util.Log("CarGuardDatabase::CarGuardDatabase Enter");
		} catch (IOException e) {

		}
		mCtx = ctx;
		// Opens at construction, so creating the object may already run onCreate or onUpgrade.
		open();
	}

	/**
	 * open database
	 * 
	 * @return this object
	 * @throws SQLException
	 */
	public CarGuardDatabase open() throws SQLException {
		try {
			Util.Log("CarGuardDatabase::SQLException Enter");
		} catch (IOException e) {

		}
		dbHelper = new DatabaseHelper(mCtx);
		// getWritableDatabase creates the file and runs onCreate or onUpgrade as needed before
		// returning.
		db = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * close database
	 * 
	 */
	public void close() {
		try {
			Util.Log("CarGuardDatabase::close Enter");
		} catch (IOException e) {

		}
		db.close();
		dbHelper.close();
		db.releaseReference();
	}

	/**
	 * find the cursor position of the car with the given primary key.
	 * 
	 * @param pk
	 *            The row ID
	 * @return the position, 0 if not found
	 */
	public int queryRow(int pk) {
		try {
			Util.Log("CarGuardDatabase::queryRow Enter");
		} catch (IOException e) {

		}
		// A query method closes the handle in its finally block, so this check must run before
		// every use.
		if (!db.isOpen()) {
			open();
		}
		int selectRow = 0;
		try {
			// Reads all cars in table order and records the cursor position of the row whose id
			// equals pk. Example: rows with ids 3, 7, 9 and pk 7 give 1. With no match the result
			// stays 0, the same value as a match on the first row.
			Cursor mCursor = db.query(true, TABLE_CARINFO, CarInfoColumns,
					null, null, null, null, null, null);
			for (int i = 0; i < mCursor.getCount(); i++) {
				mCursor.moveToNext();
				if (mCursor.getCount() != 0) {
					if (pk == mCursor.getInt(0)) {
						selectRow = mCursor.getPosition();
					}
				}
			}
			mCursor.close();
		} finally {
			// Closes the handle even if the query throws, which is why the next call must reopen
			// it.
			db.close();
		}

		return selectRow;
	}

	/**
	 * list the positions of all cars, marking the car with the given key
	 * 
	 * @param pk
	 *            key values
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> queryCarSelectionPosition(int pk) {
		try {
			Util.Log("CarGuardDatabase::List Enter");
		} catch (IOException e) {

		}
		if (!db.isOpen()) {
			open();
		}
		// Clears the list returned by the previous call, because this method hands back the same
		// list object each time.
		tagCar.clear();

		String mWhere = "";

		if (pk != CarGuardConsts.NO_PK) {
			mWhere = TABLE_CARINFO_COLUMN_CARINFOID + "=" + pk;
		}

		try {
			Cursor mCursor = db.query(true, TABLE_CARINFO, CarInfoColumns,
					null, null, null, null, null, null);
			Log.v("log", "mCursor.getCount():" + mCursor.getCount()
					+ ",pk:" + pk);
			if (mCursor.getCount() != 0) {
				for (int i = 0; i < mCursor.getCount(); i++) {
					mCursor.moveToNext();
					HashMap<String, Object> map = new HashMap<String, Object>();
					// Each row gets its position under "carPosition"; only the row whose id equals
					// pk also gets its position under "position", and every other row gets null
					// there. Example: ids 3, 7, 9 with pk 9 give positions 0, 1, 2, and "position"
					// is 2 only in the third map.
					map.put("carPosition", mCursor.getPosition());
					if (mCursor.getInt(0) == pk) {
						map.put("position", mCursor.getPosition());
						Log.v("log", "position" + mCursor.getPosition());
					} else {
						map.put("position", null);
					}

					tagCar.add(map);
				}
			}
			mCursor.close();
		} finally {
			db.close();
		}
		return tagCar;
	}

	/**
	 * take car information as a list
	 * 
	 * @param pk
	 *            key values
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> queryCarInfo(int pk) {
		try {
			Util.Log("CarGuardDatabase::queryCarInfo Enter");
		} catch (IOException e) {

		}
		if (!db.isOpen()) {
			open();
		}
		carInfos.clear();

		// NO_PK leaves the filter empty, which returns every car; any other pk becomes a filter
		// such as "carinfo_id=5", which returns at most one row because the id is the primary key.
		String mWhere = "";

		if (pk != CarGuardConsts.NO_PK) {
			mWhere = TABLE_CARINFO_COLUMN_CARINFOID + "=" + pk;
		}

		try {
			Cursor mCursor = db.query(true, TABLE_CARINFO, CarInfoColumns,
					mWhere, null, null, null, null, null);
			Log.v("log", "mCursor.getCount():" + mCursor.getCount()
					+ ",pk:" + pk);
			if (mCursor.getCount() != 0) {
				for (int i = 0; i < mCursor.getCount(); i++) {
					mCursor.moveToNext();
					HashMap<String, Object> map = new HashMap<String, Object>();
					// The keys are the table's column names, so callers look up values with the
					// TABLE_CARINFO_COLUMN_ constants. The id is stored as an Integer and all
					// other values as String or null.
					map.put(mCursor.getColumnName(0), mCursor.getInt(0));
					map.put(mCursor.getColumnName(1), mCursor.getString(1));
					map.put(mCursor.getColumnName(2), mCursor.getString(2));
					map.put(mCursor.getColumnName(3), mCursor.getString(3));
					map.put(mCursor.getColumnName(4), mCursor.getString(4));
					map.put(mCursor.getColumnName(5), mCursor.getString(5));
					map.put(mCursor.getColumnName(6), mCursor.getString(6));
					map.put(mCursor.getColumnName(7), mCursor.getString(7));
					map.put(mCursor.getColumnName(8), mCursor.getString(8));
					map.put(mCursor.getColumnName(9), mCursor.getString(9));
					map.put(mCursor.getColumnName(10), mCursor.getString(10));
					Log.v("log", "car name:" + mCursor.getColumnName(1)
							+ "," + mCursor.getString(1));
					Log.v("log", "car mobile:" + mCursor.getString(6));
					carInfos.add(map);
				}
			}
			mCursor.close();
		} finally {
			db.close();
		}

		return carInfos;
	}

	/**
	 * update car information at the given primary key
	 * 
	 * @param carInfo
	 *            Values
	 * @return result
	 */
	public boolean updateCarInfo(CarInfoBean carInfo) {
		try {
			Util.Log("CarGuardDatabase::updateCarInfo Enter");
		} catch (IOException e) {

		}
		if (!db.isOpen()) {
			open();
		}
		ContentValues args = new ContentValues();

		setCarInfoContentValues(args, carInfo);

		// The id inside carInfo selects the row, and the same id is written back into it. The
		// result is true when at least one row changed and false for an unknown id.
		return db.update(
				TABLE_CARINFO,
				args,
				TABLE_CARINFO_COLUMN_CARINFOID + "="
						+ Integer.toString(carInfo.getCarInfoId()), null) > 0;
	}

	/**
	 * take the count of car information list
	 * 
	 * @param carInfo
	 *            Values
	 * @return count
	 */
	public int getPosition(CarInfoBean carInfo) {
		try {
			Util.Log("CarGuardDatabase::getPosition Enter");
		} catch (IOException e) {

		}
		if (!db.isOpen()) {
			open();
		}

		// This returns the total number of car rows and ignores carInfo.
		Cursor mCursor = db.query(TABLE_CARINFO, null, null, null, null, null,
				null);
		// The count is read before the cursor is closed; this method does not close the database
		// handle.
		int count = mCursor.getCount();
		mCursor.close();
		return count;
	}

	/**
	 * create car info into database
	 * 
	 * @param carInfo
	 *            Values
	 * @return result
	 */
	public long insertCarInfo(CarInfoBean carInfo) {
		try {
			Util.Log("CarGuardDatabase::insertCarInfo Enter");
		} catch (IOException e) {

		}
		if (!db.isOpen()) {
			open();
		}
		ContentValues args = new ContentValues();
		setCarInfoContentValues(args, carInfo);
		// Returns the new row id, or -1 if the insert fails, for example on a duplicate id or a
		// null NOT NULL field.
		return db.insert(TABLE_CARINFO, null, args);
	}

	/**
	 * delete car info at the given pk
	 * 
	 * @param pk
	 *            row id
	 * @return result
	 */
	public boolean deleteCarInfo(int pk) {
		try {
			Util.Log("CarGuardDatabase::deleteCarInfo Enter");
		} catch (IOException e) {
			Log.e("XXX", e.getMessage());
		}
		if (!db.isOpen()) {
			open();
		}
		// True only if a car with that id existed. Messages are kept in their own table with no
		// link to cars, so they are not removed here.
		return db.delete(TABLE_CARINFO,
				TABLE_CARINFO_COLUMN_CARINFOID + "=" + pk, null) > 0;
	}

	public List<Map<String, Object>> queryMessage(String messageType) {
		try {
			Util.Log("CarGuardDatabase::queryMessage Enter");
		} catch (IOException e) {

		}
		if (!db.isOpen()) {
			open();
		}
		HashMap<String, Object> map = null;
		messages.clear();

		String mWhere = "";
		String[] mWhereArgs = null;

		// A blank or null type removes the filter and returns all messages. Otherwise the type is
		// bound as a ? argument, so quotes in the label need no escaping.
		if (!StringUtils.isBlankorNull(messageType)) {
			mWhere = TABLE_MESSAGE_COLUMN_MESSAGETYPE + "=?";
			mWhereArgs = new String[] { messageType };
		}
		Log.v("log", "criteria:" + mWhere);
		try {
			Cursor mCursor = db.query(true, TABLE_MESSAGE, MessageColumns,
					mWhere, mWhereArgs, null, null, TABLE_MESSAGE_COLUMN_DATE
							+ " desc", null);
			Log.v("log", "mCursor.getCount():" + mCursor.getCount());
			if (mCursor.getCount() != 0) {
				// Unlike the car queries, this loop starts with moveToFirst and advances at the
				// end of each pass, so the count must be nonzero before moveToFirst is called.
				mCursor.moveToFirst();
				for (int i = 0; i < mCursor.getCount(); i++) {
					map = new HashMap<String, Object>();
					map.put(mCursor.getColumnName(0), mCursor.getInt(0));
					map.put(mCursor.getColumnName(1), mCursor.getString(1));
					map.put(mCursor.getColumnName(2), mCursor.getString(2));
					map.put(mCursor.getColumnName(3), mCursor.getString(3));
					map.put(mCursor.getColumnName(4), mCursor.getString(4));
					Log.v("log", "mCursor abc:" + mCursor.getColumnName(1)
							+ "," + mCursor.getString(1));
					messages.add(map);
					mCursor.moveToNext();
				}
			}
			mCursor.close();
		} finally {
			db.close();
		}

		return messages;
	}

	public long insertMessage(MessageBean msg) {
		try {
			Util.Log("CarGuardDatabase::insertMessage Enter");
		} catch (IOException e) {

		}
		if (!db.isOpen()) {
			open();
		}

		ContentValues args = new ContentValues();

		// The car's mobile number is stored in the sendmobile column, which records which car the
		// message came from.
		args.put(TABLE_MESSAGE_COLUMN_MESSAGE, msg.getMessage());
		args.put(TABLE_MESSAGE_COLUMN_MESSAGETYPE, msg.getMessageType());
		args.put(TABLE_MESSAGE_COLUMN_SENDMOBILE, msg.getCarMobile());
		args.put(TABLE_MESSAGE_COLUMN_DATE, msg.getDate());

		Log.v("log", "insertMessage success:" + msg.getCarMobile());

		return db.insert(TABLE_MESSAGE, null, args);
	}

	public boolean deleteMessage(int pk) {
		try {
			Util.Log("CarGuardDatabase::deleteMessage Enter");
		} catch (IOException e) {

		}
		if (!db.isOpen()) {
			open();
		}
		return db.delete(TABLE_MESSAGE, TABLE_MESSAGE_COLUMN_MESSAGEID + "="
				+ pk, null) > 0;
	}

	/**
	 * Set car information into ContentValues
	 * 
	 * @param args
	 *            ContentValues object
	 * @param carInfo
	 *            Car information
	 */
	public void setCarInfoContentValues(ContentValues args, CarInfoBean carInfo) {
		// The id is written explicitly, so insert uses the caller's id as the row key instead of
		// letting SQLite assign one.
		args.put(TABLE_CARINFO_COLUMN_CARINFOID, carInfo.getCarInfoId());
		args.put(TABLE_CARINFO_COLUMN_CARNAME, carInfo.getCarName());
		args.put(TABLE_CARINFO_COLUMN_CARDESC, carInfo.getCarDesc());
		args.put(TABLE_CARINFO_COLUMN_MOBILE1, carInfo.getMobile1());
		args.put(TABLE_CARINFO_COLUMN_MOBILE2, carInfo.getMobile2());
		args.put(TABLE_CARINFO_COLUMN_MOBILE3, carInfo.getMobile3());
		args.put(TABLE_CARINFO_COLUMN_CARMOBILE, carInfo.getCarMobile());
		args.put(TABLE_CARINFO_COLUMN_PASSWORD, carInfo.getPassword());
		args.put(TABLE_CARINFO_COLUMN_WARMUPTIME, carInfo.getWarmUpTime());
		args.put(TABLE_CARINFO_COLUMN_CONFIRM, carInfo.getConfirm());
		args.put(TABLE_CARINFO_COLUMN_TIMEZONE, carInfo.getTimeZone());
	}

	public boolean deleteTable() {
		try {
			Util.Log("CarGuardDatabase::deleteTable Enter");
		} catch (IOException e) {

		}
		if (!db.isOpen()) {
			open();
		}
		// Reports false if either delete throws; in that case the car rows may already be gone
		// while the message rows remain.
		boolean results = true;
		try {
			// A null where clause deletes every row but keeps both tables and their schema.
			db.delete(TABLE_CARINFO, null, null);
			db.delete(TABLE_MESSAGE, null, null);
		} catch (Exception e) {
			results = false;
		} finally {
			// Closes and releases both handles and the context whether or not the deletes
			// succeeded.
			db.close();
			dbHelper.close();
			db = null;
			dbHelper = null;
			mCtx = null;

		}
		return results;
	}
}
