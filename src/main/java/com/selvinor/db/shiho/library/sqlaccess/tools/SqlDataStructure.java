/*
 * Holds a table name and its column names, and builds the create statement that SqliteHelper runs.
 */
package com.selvinor.db.shiho.library.sqlaccess.tools;

public class SqlDataStructure {
	

	String create;
	
	String tablename;
	//primarykey
	private boolean ifpk;
	
	String[] key;

	public SqlDataStructure(String tablename,String[]key) {
		super();
		this.tablename=tablename;
		this.key=key;
		
		// Example: table t with key {a,b} gives create table t (pk integer,a TEXT, b TEXT, primary
		// key(pk)). pk is an integer primary key, so SQLite assigns it when an insert leaves it
		// out.
		create="create table "+tablename+" (";
		
		create+="pk integer,";
		for(int i=0;i<key.length;i++){
			create+=key[i]+" TEXT, ";
		}
		
		create+="primary key(pk));";
		
	}

	public String getCreate() {
		return create;
	}

	public String getTableName(){
		return tablename;
	}
	public String[] getKey(){
		return key;
	}
	

}
