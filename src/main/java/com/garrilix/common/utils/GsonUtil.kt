package com.garrilix.common.utils

import app.core.GsonHolder

/** JSON through the app's shared Gson. */
object GsonUtil {
    @JvmStatic
    fun serializedToJson(value: Any?): String = GsonHolder.gson.toJson(value)

    @JvmStatic
    fun <T> jsonToBean(json: String?, type: Class<T>): T? = GsonHolder.gson.fromJson(json, type)

    /** JSON to a map (or any generic type) of the given type. */
    @JvmStatic
    fun <T> jsonToBeanMap(json: String?, type: java.lang.reflect.Type): T? = GsonHolder.gson.fromJson(json, type)
}
