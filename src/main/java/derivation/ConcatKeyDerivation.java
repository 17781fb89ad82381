package derivation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import crypto.ByteDecoder;
import encoding.EncodedValue;

/**
 * The concatenation key derivation (NIST SP 800-56A): hashes of a 32-bit counter, the shared
 * secret and the other info, until the key length is reached.
 */
public final class ConcatKeyDerivation {
    /** The length in bits of the keys derived, as encodeKeyLength writes it. */
    public static final int KEY_LENGTH = 256;

    private final String algorithm;

    public ConcatKeyDerivation(String algorithm) {
        this.algorithm = algorithm;
    }

    public SecretKey deriveKey(SecretKey sharedSecret, int keyLength, byte[] otherInfo) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        byte[] key = new byte[keyLength / 8];
        byte[] secret = sharedSecret.getEncoded();
        for (int counter = 1, done = 0; done < key.length; counter++) {
            digest.update(ByteBuffer.allocate(4).putInt(counter).array());
            digest.update(secret);
            digest.update(otherInfo);
            byte[] block = digest.digest();
            int n = Math.min(block.length, key.length - done);
            System.arraycopy(block, 0, key, done, n);
            done += n;
        }
        return new SecretKeySpec(key, "AES");
    }

    /** The algorithm id with its length; none gives a zero length. */
    public static byte[] encodeAlgorithmId(String algorithmId) {
        return withLength(algorithmId == null ? new byte[0] : algorithmId.getBytes(StandardCharsets.US_ASCII));
    }

    /** The value's decoded bytes with their length; none gives a zero length. */
    public static byte[] encodeWithLength(EncodedValue value) {
        return withLength(value == null ? new byte[0] : ByteDecoder.decode(value.text));
    }

    /** KEY_LENGTH as a 32-bit big-endian number. */
    public static byte[] encodeKeyLength() {
        return ByteBuffer.allocate(4).putInt(KEY_LENGTH).array();
    }

    public static byte[] encodeEmpty() {
        return new byte[0];
    }

    private static byte[] withLength(byte[] data) {
        return ByteBuffer.allocate(4 + data.length).putInt(data.length).put(data).array();
    }
}
