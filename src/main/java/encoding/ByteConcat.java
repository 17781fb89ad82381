package encoding;

import java.io.ByteArrayOutputStream;

/**
 * Joins byte arrays in order; null parts are skipped.
 */
public final class ByteConcat {
    private ByteConcat() {
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            if (part != null) {
                out.write(part, 0, part.length);
            }
        }
        return out.toByteArray();
    }
}
