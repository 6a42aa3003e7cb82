package com.common.withdraw.tixian

/**
 * One withdraw as the page or the game describes it (Gson reads the page's JSON into it), with the
 * steps it still needs: pay type and its binding, captcha, phone check, real-name info, prepay.
 */
class WithdrawInfoBean(
    var withType: String? = null,
    var openId: String? = null,
    var typeName: String? = null,
    var withdrawWay: String? = null,
    var canWithdrawMoney: String? = null,
    var needRealName: Boolean = false,
    var needPayWay: Boolean = false,
    var date: String? = null,
) {
    var withdraw_id: String? = null
    var money: String? = null
    var type: String? = null

    /** 1 WeChat, 2 Alipay. */
    var pay_type: Int = 0
    var bind_wx: Boolean = false
    var bind_zfb: Boolean = false

    /** 1: a prepay request comes first; 2: it was done. */
    var prepay: Int = 0
    var isNeedWithdrawVideo: Boolean = false
    var is_verify_captcha: Boolean = false
    var captcha_id: String? = null
    var is_verify_phone: Boolean = false

    /** 1 while the user still has to give real-name info. */
    var verify_user_info: Int = 0
    var is_old_withdraw: Boolean = false

    /** A big withdraw shows bigVerifyContent before its captcha or phone check. */
    var isBig: Boolean = false
    var bigVerifyContent: String? = null
}
