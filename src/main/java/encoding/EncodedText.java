package encoding;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64url text (no padding).
 */
public class EncodedText extends EncodedValue {
    public EncodedText(String text) {
        super(text);
    }

    /**
     * The base64url text of the string's UTF-8 bytes.
     */
    public static EncodedText encode(String plain) {
        return new EncodedText(Base64.getUrlEncoder().withoutPadding().encodeToString(plain.getBytes(StandardCharsets.UTF_8)));
    }
}
