/*
 * Stores image paths in a private SQLite database, one row per path, each with three integer
 * flags: pending, done and fired. A single shared instance comes from getDatabaseConn, and
 * openConnection must run with a Context before anything else, because every other method reads
 * the db field it sets. createTable rebuilds the table and erases its rows. addedShot and
 * updateImage both ask checkImage whether the path already has a fired row and act on the answer.
 * getImageCount reports how many rows are done.
 */
package com.camera.shotonphoto.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ObjectBaseHandler {

    private SQLiteDatabase db;

    /**
     * Created on the first getDatabaseConn call and kept for the life of the process.
     */
    private static ObjectBaseHandler OBH = null;

    private static final int DATABASE_MODE = 1;
    private static final String DATABASE_NAME = "ShotOnPhoto";
    private static final String TABLE_COLLECTION = "tbl_collection";
    private static final String KEY_IMG_PATH = "img_location";
    private static final String KEY_PENDING = "ispending";
    private static final String KEY_FIRED = "isfired";
    private static final String KEY_DONE = "isdone";

    public void open() {
    }

    private ObjectBaseHandler() {

    }

    public static ObjectBaseHandler getDatabaseConn() {
        if (OBH == null)
            OBH = new ObjectBaseHandler();
        return OBH;
    }

    /**
     * Only the first call opens the database; later calls, even with a different Context, keep
     * that first connection.
     */
    public void openConnection(Context context) {
        if (db == null)
            db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public boolean isOpen() {
        return this.db.isOpen();
    }

    public void close() {
        db.close();
    }

    /**
     * The DROP runs before the CREATE, so every call discards all stored rows. The path is the
     * primary key, so a path can have only one row.
     */
    public void createTable() {
        String CREATE_COLLECTION_TABLE = "CREATE TABLE " + TABLE_COLLECTION + "(" +
                KEY_IMG_PATH + " TEXT PRIMARY KEY NOT NULL," +
                KEY_PENDING + " INTEGER NOT NULL," +
                KEY_DONE + " INTEGER NOT NULL," +
                KEY_FIRED + " INTEGER NOT NULL" + ")";
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COLLECTION);
        db.execSQL(CREATE_COLLECTION_TABLE);
    }

    // Adds a new shot unless the image is already recorded as fired
    public boolean addedShot(String filePath, int isPending, int isDone, int isFired) {
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_IMG_PATH, filePath);
            values.put(KEY_PENDING, isPending);
            values.put(KEY_DONE, isDone);
            values.put(KEY_FIRED, isFired);
            // A row is stored only when no row has this path with isfired = 1; it replaces an
            // unfired row of the same path. The method returns true when the row is stored.
            if (!this.checkImage(filePath)) {
                return db.insertWithOnConflict(TABLE_COLLECTION, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
            }
        } catch (Exception e) {
        }
        // Reached when the path already has a fired row, or when any exception is caught,
        // including the one thrown while db is still null.
        return false;
    }

    /**
     * True only when a row has exactly this path and fired = 1; a row with the same path but fired
     * = 0 gives false.
     */
    private boolean checkImage(String mImageName) {
        Cursor cursor = null;
        try {
            String[] projection = {KEY_IMG_PATH};
            cursor = db.query(TABLE_COLLECTION, projection, KEY_IMG_PATH + " =? AND " + KEY_FIRED + "=1", new String[]{mImageName}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    // Updates the pending/done state of a fired image
    public int updateImage(String imageName, int pending, int done) {
        ContentValues values = new ContentValues();
        // For a fired path, only pending and done change. The primary key lets at most one row
        // match, so the result is 0 or 1.
        if (this.checkImage(imageName)) {
            values.put(KEY_PENDING, pending);
            values.put(KEY_DONE, done);
            return db.update(TABLE_COLLECTION, values, KEY_IMG_PATH + " = ?", new String[]{String.valueOf(imageName)});
        } else {
            // Any other image is recorded as fired and still pending.
            values.put(KEY_IMG_PATH, imageName);
            values.put(KEY_PENDING, 1);
            values.put(KEY_DONE, 0);
            values.put(KEY_FIRED, 1);
            // If an unfired row with this path already exists, the primary key makes this insert
            // fail and leave that row as it is. The insert result is not checked, and 0 is
            // returned either way.
            db.insert(TABLE_COLLECTION, null, values);
            return 0;
        }
    }

    /**
     * Counts rows with done = 1, whatever their pending or fired flags are. An empty table gives
     * 0.
     */
    public int getImageCount() {
        int imgCount=0;
        Cursor cursor = null;
        try {
            String[] projection = {KEY_IMG_PATH};
            cursor = db.query(TABLE_COLLECTION, projection, KEY_DONE + "=1", null, null, null, null);
            imgCount=cursor.getCount();
            cursor.close();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
      return imgCount;
    }
}
