package com.daltalin.gm.bean

/** One past withdraw as the server lists it. */
class WithdrawRecordBean {
    var title: String? = null
    var money: String? = null
    var time: String? = null
    var status_text: String? = null
}
