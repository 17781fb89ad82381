package crypto;

import java.util.Base64;

/**
 * Decodes base64url text (padding optional) into bytes.
 */
public final class ByteDecoder {
    private ByteDecoder() {
    }

    public static byte[] decode(String text) {
        return Base64.getUrlDecoder().decode(text);
    }
}
