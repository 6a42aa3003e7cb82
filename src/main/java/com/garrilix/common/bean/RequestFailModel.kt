package com.garrilix.common.bean

/** A failed request: whether the server answered, its code and message. */
class RequestFailModel(val isServer: Boolean, val code: Int, val errMsg: String?)
