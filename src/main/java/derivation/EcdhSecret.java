/*
 * Runs a single ECDH key agreement between a private key and a peer's public EC key, then wraps
 * the raw shared secret as an AES key; it holds no state, so separate compute calls do not affect
 * each other.
 */
package derivation;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.interfaces.ECPublicKey;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The ECDH shared secret of a peer's public key and a private key.
 */
public final class EcdhSecret {
    /**
     * Only the static method is used; the class is never instantiated.
     */
    private EcdhSecret() {
    }

    public static SecretKey compute(ECPublicKey publicKey, PrivateKey privateKey, Provider provider) throws GeneralSecurityException {
        // A null provider falls back to the platform's own provider lookup for ECDH.
        KeyAgreement agreement = provider != null ? KeyAgreement.getInstance("ECDH", provider) : KeyAgreement.getInstance("ECDH");
        agreement.init(privateKey);
        // Passing true ends the agreement after one phase, which is all that two-party ECDH needs.
        agreement.doPhase(publicKey, true);
        // The secret's bytes are used unchanged as the key material and are labelled for AES.
        return new SecretKeySpec(agreement.generateSecret(), "AES");
    }
}
