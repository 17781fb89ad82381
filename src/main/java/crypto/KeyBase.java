package crypto;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/**
 * An asymmetric key together with the layout of its scheme.
 */
public class KeyBase extends AsymmetricKeyParameter {
    protected final KeyLayout keyParams;

    public KeyBase(boolean privateKey, KeyLayout keyParams) {
        super(privateKey);
        this.keyParams = keyParams;
    }
}
