package com.alrebex.rcommonlib.freeza

import android.database.sqlite.SQLiteDatabase

/**
 * An open Freeza database, as the DAOs take it.
 */
interface Database {
    fun getSQLiteDatabase(): SQLiteDatabase
}
