package com.alrebex.rcommonlib.freeza

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.alrebex.rcommonlib.freeza.annotation.Database as DatabaseInfo

/**
 * Base of the databases that [Freeza.Builder] builds. The subclass names its file, version and
 * entity classes in a [DatabaseInfo] annotation; a table is made for each entity.
 */
open class FreezaDatabase : Database {

    private lateinit var helper: SQLiteOpenHelper

    internal fun open(context: Context) {
        val info = javaClass.getAnnotation(DatabaseInfo::class.java)
            ?: throw IllegalArgumentException(javaClass.name + " has no @Database")
        helper = object : SQLiteOpenHelper(context, info.name, null, info.version) {
            override fun onCreate(db: SQLiteDatabase) {
                for (entity in info.entities) {
                    db.execSQL(Table.of(entity.java).createSql())
                }
            }

            // The tables are caches: a new version starts them empty.
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
                for (entity in info.entities) {
                    db.execSQL("DROP TABLE IF EXISTS " + Table.of(entity.java).name)
                }
                onCreate(db)
            }
        }
    }

    override fun getSQLiteDatabase(): SQLiteDatabase = helper.writableDatabase
}
