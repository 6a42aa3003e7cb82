package com.gm.home.dialog

/** The confirm button of an anti-addiction dialog. */
interface ConfirmListener {
    fun Confirm()
}
