/*
 * Wraps the comments table of comments.db. open creates the table if it is missing and keeps the
 * handle; getAllComments and close both use that handle, so open must be called first.
 */
package com.galreno.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabela comments do banco comments.db, listada por TestDatabaseActivity.
 */
public class CommentsDataSource {

    Context contexto;
    private SQLiteDatabase database;

    public CommentsDataSource(Context contexto) {
        this.contexto = contexto;
    }

    public void open() {
        database = contexto.openOrCreateDatabase("comments.db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS comments (_id INTEGER PRIMARY KEY AUTOINCREMENT, comment TEXT NOT NULL)");
    }

    public void close() {
        database.close();
    }

    public List<String> getAllComments() {
        List<String> comments = new ArrayList<>();
        // Ordering by the autoincrement _id returns the comments in insertion order; an empty
        // table gives an empty list.
        Cursor cursor = database.rawQuery("SELECT comment FROM comments ORDER BY _id", null);
        while (cursor.moveToNext()) {
            comments.add(cursor.getString(0));
        }
        cursor.close();
        return comments;
    }
}
