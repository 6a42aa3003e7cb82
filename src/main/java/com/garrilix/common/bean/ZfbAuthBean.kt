package com.garrilix.common.bean

/** The server's Alipay sign-in request string, handed to the Alipay app. */
class ZfbAuthBean {
    var auth_str: String? = null
}
