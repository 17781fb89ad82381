/*
 * Decodes Base64 text with Android's DEFAULT flags, and malformed input throws
 * IllegalArgumentException.
 */
package util.codec

import android.util.Base64

object Base64Decoder {
    fun decode(base64: String): ByteArray {
        return Base64.decode(base64, Base64.DEFAULT)
    }
}
