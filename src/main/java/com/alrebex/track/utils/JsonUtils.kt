package com.alrebex.track.utils

import org.json.JSONObject

fun mapToJson(map: Map<String, Any?>): String = JSONObject(map).toString()

fun jsonToMap(json: String): Map<String, Any> {
    val result = LinkedHashMap<String, Any>()
    if (json.isEmpty()) return result
    val obj = JSONObject(json)
    for (key in obj.keys()) {
        result[key] = obj.get(key)
    }
    return result
}
