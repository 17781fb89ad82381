/*
 * Decodes a private key byte encoding into short arrays, choosing the layout by the key variant.
 * The classic variant fills only fPolyClassic. Any other variant fills seed and five polynomial
 * arrays in a fixed sequence, and throws if the bytes consumed differ from the input length.
 * Arrays that a branch does not set stay null.
 */
package crypto;

public final class NtruPrivateKey extends KeyBase {
    public NtruPrivateKey(KeyLayout params, byte[] input) {
        super(false, params);
        int n = params.classicLayers;
        int N = params.classicSize;
        if (keyParams.variant == KeyVariant.CLASSIC) {

            fPolyClassic = new short[n][N][N];
            int counter = 0;
            // Bytes are read only where i <= j, and the innermost loop runs over layers, so the
            // layer values of one cell are consecutive. For example, N = 2 and n = 1 reads bytes
            // 0, 1 and 2 into [0][0][0], [0][0][1] and [0][1][1], and leaves [0][1][0] zero. Each
            // value lies in 0 to 255.
            for (int i = 0; i < N; i++) {
                for (int j = 0; j < N; j++) {
                    for (int k = 0; k < n; k++) {
                        if (i <= j) {
                            fPolyClassic[k][i][j] = (short) (input[counter++] & 0xff);
                        } else {
                            fPolyClassic[k][i][j] = 0;
                        }
                    }
                }
            }
        } else {
            KeyLayout.ensureInitialized();
            int seedLen = ByteArrays.rangeLength(0, 32);
            seed = new byte[seedLen];
            // At most seedLen bytes are copied, so a shorter input leaves the rest of seed zero.
            System.arraycopy(input, 0, seed, 0, Math.min(input.length, seedLen));
            fPoly = new short[params.outerSize][params.middleSize][params.innerSize];
            gPoly = new short[params.outerSize][params.outerSize][params.outerSize];
            hPoly = new short[params.outerSize][params.outerSize][params.innerSize];
            fqInvPoly = new short[params.outerSize][params.innerSize][params.innerSize];
            hInvPoly = new short[params.innerSize][params.innerSize][params.innerSize];
            // Polynomial data starts at byte 32, and each decode returns the bytes it used. The
            // five calls must therefore keep this order to read the right slices.
            int counter = 32;
            counter = counter + PolyDecoder.decode(fPoly, input, counter, false);
            counter = counter + PolyDecoder.decode(gPoly, input, counter, true);
            counter = counter + PolyDecoder.decode(hPoly, input, counter, false);
            counter = counter + PolyDecoder.decode(fqInvPoly, input, counter, true);
            counter = counter + PolyDecoder.decode(hInvPoly, input, counter, true);
            if (counter != input.length) {
                throw new IllegalArgumentException("unparsed data in key encoding");
            }
        }

    }

    public byte[] seed;
    public short[][][] fPolyClassic;
    public short[][][] fPoly;
    public short[][][] gPoly;
    public short[][][] hPoly;
    public short[][][] fqInvPoly;
    public short[][][] hInvPoly;
}
