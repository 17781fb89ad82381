package crypto;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/**
 * A key given as an octet string, with the parameters it belongs to.
 */
public class OctetStringBase extends AsymmetricKeyParameter {
    public final OctetStringSpec type;

    public OctetStringBase(boolean privateKey, OctetStringSpec type) {
        super(privateKey);
        this.type = type;
    }
}
