package com.gm.home.activity

import com.garrilix.common.bean.RealNameAuthResultBean

/** Hears the server's answer to a successful real-name request. */
interface RealNameAuthListener {
    fun onRealNameResult(bean: RealNameAuthResultBean?)
}
