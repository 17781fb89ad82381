/*
 * Encodes bytes as DEFAULT-flag Base64, which inserts line breaks, and the object delegates to the
 * extension.
 */
package util.codec

import android.util.Base64

fun ByteArray.encode(): String {
    return String(Base64.encode(this, Base64.DEFAULT))
}

object Base64Encoder {
    fun encode(data: ByteArray): String = data.encode()
}
