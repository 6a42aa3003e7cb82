package com.garrilix.common.utils

import app.core.GsonHolder

/** JSON through the app's shared Gson. */
object GsonUtil {
    @JvmStatic
    fun serializedToJson(value: Any?): String = GsonHolder.gson.toJson(value)

    @JvmStatic
    fun <T> jsonToBean(json: String?, type: Class<T>): T? = GsonHolder.gson.fromJson(json, type)
}
