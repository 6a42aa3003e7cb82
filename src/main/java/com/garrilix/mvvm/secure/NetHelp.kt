/*
 * Routes network calls through LicenseGate. init turns the gate on before setting up HttpModule.
 * request hands the JlNet call to LicenseGate.runWhenReady, which runs it at once when the gate is
 * bypassed or succeeded, queues it while the gate is unresolved or draining, and reports failure
 * otherwise. A failure goes to the caller's onUnavailable handler when one is given, else to
 * callback.onError with code -999. encrypt and decrypt wrap NativeCrypto and return an empty
 * string on a null result or a thrown error.
 */
package com.garrilix.mvvm.secure

import android.app.Application
import com.prilarix.sdk.crypto.NativeCrypto
import com.prilarix.sdk.http.HttpErrorException
import com.prilarix.sdk.http.HttpModule
import com.prilarix.sdk.http.SubscriberResultListener
import com.prilarix.sdk.response.JlNet
import java.util.TreeMap

/**
 * 网络加密工具
 */
class NetHelp {
    companion object {
        /**
         * Turns the licence gate on: from now on every request waits for the licence SDK's answer. Sets up
         * the SDK's HTTP DNS.
         */
        @JvmStatic
        fun init(context: Application) {
            // Repeat calls leave the gate unchanged, because enable returns once gateEnabled is
            // set.
            LicenseGate.enable()
            HttpModule.init(context)
        }

        fun request(
            path: String = "",
            methodType: String = "POST",
            encrypt: String = "3",
            params: TreeMap<String, String>,
            callback: SubscriberResultListener<String>,
            onUnavailable: ((LicenseGate.Unavailable) -> Unit)? = null
        ) {
            LicenseGate.runWhenReady(
                {
                    // A queued request runs later on the main thread while LicenseGate drains its
                    // queue, one request per 10 ms step, so this call may not run on the caller's
                    // thread.
                    JlNet.requestGeneric(
                        path,
                        methodType,
                        params,
                        encrypt,
                        callback
                    )
                },
                { unavailable ->
                    val handler = onUnavailable
                    // Exceptions from either path are swallowed, so one failing handler cannot
                    // break the gate's notification or drain.
                    if (handler != null) {
                        try {
                            handler(unavailable)
                        } catch (e: RuntimeException) {
                            // errors from the caller's handler are ignored
                        } catch (e: LinkageError) {
                            // errors from the caller's handler are ignored
                        }
                    } else {
                        try {
                            callback.onError(
                                HttpErrorException(
                                    -999,
                                    "SDK未授权，无法提供服务"
                                )
                            )
                        } catch (e: RuntimeException) {
                            // errors from the callback are ignored
                        } catch (e: LinkageError) {
                            // errors from the callback are ignored
                        }
                    }
                }
            )
        }

        fun encrypt(data: String): String {
            return try {
                // A null result and a thrown error both yield "", so callers cannot tell an empty
                // output from a failure.
                NativeCrypto.encrypt(data).orEmpty()
            } catch (e: RuntimeException) {
                ""
            } catch (e: LinkageError) {
                ""
            }
        }

        fun decrypt(data: String): String {
            return try {
                NativeCrypto.decrypt(data).orEmpty()
            } catch (e: RuntimeException) {
                ""
            } catch (e: LinkageError) {
                ""
            }
        }
    }
}
