package com.alrebex.rcommonlib.freeza

import com.alrebex.rcommonlib.freeza.annotation.Parameter

/**
 * The DAOs' base. A DAO method names its WHERE columns by annotating its own parameters with
 * [Parameter]; the lambda it passes gives the values, in the same order, and an optional second
 * lambda the operators ("=" when absent). The conditions are joined with AND, and the values are
 * bound as parameters.
 */
open class BaseDao(private val db: Database) {

    fun insert(entity: Any): Long {
        val table = Table.of(entity.javaClass)
        return db.getSQLiteDatabase().insert(table.name, null, table.values(entity))
    }

    fun update(
        entity: Any,
        whereArgs: (() -> Array<out Any?>)?,
        whereOps: (() -> Array<String>)? = null
    ): Int {
        val table = Table.of(entity.javaClass)
        val where = Where(whereArgs, whereOps)
        return db.getSQLiteDatabase().update(table.name, table.values(entity), where.clause, where.args)
    }

    fun <T> delete(
        cls: Class<T>,
        whereArgs: (() -> Array<out Any?>)?,
        whereOps: (() -> Array<String>)? = null
    ): Int {
        val where = Where(whereArgs, whereOps)
        return db.getSQLiteDatabase().delete(Table.of(cls).name, where.clause, where.args)
    }

    fun <T> select(
        cls: Class<T>,
        whereArgs: (() -> Array<out Any?>)? = null,
        whereOps: (() -> Array<String>)? = null,
        tableOrderBy: String? = null,
        limit: Int? = null
    ): MutableList<T> {
        val table = Table.of(cls)
        val where = Where(whereArgs, whereOps)
        val result = ArrayList<T>()
        db.getSQLiteDatabase().query(
            table.name, null, where.clause, where.args, null, null, tableOrderBy, limit?.toString()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(table.read(cursor, cls))
            }
        }
        return result
    }

    private class Where(whereArgs: (() -> Array<out Any?>)?, whereOps: (() -> Array<String>)?) {
        val clause: String?
        val args: Array<String>?

        init {
            if (whereArgs == null) {
                clause = null
                args = null
            } else {
                val values = whereArgs()
                // The lambda is compiled as a class inside the DAO method that wrote it.
                val method = whereArgs.javaClass.enclosingMethod
                    ?: throw IllegalStateException("whereArgs must be written inside a DAO method")
                val columns = method.parameterAnnotations.mapNotNull { annotations ->
                    annotations.filterIsInstance<Parameter>().firstOrNull()?.columnName
                }
                require(columns.size >= values.size) { method.name + " names fewer columns than it gives values" }
                val ops = whereOps?.invoke()
                clause = values.indices.joinToString(" AND ") {
                    val op = ops?.getOrNull(it) ?: "="
                    if (values[it] != null) columns[it] + op + "?"
                    else columns[it] + when (op.trim()) {
                        "=", "==" -> " IS NULL"
                        "!=", "<>" -> " IS NOT NULL"
                        else -> op + "NULL"
                    }
                }
                args = values.filterNotNull().map { it.toString() }.toTypedArray()
            }
        }
    }
}
