package crypto;

/**
 * Byte-array helpers of the key classes.
 */
public final class ByteArrays {
    private ByteArrays() {
    }

    /**
     * The length of the range [from, to).
     */
    public static int rangeLength(int from, int to) {
        int length = to - from;
        if (length < 0) {
            throw new IllegalArgumentException(from + " > " + to);
        }
        return length;
    }

    /**
     * A copy of data, or null for null.
     */
    public static byte[] copy(byte[] data) {
        return data == null ? null : data.clone();
    }
}
