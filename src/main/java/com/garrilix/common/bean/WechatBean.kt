package com.garrilix.common.bean

/** A WeChat user's profile as WeChat's userinfo endpoint gives it. */
class WechatBean {
    var openid: String? = null
    var nickname: String? = null
    var headimgurl: String? = null
    var unionid: String? = null
}
