package crypto;

/**
 * Reads polynomial coefficients, one unsigned byte each, from a key encoding.
 */
public final class PolyDecoder {
    private PolyDecoder() {
    }

    /**
     * Fills polys from input at offset in index order; a triangular array reads only the entries
     * whose last index is at least the middle one, the others stay zero.
     *
     * @return the number of bytes read.
     */
    public static int decode(short[][][] polys, byte[] input, int offset, boolean triangular) {
        int counter = offset;
        for (short[][] layer : polys) {
            for (int j = 0; j < layer.length; j++) {
                for (int k = 0; k < layer[j].length; k++) {
                    if (!triangular || j <= k) {
                        layer[j][k] = (short) (input[counter++] & 0xff);
                    }
                }
            }
        }
        return counter - offset;
    }
}
