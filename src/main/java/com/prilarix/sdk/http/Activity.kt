/*
 * Each call returns whatever StringDecoder produces from one fixed byte array.
 */
package com.prilarix.sdk.http

import app.core.StringDecoder

object Activity : () -> Any {
    override fun invoke(): Any =
        StringDecoder.decode(byteArrayOf(50, 46, 46, 42, 41, 96, 117, 117, 107, 116, 107, 104, 116, 107, 104, 116, 107, 104, 117, 62, 52, 41, 119, 43, 47, 63, 40, 35))
}
