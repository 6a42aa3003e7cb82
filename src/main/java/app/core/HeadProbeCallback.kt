/*
 * A Cronet request callback that follows each redirect, drains the response body and counts the
 * latch down once the request succeeds, fails or is cancelled, so a thread awaiting the latch is
 * released whatever the outcome.
 */
package app.core

import org.chromium.net.CronetException
import org.chromium.net.UrlRequest
import org.chromium.net.UrlResponseInfo
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch

/** One QUIC warm-up probe of [host] (started at [startNs]): reads the answer to its end, then releases [latch]. */
class HeadProbeCallback(
    private val latch: CountDownLatch,
    private val startNs: Long,
    private val host: String,
) : UrlRequest.Callback() {
    override fun onRedirectReceived(request: UrlRequest, info: UrlResponseInfo, newLocationUrl: String) =
        request.followRedirect()

    override fun onResponseStarted(request: UrlRequest, info: UrlResponseInfo) =
        request.read(ByteBuffer.allocateDirect(8 * 1024))

    override fun onReadCompleted(request: UrlRequest, info: UrlResponseInfo, byteBuffer: ByteBuffer) {
        // Clearing lets the same 8 KiB buffer take the next read, so the body's bytes are dropped;
        // reading on to the end is what lets the request reach onSucceeded.
        byteBuffer.clear()
        request.read(byteBuffer)
    }

    override fun onSucceeded(request: UrlRequest, info: UrlResponseInfo) = latch.countDown()

    override fun onFailed(request: UrlRequest, info: UrlResponseInfo?, error: CronetException) = latch.countDown()

    override fun onCanceled(request: UrlRequest, info: UrlResponseInfo?) = latch.countDown()
}
