/*
 * SQLite store of push messages, each row tagged with the user id that is current at insert time,
 * shared through one lazily created instance. Every method reads and writes through the database
 * field, opening it on demand, and close() resets that field so a closed helper reopens on its
 * next use. Reads filter by the current BaseActivity.appData user id and sort newest first by
 * message_time. Because that column is TEXT, it sorts by character order, so times sort
 * chronologically only in a fixed-width format.
 */
package com.priteren.uzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.priteren.uzone.models.MessageItem;
import com.priteren.uzone.network.BaseActivity;

import java.util.ArrayList;

public class MessageDbHelper extends SQLiteOpenHelper {

   public static MessageDbHelper instance = null;
   private SQLiteDatabase database = null;


   public MessageDbHelper(Context context) {
      super(context, "microcredit_message_db", null, 1);
   }

   public static synchronized MessageDbHelper getInstance(Context context) {
      // Only the first context passed is used; later calls return the same helper.
      return instance == null ? (instance = new MessageDbHelper(context)) : instance;
   }

   // The one helper outlives the screen that closes it: the next use opens the database again.
   @Override
   public synchronized void close() {
      super.close();
      this.database = null;
   }

   public void onCreate(SQLiteDatabase db) {
      if(!(db instanceof SQLiteDatabase)) {
         db.execSQL("create table message_table (_id INTEGER primary key autoincrement,message_content TEXT, message_time TEXT, user_id TEXT)");
      } else {
         SQLiteInstrumentation.execSQL(db, "create table message_table (_id INTEGER primary key autoincrement,message_content TEXT, message_time TEXT, user_id TEXT)");
      }
   }

   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

   public void insertMessages(ArrayList<MessageItem> messages) {
      // A null or empty list returns before any database is opened.
      if(messages != null && messages.size() != 0) {
         if(this.database == null) {
            this.database = this.getWritableDatabase();
         }

         // All rows go in one transaction: if any insert throws, endTransaction rolls back the
         // whole batch and the exception reaches the caller.
         this.database.beginTransaction();

         try {
            for (int i = 0; i < messages.size(); ++i) {
               MessageItem message = messages.get(i);
               ContentValues values = new ContentValues();
               values.put("message_content", message.getContent());
               values.put("message_time", message.getTime());
               // Every row is stamped with the current user rather than with a value from the
               // MessageItem.
               values.put("user_id", BaseActivity.appData.getUserId());
               SQLiteDatabase db = this.database;
               if (!(db instanceof SQLiteDatabase)) {
                  db.insert("message_table", null, values);
               } else {
                  SQLiteInstrumentation.insert(db, "message_table", null, values);
               }
            }

            this.database.setTransactionSuccessful();
         } finally {
            this.database.endTransaction();
         }
      }

   }

   public void clearMessages() {
      if(this.database == null) {
         this.database = this.getWritableDatabase();
      }

      SQLiteDatabase db = this.database;
      String table = "message_table";
      if(!(db instanceof SQLiteDatabase)) {
         // The null where-clause deletes the rows of every user, and this runs outside any
         // transaction.
         db.delete(table, null, null);
      } else {
         SQLiteInstrumentation.delete(db, table, null, null);
      }
   }

   public ArrayList<MessageItem> loadMessages(int limit) {
      Cursor result;
      Cursor cursor = null;
      ArrayList<MessageItem> items = null;
      if (this.database == null) {
         // A readable handle is enough here, but if a writer opened the field first, that writable
         // handle is reused.
         this.database = this.getReadableDatabase();
      }

      try {
         SQLiteDatabase db = this.database;
         String selection = "user_id=?";
         String[] selectionArgs = new String[]{String.valueOf(BaseActivity.appData.getUserId())};
         if (db instanceof SQLiteDatabase) {
            result = SQLiteInstrumentation.query(db, "message_table", null, selection, selectionArgs, null, null, "message_time DESC");
         } else {
            result = db.query("message_table", null, selection, selectionArgs, null, null, "message_time DESC");
         }
         if (result != null) {
            cursor = result;
            // When no rows match, items stays null, so callers get null rather than an empty list.
            if (!result.moveToFirst()) {
               result.close();
            } else {
               ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
               // count runs one ahead of the rows read, so the loop stops after limit rows. With
               // limit 2 it reads row 1 (count 2), then row 2 (count 3), and 3 > 2 ends the loop.
               // The first row is read before any check, so limit 0 still returns one message.
               int count = 1;
               do {
                  ++count;
                  messages.add(new MessageItem(result.getString(result.getColumnIndex("message_content")), result.getString(result.getColumnIndex("message_time"))));
                  cursor = result;
                  if (!result.moveToNext()) {
                     break;
                  }
                  cursor = result;
               } while (count <= limit);

               result.close();
               cursor = result;
               items = messages;
            }
         }
      } catch (Exception e) {
         // After any failure items is still null, because it is assigned only after the loop
         // completes.
         e.printStackTrace();
         return items;
      } finally {
         // Closes the cursor if an exception left it open; on the normal path it is already
         // closed.
         if (cursor != null && !cursor.isClosed()) {
            cursor.close();
         }
      }
      return items;
   }

   public MessageItem loadLatestMessage() {
      Cursor result;
      Cursor cursor = null;
      MessageItem latest = null;
      if (this.database == null) {
         this.database = this.getReadableDatabase();
      }

      try {
         SQLiteDatabase db = this.database;
         String selection = "user_id=?";
         String[] selectionArgs = new String[]{String.valueOf(BaseActivity.appData.getUserId())};
         if (db instanceof SQLiteDatabase) {
            result = SQLiteInstrumentation.query(db, "message_table", null, selection, selectionArgs, null, null, "message_time DESC");
         } else {
            result = db.query("message_table", null, selection, selectionArgs, null, null, "message_time DESC");
         }
         if(result != null) {
            cursor = result;
            // Only the first row, the one with the greatest message_time, is read. No rows, or any
            // exception, gives null.
            if(result.moveToFirst()) {
               cursor = result;
               latest = new MessageItem(result.getString(result.getColumnIndex("message_content")), result.getString(result.getColumnIndex("message_time")));
            }

            cursor = result;
            result.close();
         }
      } catch (Exception e) {
         return latest;
      } finally {
         if (cursor != null && !cursor.isClosed()) {
            cursor.close();
         }
      }
      return latest;
   }
}
