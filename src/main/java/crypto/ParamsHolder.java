/*
 * Wraps NTRU parameters as a BouncyCastle key parameter and passes classic straight to the
 * superclass, where it is the private-key flag.
 */
package crypto;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.pqc.crypto.ntru.NTRUParameters;

public class ParamsHolder extends AsymmetricKeyParameter {
    public ParamsHolder(boolean classic, NTRUParameters ntruParams) {
        super(classic);
        this.params = ntruParams;
    }

    public final NTRUParameters params;
}
