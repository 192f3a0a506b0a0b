package com.alrebex.rcommonlib.freeza

import android.content.ContentValues
import android.database.Cursor
import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/**
 * The table of an [Entity] class: its @ColumnInfo fields, the inherited ones included.
 */
internal class Table private constructor(private val cls: Class<*>) {

    class Column(val field: Field, val name: String, val key: PrimaryKey?)

    val name: String = cls.getAnnotation(Entity::class.java)?.tableName
        ?: throw IllegalArgumentException(cls.name + " has no @Entity")

    val columns: List<Column> = generateSequence<Class<*>>(cls) { it.superclass }
        .toList().asReversed()
        .flatMap { type -> type.declaredFields.filter { !Modifier.isStatic(it.modifiers) } }
        .mapNotNull { field ->
            field.getAnnotation(ColumnInfo::class.java)?.let {
                field.isAccessible = true
                Column(field, it.name, field.getAnnotation(PrimaryKey::class.java))
            }
        }

    fun createSql(): String = columns.joinToString(", ", "CREATE TABLE IF NOT EXISTS $name (", ")") {
        val key = when {
            it.key == null -> ""
            it.key.autoGenerate -> " PRIMARY KEY AUTOINCREMENT"
            else -> " PRIMARY KEY"
        }
        it.name + " " + sqlType(it.field.type) + key
    }

    /** Every column's value, less an auto-generated key. */
    fun values(entity: Any): ContentValues {
        val values = ContentValues()
        for (column in columns) {
            if (column.key?.autoGenerate == true) continue
            when (val v = column.field.get(entity)) {
                null -> values.putNull(column.name)
                is Int -> values.put(column.name, v)
                is Long -> values.put(column.name, v)
                is Boolean -> values.put(column.name, v)
                is Double -> values.put(column.name, v)
                is Float -> values.put(column.name, v)
                is ByteArray -> values.put(column.name, v)
                else -> values.put(column.name, v.toString())
            }
        }
        return values
    }

    /** An object of the class made from the cursor's current row. */
    fun <T> read(cursor: Cursor, type: Class<T>): T {
        val entity = newInstance(type)
        for (column in columns) {
            val i = cursor.getColumnIndex(column.name)
            if (i < 0 || cursor.isNull(i)) continue
            val value: Any = when (column.field.type) {
                Int::class.javaPrimitiveType, Int::class.javaObjectType -> cursor.getInt(i)
                Long::class.javaPrimitiveType, Long::class.javaObjectType -> cursor.getLong(i)
                Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> cursor.getInt(i) != 0
                Double::class.javaPrimitiveType, Double::class.javaObjectType -> cursor.getDouble(i)
                Float::class.javaPrimitiveType, Float::class.javaObjectType -> cursor.getFloat(i)
                ByteArray::class.java -> cursor.getBlob(i)
                else -> cursor.getString(i)
            }
            column.field.set(entity, value)
        }
        return entity
    }

    companion object {
        private val tables = ConcurrentHashMap<Class<*>, Table>()

        fun of(cls: Class<*>): Table = tables.getOrPut(cls) { Table(cls) }

        private fun sqlType(type: Class<*>): String = when (type) {
            Int::class.javaPrimitiveType, Int::class.javaObjectType,
            Long::class.javaPrimitiveType, Long::class.javaObjectType,
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> "INTEGER"
            Double::class.javaPrimitiveType, Double::class.javaObjectType,
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> "REAL"
            ByteArray::class.java -> "BLOB"
            else -> "TEXT"
        }

        /**
         * Entities need no no-arg constructor: the one with the fewest parameters is called with
         * empty values, and the columns are set afterwards.
         */
        private fun <T> newInstance(type: Class<T>): T {
            val constructor = type.declaredConstructors.minByOrNull { it.parameterCount }!!
            constructor.isAccessible = true
            val args = constructor.parameterTypes.map { emptyValue(it) }.toTypedArray()
            return type.cast(constructor.newInstance(*args))
        }

        private fun emptyValue(type: Class<*>): Any? = when (type) {
            String::class.java -> ""
            Boolean::class.javaPrimitiveType -> false
            Int::class.javaPrimitiveType -> 0
            Long::class.javaPrimitiveType -> 0L
            Double::class.javaPrimitiveType -> 0.0
            Float::class.javaPrimitiveType -> 0f
            Short::class.javaPrimitiveType -> 0.toShort()
            Byte::class.javaPrimitiveType -> 0.toByte()
            Char::class.javaPrimitiveType -> ' '
            else -> null
        }
    }
}
