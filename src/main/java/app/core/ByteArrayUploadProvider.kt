/*
 * Feeds a fixed byte array to a Cronet upload in chunks, keeping a read offset that rewind resets
 * to zero.
 */
package app.core

import org.chromium.net.UploadDataProvider
import org.chromium.net.UploadDataSink
import java.nio.ByteBuffer

class ByteArrayUploadProvider(private val data: ByteArray) : UploadDataProvider() {
    private var readPosition: Int = 0

    override fun getLength(): Long = data.size.toLong()

    override fun read(
        uploadDataSink: UploadDataSink,
        byteBuffer: ByteBuffer,
    ) {
        val remaining = data.size - readPosition
        // Copies no more than the buffer can hold, so a large array spans several read calls.
        val bytesToCopy = minOf(remaining, byteBuffer.remaining())
        byteBuffer.put(data, readPosition, bytesToCopy)
        readPosition += bytesToCopy
        uploadDataSink.onReadSucceeded(false)
    }

    override fun rewind(uploadDataSink: UploadDataSink) {
        readPosition = 0
        uploadDataSink.onRewindSucceeded()
    }
}
