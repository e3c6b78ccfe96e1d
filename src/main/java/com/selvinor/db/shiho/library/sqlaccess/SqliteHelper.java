/*
 * Creates and upgrades the schema from either one SqlDataStructure or an array of them. Each
 * constructor sets exactly one of the two fields, and onCreate and onUpgrade test structure for
 * null to pick which one to use. On a version change every described table is dropped before being
 * created again, so its stored rows are lost.
 */
package com.selvinor.db.shiho.library.sqlaccess;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvinor.db.shiho.library.sqlaccess.tools.SqlDataStructure;

public class SqliteHelper extends SQLiteOpenHelper {
	
	
	SqlDataStructure structure;
	SqlDataStructure[] structures;

	

	public SqliteHelper(Context context, String name, 
			SQLiteDatabase.CursorFactory factory,int version,  SqlDataStructure structure) {
		super(context, name,  factory, version);
		this.structure=structure;
		this.structures=null;
	}
	
public SqliteHelper(Context context, String name, 
		SQLiteDatabase.CursorFactory factory,int version,SqlDataStructure[] structures) {
	super(context, name,  factory, version);
	this.structure=null;
	this.structures=structures;
}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A null structure means the array constructor was used, so the array itself must not be
		// null here.
		if(structure==null){
			for(int i=0;i<structures.length;i++){
				
				db.execSQL(structures[i].getCreate());
			}
			}else{
		db.execSQL(structure.getCreate());}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and recreates the table of each structure, as onCreate made them.
		if(structure==null){
			for(int i=0;i<structures.length;i++)
				db.execSQL("DROP TABLE IF EXISTS "+structures[i].getTableName());
		}else
			db.execSQL("DROP TABLE IF EXISTS "+structure.getTableName());
		onCreate(db);  
	}

}
