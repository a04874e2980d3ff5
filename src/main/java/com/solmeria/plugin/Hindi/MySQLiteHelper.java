/*
 * Gives each dictionary file its own SQLiteOpenHelper by file name at version 1, and the
 * subclasses differ only in the name they pass to the protected constructor.
 */
package com.solmeria.plugin.Hindi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Opens dcth.db, the dictionary copied out of hidct1s.jpg; the other helpers open the other files.
public class MySQLiteHelper extends SQLiteOpenHelper {

    public MySQLiteHelper(Context context)
    {
        this(context, "dcth.db");
    }

    /**
     * Every subclass opens its file at version 1, and because both callbacks are empty, the helper
     * never adds or changes a table.
     */
    protected MySQLiteHelper(Context context, String dbName)
    {
        super(context, dbName, null, 1);
    }

    // The dictionaries come ready made, and onBind creates the user tables itself.
    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    /**
     * Left empty, so a version change would leave the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
