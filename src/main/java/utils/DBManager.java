/*
 * Keeps ints and booleans by key in one private SharedPreferences file with a fixed name. Each
 * save commits at once and returns whether the write succeeded, and a read of a missing key gives
 * 0 or false.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DBManager {
	private static final String DB_NAME="LematRevolverPreferences";
	private SharedPreferences mDB;
	private SharedPreferences.Editor mDBEditor;
	
	public DBManager(Context c){
		mDB=c.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		mDBEditor=mDB.edit();
	}
	
	public boolean save_int(String item_name, int item_value){
		mDBEditor.putInt(item_name, item_value);	
		return mDBEditor.commit();
	}
	
	public int get_int(String item_name){
		return mDB.getInt(item_name, 0);
	}
	
	public boolean  save_bool(String item_name, Boolean item_value){
		mDBEditor.putBoolean(item_name, item_value);
		return mDBEditor.commit();
	}
	
	public Boolean get_bool(String item_name){
		return mDB.getBoolean(item_name, false);
	}
	
}
