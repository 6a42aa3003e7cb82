package com.prilarix.sdk.http

/** The app server's answer: status 200 is success, with the payload in result or data. */
class QdResponse<T> {
    var status: Int = 0
    var msg: String? = null
    var result: T? = null
    var data: T? = null

    fun isSuccess(): Boolean = status == 200
}
