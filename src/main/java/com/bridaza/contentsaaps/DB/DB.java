/*
 * Stores content items in one SQLite table of six text columns and reads them back as ItemModel
 * objects. Each method opens the database through getWritableDatabase, runs one insert, update or
 * query, and closes it before returning, so no connection is kept between calls. The nid column
 * has no primary key or unique constraint, so duplicate rows can exist and an update touches every
 * row that matches.
 */
package com.bridaza.contentsaaps.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridaza.contentsaaps.Classes.Utils;
import com.bridaza.contentsaaps.Models.ItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate runs when apps.db is first opened, and onUpgrade runs when DATABASE_VERSION is higher
 * than the version stored in the file.
 */
public class DB extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "apps.db";

    public static final String TABLE_NAME = "content";

    public DB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the indices 0 to 5 that getListContent reads, so adding or
        // reordering a column shifts every field it fills.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + KEY_NID + " TEXT,"
                + KEY_NAME + " TEXT,"
                + KEY_IMAGE + " TEXT,"
                + KEY_TEXT + " TEXT,"
                + KEY_TEXT_TRANSLATE + " TEXT,"
                + KEY_LOCK + " TEXT" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored row, because the table is recreated empty and
        // nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public static final String KEY_NID = "nid";
    public static final String KEY_NAME = "name";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_TEXT = "text";
    public static final String KEY_TEXT_TRANSLATE = "translate";
    public static final String KEY_LOCK = "lock";

    /**
     * SQLiteDatabase.insert uses nullColumnHack only when values is empty, and no duplicate check
     * is made here.
     */
    public void addToBase(ContentValues values, String nullColumnHack) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_NAME, nullColumnHack, values);
        db.close();
    }

    public void updateDb(ContentValues values, String nid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The literal "nid" matches KEY_NID, so every row with this nid receives the values, and
        // an unknown nid changes nothing.
        db.update(DB.TABLE_NAME, values, "nid" + "=?", new String[]{nid});
        db.close();
    }

    public List<Object> getListContent() {
        List<Object> contentList = new ArrayList<>();
        String selectQuery = "SELECT  * " +
                " FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // An empty table gives an empty list, not null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ItemModel item = new ItemModel();
                // Indices follow the CREATE TABLE order: nid, name, image, text, translate, lock.
                item.setNid(cursor.getString(0));
                item.setName(cursor.getString(1));
                item.setImage(cursor.getString(2));
                // Text and translation pass through Utils.decode on read, while checkArticleInBase
                // and check compare the raw stored values.
                item.setText(Utils.decode(cursor.getString(3)));
                item.setTextTranslate(Utils.decode(cursor.getString(4)));
                // Lock is stored as text, and Boolean.valueOf returns true only for "true" in any
                // case, so null or any other string reads as false.
                item.setLock(Boolean.valueOf(cursor.getString(5)));
                contentList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return contentList;
    }

    public String getTextTranslate(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME,
                new String[]{KEY_TEXT_TRANSLATE},
                KEY_NID + "=?",
                new String[]{id}, null, null, null, null);
        String textTranslate = null;
        // Only the first matching row is read, and when no row matches the method returns null.
        if (cursor != null && cursor.moveToFirst()) {
            textTranslate = cursor.getString(cursor.getColumnIndex(KEY_TEXT_TRANSLATE));
        }
        cursor.close();
        db.close();
        return textTranslate;
    }

    public boolean checkArticleInBase(String text) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT text FROM " + TABLE_NAME + " WHERE text =? ";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{text});
        // moveToFirst is true exactly when at least one row holds this text.
        boolean checkInTable = cursor.moveToFirst();
        cursor.close();
        db.close();
        return checkInTable;
    }

    public boolean check(String translate) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME,
                new String[]{KEY_TEXT_TRANSLATE},
                KEY_TEXT_TRANSLATE + "=?",
                new String[]{translate}, null, null, null, null);
        int cursorCount = cursor.getCount();
        cursor.close();
        db.close();
        // True when any row's translate column equals the argument exactly.
        return cursorCount > 0;
    }
}
