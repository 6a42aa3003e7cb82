package app.core

import android.util.Log
import com.google.gson.Gson

/** JSON for request and reply data, and the request-parameter log (when SdkParamBuilder.debugEnabled). */
object ParamLogger {
    private val gson = Gson()

    @JvmStatic
    fun logParams(params: Map<String, String>) {
        if (SdkParamBuilder.debugEnabled) Log.d("ParamLogger", params.toString())
    }

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = gson.fromJson(json, type)
}
