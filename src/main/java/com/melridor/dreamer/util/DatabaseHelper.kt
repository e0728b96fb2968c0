/*
 * Opens the local SQLite database "dreamer" at schema version 1. On first creation it builds one
 * dreamer table whose rows hold an autoincrement id, text time fields, integer flags and an upload
 * time.
 */
package com.melridor.dreamer.util

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseHelper(context: Context) :
    SQLiteOpenHelper(context,"dreamer",null,1) {

    /**
     * Under SQLite's affinity rules, the String and Long type names get NUMERIC affinity and are
     * accepted rather than rejected; oder is 0 when an insert omits it.
     */
    private var createTableSql = "create table dreamer(" +
            "id INTEGER primary key autoincrement," +
            "target String," +
            "begin_time String," +
            "end_time String," +
            "created_time String," +
            "success INTEGER," +
            "user_id INTEGER," +
            "oder INTEGER default 0," +
            "show INTEGER," +
            "upload_time Long" +
            ")"

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, so the table is
     * created once.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db!!.execSQL(createTableSql)
    }

    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }
}
