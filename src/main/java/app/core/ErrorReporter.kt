/*
 * Locates an APK's signing block in two passes. readEndRecord scans the zip tail for the
 * end-of-central-directory record, follows its offset back to the block's footer and returns the
 * whole block. findSigningBlocks then walks that buffer into ID-value slices.
 */
package app.core

import com.meituan.android.walle.SignatureNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import java.security.MessageDigest

/**
 * Reads an APK's signing block (the ID-value pairs written before its central directory); digest is the MD5
 * that CompatUtils' cipher takes its IV from.
 */
object ErrorReporter {

    class SigningBlock(val buffer: ByteBuffer)

    /** Finds the end-of-central-directory record and returns the signing block that lies before the central directory. */
    @JvmStatic
    @Throws(IOException::class, SignatureNotFoundException::class)
    fun readEndRecord(channel: FileChannel): SigningBlock? {
        val size = channel.size()
        if (size < 22) throw IOException("not a zip file")
        /**
         * The end record is 22 bytes plus a comment of up to 0xFFFF bytes, so only the last 65,557
         * bytes (or the whole file, if smaller) can hold it.
         */
        val tailSize = minOf(size, 22L + 0xFFFF).toInt()
        val tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN)
        channel.read(tail, size - tailSize)
        var eocd = -1
        for (i in tailSize - 22 downTo 0) {
            // Scanning from the end, a match needs the signature and a comment length that reaches
            // exactly to the file's end; a record with no comment sits at tailSize - 22.
            if (tail.getInt(i) == 0x06054b50 && (tail.getShort(i + 20).toInt() and 0xFFFF) == tailSize - 22 - i) {
                eocd = i
                break
            }
        }
        if (eocd < 0) throw IOException("no end of central directory")
        val centralDirOffset = tail.getInt(eocd + 16).toLong() and 0xFFFFFFFFL
        if (centralDirOffset < 32) throw SignatureNotFoundException("no signing block")
        val footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
        channel.read(footer, centralDirOffset - 24)
        if (footer.getLong(8) != 0x20676953204b5041L || footer.getLong(16) != 0x3234206b636f6c42L) {
            throw SignatureNotFoundException("no signing block")
        }
        val blockSize = footer.getLong(0)
        val total = blockSize + 8
        /**
         * blockSize excludes its own leading 8-byte field, so total adds 8; the block must cover
         * the 24-byte footer, fit before the central directory and fit in one buffer.
         */
        if (blockSize < 24 || total > centralDirOffset || total > Int.MAX_VALUE) throw SignatureNotFoundException("bad signing block size")
        val start = centralDirOffset - total
        val block = ByteBuffer.allocate(total.toInt()).order(ByteOrder.LITTLE_ENDIAN)
        channel.read(block, start)
        if (block.getLong(0) != blockSize) throw SignatureNotFoundException("signing block sizes differ")
        return SigningBlock(block)
    }

    /** The signing block's ID-value pairs, each value a slice of the block. */
    @JvmStatic
    @Throws(SignatureNotFoundException::class)
    fun findSigningBlocks(block: ByteBuffer): Map<Int, ByteBuffer> {
        val pairs = LinkedHashMap<Int, ByteBuffer>()
        val buf = block.duplicate().order(ByteOrder.LITTLE_ENDIAN)
        buf.position(8)
        val end = buf.capacity() - 24
        while (buf.position() + 12 <= end) {
            val length = buf.long
            // Each pair is an 8-byte length covering a 4-byte ID and the value, so length 12 means
            // an 8-byte value; a length below 4, or one that runs past the footer, stops the walk.
            if (length < 4 || length > end - buf.position()) throw SignatureNotFoundException("bad pair length")
            val id = buf.int
            val valueStart = buf.position()
            val value = buf.duplicate()
            value.limit(valueStart + length.toInt() - 4)
            // The slice shares the block's bytes; a repeated ID keeps the later value.
            pairs[id] = value.slice()
            buf.position(valueStart + length.toInt() - 4)
        }
        return pairs
    }

    @JvmStatic
    fun digest(bytes: ByteArray): ByteArray = MessageDigest.getInstance("MD5").digest(bytes)
}
