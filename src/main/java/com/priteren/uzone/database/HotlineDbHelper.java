/*
 * SQLite store, in hotline.db, of an is_inserted flag per user id, reached through one lazily
 * created instance. insertHotline and updateInserted each open the writable database, run one
 * change in a transaction and close it again. queryHotline reopens the database and leaves it open
 * for the returned cursor. The database field is the handle these methods share, and it is reset
 * to null after each write.
 */
package com.priteren.uzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

public class HotlineDbHelper extends SQLiteOpenHelper {

   public static HotlineDbHelper instance = null;
   private SQLiteDatabase database = null;
   public static final String CREATE_TABLE = "create table hotline (_id INTEGER primary key autoincrement,user_id TEXT,is_inserted INTEGER)";


   public HotlineDbHelper(Context context) {
      super(context, "hotline.db", null, 1);
   }

   public static synchronized HotlineDbHelper getInstance(Context context) {
      // The first caller's context builds the helper; contexts passed on later calls are ignored.
      return instance == null ? (instance = new HotlineDbHelper(context)) : instance;
   }

   public void onCreate(SQLiteDatabase db) {
      if(!(db instanceof SQLiteDatabase)) {
         // Any non-null db is a SQLiteDatabase, so the table is created through
         // SQLiteInstrumentation.
         db.execSQL(CREATE_TABLE);
      } else {
         SQLiteInstrumentation.execSQL(db, CREATE_TABLE);
      }
   }

   /**
    * The version passed to the constructor is fixed at 1, so this never has an upgrade to handle.
    */
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

   public void insertHotline(String userId, int inserted) {
      if(this.database == null) {
         this.database = this.getWritableDatabase();
      }

      this.database.beginTransaction();

      try {
         ContentValues values = new ContentValues();
         values.put("user_id", userId);
         values.put("is_inserted", Integer.valueOf(inserted));
         SQLiteDatabase db = this.database;
         if(!(db instanceof SQLiteDatabase)) {
            db.insert("hotline", null, values);
         } else {
            SQLiteInstrumentation.insert(db, "hotline", null, values);
         }

         // Without this mark endTransaction rolls back, so an exception caught below leaves the
         // table unchanged.
         this.database.setTransactionSuccessful();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         this.database.endTransaction();
         // Closing the handle and clearing the field makes the next call open a fresh handle.
         this.database.close();
         this.database = null;
      }

   }

   public void updateInserted(String userId, int inserted) {
      if(this.database == null) {
         this.database = this.getWritableDatabase();
      }

      this.database.beginTransaction();

      try {
         ContentValues values = new ContentValues();
         values.put("is_inserted", Integer.valueOf(inserted));
         SQLiteDatabase db = this.database;
         String table = "hotline";
         String whereClause = "user_id=?";
         // String concatenation turns a null userId into the text "null", which then matches only
         // rows stored with that text.
         String[] whereArgs = new String[]{"" + userId};
         if(!(db instanceof SQLiteDatabase)) {
            db.update(table, values, whereClause, whereArgs);
         } else {
            SQLiteInstrumentation.update(db, table, values, whereClause, whereArgs);
         }

         this.database.setTransactionSuccessful();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         this.database.endTransaction();
         this.database.close();
         this.database = null;
      }

   }

   public Cursor queryHotline(String userId) {
      if(this.database == null) {
         this.database = this.getWritableDatabase();
      }

      SQLiteDatabase db = this.database;
      String table = "hotline";
      String[] columns = new String[]{"is_inserted", "user_id"};
      String[] selectionArgs = new String[]{userId};
      // Rows come back with is_inserted at index 0 and user_id at index 1. The caller must close
      // the cursor, and the handle stays open for it.
      return !(db instanceof SQLiteDatabase)?db.query(table, columns, "user_id=?", selectionArgs, null, null, null):SQLiteInstrumentation.query(db, table, columns, "user_id=?", selectionArgs, null, null, null);
   }
}
