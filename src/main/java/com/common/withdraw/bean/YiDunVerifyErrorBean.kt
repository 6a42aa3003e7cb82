package com.common.withdraw.bean

/** The server's answer to a captcha error report: whether the user is out of tries, and what to tell them. */
class YiDunVerifyErrorBean {
    class Result {
        var captcha_verify_out: Boolean? = null
        var captcha_verify_out_text: String? = null
    }
}
