package com.alrebex.rcommonlib.freeza

import android.content.Context

class Freeza {

    /**
     * Makes a database of the given [FreezaDatabase] subclass over its SQLite file.
     */
    class Builder(private val context: Context) {
        fun <T : FreezaDatabase> build(cls: Class<T>): T {
            val constructor = cls.getDeclaredConstructor()
            constructor.isAccessible = true
            val database = constructor.newInstance()
            database.open(context.applicationContext ?: context)
            return database
        }
    }
}
