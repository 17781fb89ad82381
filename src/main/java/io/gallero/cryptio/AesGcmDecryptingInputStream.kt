package io.gallero.cryptio

import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream

/**
 * A simple utility class for decrypting input streams in AES-GCM mode. This stream should be used only
 * alongside the [AesGcmEncryptingOutputStream]. The decrypting stream will throw [IOException] if
 * the authentication tag is invalid for the data read from the stream.
 *
 * The AES-key should be 16 or 32 bytes long, for AES-128 and AES-256 respectively.
 *
 * @constructor The constructor for [AesGcmDecryptingInputStream]. Throws [IllegalArgumentException] if the key
 * length is not valid and [RuntimeException] if the underlying crypto implementation could not be
 * initialized.
 *
 * @param inputStream the underlying [InputStream]
 * @param key the AES key of length 16 or 32 bytes
 * @param aad the additional authenticated data. May be empty.
 * @param inBufferSize buffer size used to fetch data from the underlying stream.
 */
class AesGcmDecryptingInputStream(
        inputStream: InputStream,
        key: ByteArray,
        aad: ByteArray? = null,
        inBufferSize: Int = 4096
) : FilterInputStream(inputStream) {
    private val inBuffer = ByteArray(inBufferSize)
    private val singleByte = ByteArray(1)

    /**
     * A handle of 0 means native setup failed. The init block below turns that into an exception.
     */
    private var nativeHandle: Long = init(key, aad)

    private var inOffset = 0
    private var bytesInBuffer = 0
    private var finished = false

    init {
        if (nativeHandle == 0L) {
            // With a valid key size, a 0 handle means the native setup itself failed, not the key.
            if (key.size == 16 || key.size == 32) {
                throw RuntimeException("Failed to initialize AesGcmOutputStream")
            }
            throw IllegalArgumentException("Invalid key length. Must be 16 or 32 bytes for AES-128 or AES-256 respectively.")
        }
    }

    override fun close() {
        destroy(nativeHandle)
        nativeHandle = 0
        super.close()
    }

    override fun read(): Int {
        if (read(singleByte, 0, 1) == -1) {
            return -1
        } else {
            // Masks to 0..255 so a 0xFF byte returns 255 and is not confused with -1, end of
            // stream.
            return singleByte[0].toInt() and 0xFF
        }
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (finished) {
            return -1
        }

        if (len == 0) {
            return 0
        }

        // Refills only once all buffered ciphertext has been handed to crypt. At end of input,
        // bytesInBuffer becomes -1.
        if (inOffset == bytesInBuffer) {
            inOffset = 0
            bytesInBuffer = `in`.read(inBuffer)
        }

        // After end of input, null input with length 0 asks the native side to flush the plaintext
        // it still holds.
        val bytesDecrypted = crypt(nativeHandle,
                if (bytesInBuffer != -1) inBuffer else null,
                if (bytesInBuffer != -1) inOffset else 0,
                if (bytesInBuffer != -1) bytesInBuffer - inOffset else 0,
                b, off, len)

        if (bytesDecrypted == -1) {
            throw IOException("Failed to decrypt data")
        }

        // The tag is checked only when nothing more is produced after end of input. Bytes returned
        // before this point come before verification.
        if (bytesDecrypted == 0 && bytesInBuffer == -1) {
            if (!cryptFinal(nativeHandle)) {
                throw IOException("Authentication tag failed to verify")
            }
            finished = true
            return -1
        }

        // The native side may take less ciphertext than offered, for example when len is small, so
        // advance by what it reports.
        inOffset += getLastBytesRead(nativeHandle)
        // Input that went wholly into the IV or the held-back tag gives no bytes yet: read on, as a
        // read of len > 0 must not return 0 (read() would take it for a byte).
        if (bytesDecrypted == 0) {
            return read(b, off, len)
        }

        return bytesDecrypted
    }

    companion object {
        @JvmStatic private external fun init(key: ByteArray, aad: ByteArray?): Long
        @JvmStatic private external fun destroy(handle: Long)
        @JvmStatic private external fun crypt(
                handle: Long,
                input: ByteArray?, inputOffset: Int, inputLength: Int,
                output: ByteArray, outputOffset: Int, outputLength: Int
        ): Int
        @JvmStatic private external fun cryptFinal(handle: Long): Boolean
        @JvmStatic private external fun getLastBytesRead(handle: Long): Int
    }
}
