/*
 * Wraps one SQLite table of favourite entries. The nested helper creates the table on first open,
 * and drops and rebuilds it when the schema version changes. The outer methods insert, list,
 * delete and look up rows by their stored item id. Callers must call open() before any query
 * method, since db is only set there, and close() when done.
 */
package com.s3.islamictube.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHandler {
	
	private static final String DATABASE_NAME = "IslamicTubeApp";
	/**
	 * Column order here fixes the cursor indexes read elsewhere: 0 is the autoincrement key, 1 the
	 * item id, then name, image, date, detail, isweb and url at 2 to 7.
	 */
	private static final String DATABASE_CREATE_FAV = "create table IslamicTubeFavRecords (id integer primary key autoincrement, "
	+ "_id_fav text, name_fav text, image_fav text, date_fav text, " +
	"detail_fav text, isweb_fav text, url_fav text)";
	
	/**
	 * Raising this number makes onUpgrade drop the table, which deletes every stored favourite.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_TABLE_FAV = "IslamicTubeFavRecords";
	
    /**
     * Holds the item's own id, not the row key. Delete and lookup match on it, and nothing in the
     * schema stops the same id being stored twice.
     */
    public static final String KEY_ID_FAV="_id_fav";  
    public static final String KEY_NAME_FAV="name_fav";  
    public static final String KEY_IMAGE_FAV="image_fav";
    public static final String KEY_DATE_FAV="date_fav";
    public static final String KEY_DETAIL_FAV="detail_fav";
    public static final String KEY_ISWEB_FAV="isweb_fav";
    public static final String KEY_URL_FAV="url_fav";
    
	private DatabaseHelper dbhelper;
	private SQLiteDatabase db;
	public static final String TAG="DBHandler";

	Context cont;
	public DBHandler(Context ctx)
	{
		cont=ctx;
		dbhelper = new DatabaseHelper(ctx);
	}
 
	class DatabaseHelper extends SQLiteOpenHelper 
	{

		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			
		}

		public DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
				try{
			        // A failure here is printed and swallowed, so the database still opens without
			        // the table.
			        db.execSQL(DATABASE_CREATE_FAV);
					}catch(SQLException e)
					{
						e.printStackTrace();
					}
		
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			 Log.w(TAG, "Upgrading database from version oldVersion to  newVersion , which will destroy all old data"); 
			 // No migration is done: whatever the old and new versions are, the table is dropped
			 // and onCreate rebuilds it empty.
			 db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_FAV);
			 onCreate(db);
		}
		
	}

	//-------- Opens and closes the database ---------//
	public DBHandler open() throws SQLException
	{
		// On first call, getWritableDatabase creates or upgrades the file through the helper's
		// callbacks; each open() replaces db.
		db = dbhelper.getWritableDatabase();
		return this;
	}
	public void close()
	{
		db.close();
	}
	
	//----------- Favourites Data table handles ---------//
	public long insertFavouriteRecords(String id, String name, String image, String date, String detail, String isweb, String url)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID_FAV, id);
		initialValues.put(KEY_NAME_FAV, name);
		initialValues.put(KEY_IMAGE_FAV, image);
		initialValues.put(KEY_DATE_FAV, date);
		initialValues.put(KEY_DETAIL_FAV, detail);
		initialValues.put(KEY_ISWEB_FAV, isweb);
		initialValues.put(KEY_URL_FAV, url);

		// insert returns the new row id, or -1 when SQLite rejects the row.
		return db.insert(DATABASE_TABLE_FAV, null, initialValues);
	}
		
	public void deleteFavRecords(String id)
	{
		// Removes every row carrying this item id, so duplicates go together; an id with no match
		// changes nothing.
		String sql = "delete from "+DATABASE_TABLE_FAV+" where "+KEY_ID_FAV+"=?";
		db.execSQL(sql, new Object[]{id});
	}
	public Cursor getFavoruritesRecords()
	{
		String sql = "select * from "+DATABASE_TABLE_FAV;
		// The caller owns the returned cursor and must close it; columns come back in table order.
		return db.rawQuery(sql, null);
	}

	public boolean isFavAvalaible(String video_id) {
		// a null id never matches a stored row
		if(video_id==null)
			return false;
		String sql = "select * from "+DATABASE_TABLE_FAV+" where "+KEY_ID_FAV+"=?";
		Cursor c=db.rawQuery(sql, new String[]{video_id});
		boolean avail=true;
		// Any matching row, including duplicates, leaves the result true.
		if(c.getCount()<=0)
			avail=false;
		c.close();
		return avail;
	}
}
