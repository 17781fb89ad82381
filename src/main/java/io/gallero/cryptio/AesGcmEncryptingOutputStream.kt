package io.gallero.cryptio

import java.io.FilterOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * A simple utility class for encrypting output streams in AES-GCM mode. This stream should be used only
 * alongside the [AesGcmDecryptingInputStream].
 *
 * The AES-key should be 16 or 32 bytes long, for AES-128 and AES-256 respectively.
 *
 * @constructor The constructor for [AesGcmEncryptingOutputStream]. Throws [IllegalArgumentException] if the key
 * length is not valid and [RuntimeException] if the underlying crypto implementation could not be
 * initialized.
 *
 * @param outputStream the underlying [OutputStream]
 * @param key the AES key of length 16 or 32 bytes
 * @param aad the additional authenticated data. May be empty.
 * @param outBufferSize buffer size used to write data to the underlying stream.
 */
class AesGcmEncryptingOutputStream(
        outputStream: OutputStream,
        key: ByteArray,
        aad: ByteArray? = null,
        outBufferSize: Int = 4096
) : FilterOutputStream(outputStream) {
    private val outBuffer = ByteArray(outBufferSize)
    private val singleByte = ByteArray(1)

    /**
     * A handle of 0 means native setup failed. The init block below turns that into an exception.
     */
    private var nativeHandle: Long = init(key, aad)

    init {
        if (nativeHandle == 0L) {
            // With a valid key size, a 0 handle means the native setup itself failed.
            if (key.size == 16 || key.size == 32) {
                throw RuntimeException("Failed to initialize AesGcmOutputStream")
            }
            throw IllegalArgumentException("Invalid key length. Must be 16 or 32 bytes for AES-128 or AES-256 respectively.")
        }
    }

    override fun close() {
        try {
            // Finalization must happen before draining, so any remaining output is available to
            // crypt.
            if (!cryptFinal(nativeHandle)) {
                throw IOException("Failed to finalize encryption")
            }

            // Drains in buffer-sized chunks. A full buffer means more may be pending: 5000 pending
            // bytes with 4096 buffer are written as 4096 then 904.
            do {
                val outProduced = crypt(nativeHandle,
                        null, 0, 0,
                        outBuffer, 0, outBuffer.size)

                if (outProduced == -1) {
                    throw IOException("Failed to finalize encryption")
                }

                out.write(outBuffer, 0, outProduced)
            } while (outProduced >= outBuffer.size)

            // The underlying stream is closed only after successful finalization. The finally
            // block destroys the handle either way.
            out.close()
        } finally {
            destroy(nativeHandle)
            nativeHandle = 0
        }
    }

    override fun write(b: Int) {
        // Only the low 8 bits are kept, as OutputStream.write(int) specifies.
        singleByte[0] = b.toByte()
        write(singleByte, 0, 1)
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        var _off = off
        var _len = len

        while (_len > 0) {
            val outProduced = crypt(nativeHandle,
                    b, _off, _len,
                    outBuffer, 0, outBuffer.size)

            if (outProduced == -1) {
                throw IOException("Failed to encrypt data")
            }

            out.write(outBuffer, 0, outProduced)

            // The native side may consume less input than offered when the output buffer fills, so
            // the loop repeats until all len bytes are taken.
            val bytesConsumed = getLastBytesRead(nativeHandle)

            _off += bytesConsumed
            _len -= bytesConsumed
        }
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
