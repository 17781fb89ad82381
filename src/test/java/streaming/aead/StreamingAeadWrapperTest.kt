/*
 * Builds a StreamingAeadWrapper over a hand-made primitive set holding one AES-CTR-HMAC key and
 * one AES-GCM-HKDF key, with the GCM key as primary. It round-trips plaintexts of two sizes,
 * encrypted both by the primary and by a set that holds only the older key. It then checks that
 * decryption fails with other associated data and with a set that lacks the key used.
 */
package streaming.aead

import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.PrimitiveSet
import com.google.crypto.tink.Registry
import com.google.crypto.tink.StreamingAead
import com.google.crypto.tink.streamingaead.AesCtrHmacStreamingKeyManager
import com.google.crypto.tink.streamingaead.AesGcmHkdfStreamingKeyManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.random.Random

// The wrapper is handed its primitive set directly: registering it with Tink's Registry would clash with Tink's own
// streaming AEAD wrapper, which other code in the same test run registers.
@RunWith(RobolectricTestRunner::class)
class StreamingAeadWrapperTest {

    private val associatedData = "page-1".toByteArray()

    /**
     * Pulls each key out of its handle and asks Tink's Registry for its StreamingAead, so both key
     * managers must be registered before this runs.
     */
    private fun primitives(vararg handles: KeysetHandle): List<Pair<StreamingAead, com.google.crypto.tink.proto.Keyset.Key>> =
        handles.flatMap { CleartextKeysetHandle.getKeyset(it).keyList }
            .map { Registry.getPrimitive(it.keyData, StreamingAead::class.java) to it }

    /**
     * The entry at index primary is added as the primary primitive, which encrypts; the others are
     * only used for decryption.
     */
    private fun wrap(primary: Int, entries: List<Pair<StreamingAead, com.google.crypto.tink.proto.Keyset.Key>>): StreamingAead {
        val builder = PrimitiveSet.newBuilder(StreamingAead::class.java)
        entries.forEachIndexed { i, (primitive, key) ->
            if (i == primary) builder.addPrimaryPrimitive(primitive, key) else builder.addPrimitive(primitive, key)
        }
        return StreamingAeadWrapper.INSTANCE.wrap(builder.build())
    }

    private fun encrypt(aead: StreamingAead, plaintext: ByteArray, ad: ByteArray = associatedData): ByteArray {
        val out = ByteArrayOutputStream()
        aead.newEncryptingStream(out, ad).use { it.write(plaintext) }
        return out.toByteArray()
    }

    private fun decrypt(aead: StreamingAead, ciphertext: ByteArray, ad: ByteArray = associatedData): ByteArray =
        aead.newDecryptingStream(ByteArrayInputStream(ciphertext), ad).use { it.readBytes() }

    @Test
    fun encryptsAndDecryptsStreamsOfTwoSizesThroughTheWrappedKeyset() {
        // register(true) allows these managers to generate new keys, which generateNew below
        // needs.
        AesGcmHkdfStreamingKeyManager.register(true)
        AesCtrHmacStreamingKeyManager.register(true)
        val entries = primitives(
            KeysetHandle.generateNew(AesCtrHmacStreamingKeyManager.aes128CtrHmacSha2564KBTemplate()),
            KeysetHandle.generateNew(AesGcmHkdfStreamingKeyManager.aes128GcmHkdf4KBTemplate()),
        )
        val wrapped = wrap(primary = 1, entries = entries)
        // Holds only the CTR-HMAC key, as primary, so its ciphertexts need that key and it cannot
        // read the GCM ones.
        val oldKeyOnly = wrap(primary = 0, entries = entries.take(1))

        // 100 bytes fit in one 4 KB segment and 20,000 bytes span several, so both single- and
        // multi-segment streams are covered; seeding Random with the size makes each plaintext
        // repeatable.
        for (size in listOf(100, 20_000)) {
            val plaintext = Random(size).nextBytes(size)
            // Encrypted with the primary key, and with the older key that is tried first on decryption.
            assertArrayEquals(plaintext, decrypt(wrapped, encrypt(wrapped, plaintext)))
            assertArrayEquals(plaintext, decrypt(wrapped, encrypt(oldKeyOnly, plaintext)))
        }

        val ciphertext = encrypt(wrapped, ByteArray(500))
        // The associated data is bound into the ciphertext, so "page-2" in place of "page-1" makes
        // decryption fail with an IOException.
        assertThrows(IOException::class.java) { decrypt(wrapped, ciphertext, "page-2".toByteArray()) }
        // This ciphertext was made with the GCM primary key, which oldKeyOnly does not hold.
        assertThrows(IOException::class.java) { decrypt(oldKeyOnly, ciphertext) }
    }
}
