/*
 * Keeps the signed-in user's details in a local SQLite table, userData, with text columns fbid,
 * username, user_id and location plus an auto-numbered id. SQLiteOpenHelper creates the table on
 * first open and recreates it when the stored version is lower. insertUserData adds a row from a
 * login Data object, getUserData reads the first row back into a new Data,
 * getNumberOfRowsOfUserData counts rows, and dropUserData deletes them all.
 */
package com.fentenix.gdusampleapp.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fentenix.gdusampleapp.Model.LoginResponse.Data;

public class MainDatabase extends SQLiteOpenHelper {

    public static final String TABLE_USER_LOGIN = "userData";

    private static final String DATABASE_NAME = "gdudatabase";

    private static final int DATABASE_VERSION = 2;

    /**
     * User table Columns (START)
     */
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_FB_ID = "fbid";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_LOCATION = "location";

    /**
     * User table Columns (END)
     */


    public MainDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The name and version arguments are not passed on; the file name and schema version
        // always come from DATABASE_NAME and DATABASE_VERSION.
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Runs when a file with a lower stored version is opened, e.g. 1 going to 2. It drops the
        // user table together with its rows and creates it anew.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_LOGIN);
        onCreate(db);
    }


    private void createTables(SQLiteDatabase db) {
        // Joined, this reads CREATE TABLE userData(id INTEGER PRIMARY KEY AUTOINCREMENT ,fbid TEXT
        // ,username TEXT ,user_id TEXT ,location TEXT); every user field is stored as text.
        String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER_LOGIN + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," + COLUMN_FB_ID + " TEXT ," + COLUMN_USERNAME + " TEXT ," + COLUMN_USER_ID + " TEXT ," + COLUMN_LOCATION + " TEXT);";
        db.execSQL(CREATE_USER_TABLE);
    }


    public int getNumberOfRowsOfUserData() {
        return (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), TABLE_USER_LOGIN);
    }


    public void insertUserData(Data data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_FB_ID, data.getFbID());
        contentValues.put(COLUMN_USERNAME, data.getUsername());
        contentValues.put(COLUMN_LOCATION, data.getLocation());
        // user_id holds Data.getId(), kept apart from the auto-numbered id column.
        contentValues.put(COLUMN_USER_ID, data.getId());
        // insert returns the new row id, or -1 when the insert fails; the value is only logged.
        long id = db.insert(TABLE_USER_LOGIN, null, contentValues);
        Log.i("tag","Insert Code :: "+id);
        db.close();
    }

    public Data  getUserData(){
        Data data = new Data();
        String query = "SELECT * FROM "+TABLE_USER_LOGIN;
        Cursor c = this.getWritableDatabase().rawQuery(query,null);
        c.moveToFirst();
        // Each setter runs only for a non-null column, so a NULL column leaves that field of the
        // new Data as its constructor set it.
        if(c.getString(c.getColumnIndex(COLUMN_FB_ID)) != null){
            data.setFbID(c.getString(c.getColumnIndex(COLUMN_FB_ID)));
        }

        if(c.getString(c.getColumnIndex(COLUMN_USERNAME)) != null){
            data.setUsername(c.getString(c.getColumnIndex(COLUMN_USERNAME)));
        }

        if(c.getString(c.getColumnIndex(COLUMN_LOCATION)) != null){
            data.setLocation(c.getString(c.getColumnIndex(COLUMN_LOCATION)));
        }

        if(c.getString(c.getColumnIndex(COLUMN_USER_ID)) != null){
            data.setId(c.getString(c.getColumnIndex(COLUMN_USER_ID)));
        }
        c.close();
        return data;
    }

    public void dropUserData(){
        // Removes every row but keeps the table, so a later insertUserData needs no table
        // creation.
        this.getWritableDatabase().execSQL("DELETE FROM "+TABLE_USER_LOGIN);
    }


}
