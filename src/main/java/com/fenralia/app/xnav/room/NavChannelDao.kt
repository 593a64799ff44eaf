/*
 * Stores NavChannel rows in one SQLite table, keyed by id, in nav_channel.db at schema version 1.
 * channelList runs a fresh query on every access and builds a new list. insertChannel writes each
 * channel with replace, so an existing id is overwritten rather than duplicated. deleteAllChannel
 * empties the table.
 */
package com.fenralia.app.xnav.room

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 栏目表
 */
class NavChannelDao(context: Context) : SQLiteOpenHelper(context, "nav_channel.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE NavChannel(id TEXT PRIMARY KEY, name TEXT, tag_name TEXT, snavigate_type INTEGER, show INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    val channelList: MutableList<NavChannel>
        get() = readableDatabase.rawQuery("SELECT id, name, tag_name, snavigate_type, show FROM NavChannel", null).use { c ->
            val list = ArrayList<NavChannel>()
            // Column indexes 0 to 4 follow the SELECT order, which matches the constructor's
            // parameter order.
            while (c.moveToNext()) list.add(NavChannel(c.getString(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4)))
            list
        }

    fun deleteAllChannel() {
        writableDatabase.delete("NavChannel", null, null)
    }

    fun insertChannel(vararg channels: NavChannel) {
        for (ch in channels) {
            writableDatabase.replace("NavChannel", null, ContentValues().apply {
                put("id", ch.id); put("name", ch.name); put("tag_name", ch.tag_name)
                put("snavigate_type", ch.snavigate_type); put("show", ch.show)
            })
        }
    }
}
