package com.common.withdraw.bean

/** The server's check of a captcha answer. */
class YiDunVerifyModel {
    class Result {
        var result: Boolean? = null
    }
}
