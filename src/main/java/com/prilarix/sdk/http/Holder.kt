/*
 * Each call builds a new single-thread executor whose worker is a daemon thread at priority 4.
 */
package com.prilarix.sdk.http

import java.util.concurrent.Executors

internal object Holder : () -> Any {
    override fun invoke(): Any = Executors.newSingleThreadExecutor { r ->
        Thread(r, "JlNet-HttpDns-Refresh").apply {
            isDaemon = true
            priority = 4
        }
    }
}
