/*
 * Keeps exactly 56 bytes, copied from an array at a given offset, in a BouncyCastle key parameter
 * whose private-key flag is false.
 */
package crypto;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public final class FixedBuffer56 extends AsymmetricKeyParameter {
    public FixedBuffer56(byte[] init, int offset) {
        super(false);
        System.arraycopy(init, offset, buffer, 0, 56);
    }
    
    /**
     * Its initializer runs before either constructor body, so arraycopy always has a 56-byte
     * target despite this field's position.
     */
    public final byte[] buffer = new byte[56];
    
    public FixedBuffer56(byte[] init) {
        this(checkLength(init), 0);
    }
    
    private static byte[] checkLength(byte[] input) {
        if (input.length != 56)
            throw new IllegalArgumentException("'buf' must have length 56");
        return input;
    }
    
}
