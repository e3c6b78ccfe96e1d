/*
 * Wraps one writable SQLite connection opened through SqliteHelper, which creates the tables
 * described by the given SqlDataStructure objects the first time the file is opened. The query
 * methods build SQL text by joining column names with commas and return the Cursor, which the
 * caller must close. Insert, update and delete go through ContentValues, and their where values
 * are bound as arguments. The connection stays open until close is called, and no method may be
 * used after that.
 */
package com.selvinor.db.shiho.library.sqlaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selvinor.db.shiho.library.sqlaccess.tools.SqlDataStructure;

public class SqliteAccess {

	private SQLiteDatabase database;

	public SqliteAccess(Context context, String dataName, int version,
			SqlDataStructure structure) {

		SqliteHelper helper = new SqliteHelper(context, dataName, null,
				version, structure);
		// getWritableDatabase creates or upgrades the database file when needed, which is when
		// SqliteHelper's onCreate or onUpgrade runs.
		database = helper.getWritableDatabase();

	}

	public SqliteAccess(Context context, String dataName, int version,
			SqlDataStructure[] structure) {

		SqliteHelper helper = new SqliteHelper(context, dataName, null,
				version, structure);
		database = helper.getWritableDatabase();

	}

	public Cursor select(String table, String key) {

		Cursor c = database.rawQuery("Select " + key + " From " + table, null);

		return c;

	}

	/**
	 * Example: table t, key {a,b} and conditions x=1 give select a,b from t where x=1. key must
	 * hold at least one name, because from is only appended after the last one, and conditions is
	 * inserted as raw SQL.
	 */
	public Cursor selectConditions(String table, String key[],String conditions) {

		String s="select ";
		for(int i=0;i<key.length;i++){
			if(i!=key.length-1){
				s+=key[i]+",";
			}else{
				s+=key[i]+" from "+table;
			}
		}
		s+=" where "+conditions;

		Log.e("XXX", s);
		Cursor c = database.rawQuery(s, null);

		return c;

	}

	/**
	 * Same as selectConditions, but with distinct, so identical result rows come back once.
	 */
	public Cursor selectDistinctConditions(String table, String key[],String conditions) {

		String s="select distinct ";
		for(int i=0;i<key.length;i++){
			if(i!=key.length-1){
				s+=key[i]+",";
			}else{
				s+=key[i]+" from "+table;
			}
		}
		s+=" where "+conditions;

		Log.e("XXX", s);
		Cursor c = database.rawQuery(s, null);

		return c;

	}

	public Cursor selectAllValues(String table,String[]key) {

		String s="select ";
		// pk is always selected first, so cursor column 0 is pk and key[i] is column i+1.
		s+="pk,";
		for(int i=0;i<key.length;i++){
			if(i!=key.length-1){
				s+=key[i]+",";
			}else{
				s+=key[i]+" from "+table;
			}
		}
		Cursor c = database.rawQuery(s, null);

		return c;

	}
	
	public Cursor selectOrderBy(String table,String[]key,String orderkey) {

		String s="select ";
		s+="pk,";
		for(int i=0;i<key.length;i++){
			if(i!=key.length-1){
				s+=key[i]+",";
			}else{
				s+=key[i]+" from "+table;
			}
		}
		// Rows come back in descending order of orderkey. For the TEXT columns SqlDataStructure
		// creates, the comparison is by text, not by number.
		s+=" order by "+orderkey+" desc";
		Cursor c = database.rawQuery(s, null);

		return c;

	}
	
	public void insert(String table, String[] key, String[] data) {

		ContentValues cv = new ContentValues();

		// A null data array makes data[i] throw NullPointerException, so every column is then
		// stored as an empty string. data must be at least as long as key.
		for (int i = 0; i < key.length; i++) {
			try{
			cv.put(key[i], data[i]);
			}catch (NullPointerException e) {
				cv.put(key[i],"");
			}
		}

		database.insert(table, null, cv);

	}

	public void update(String table, String key, String wherekey,
			String indexvalue, String data) {

		ContentValues cv = new ContentValues();
		cv.put(key, String.valueOf(data));

		// Only rows whose wherekey column equals indexvalue change, and that value is bound rather
		// than pasted into the SQL.
		database.update(table, cv, wherekey + " = ?",
				new String[] { String.valueOf(indexvalue) });

	}

	public void delete(String table, String key, String value) {

		database.delete(table, key + " = ?",
				new String[] { String.valueOf(value) });

	}

	public void deleteTable(String table) {

		// A null where clause deletes every row but keeps the table.
		database.delete(table, null, null);

	}

	public void close() {
		database.close();
	}

}
