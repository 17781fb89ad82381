package crypto;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;

import javax.crypto.SecretKey;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import derivation.ConcatKeyDerivation;
import derivation.EcdhSecret;
import encoding.ByteConcat;
import encoding.EncodedText;
import encoding.EncodedValue;
import errors.CryptoError;

/**
 * Elliptic Curve Diffie-Hellman key agreement helpers.
 */
public final class EcdhKeyAgreement {
    public static int stateCounter = 1;
    public static final BouncyCastleProvider provider = new BouncyCastleProvider();
    public static int stateIndex;

    // The state counters are stepped on every call; the parity checks throw when they are out of step.
    static {
        // stateCounter starts at 1, so next is 16, stateIndex becomes 16 and the even check passes
        // when the class loads.
        int next = stateCounter + 15;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            int crash = 11 / 0;
        }
    }

    /**
     * Creates an EC public key from an encoded point on the given curve.
     * 
     * @param encoded     The encoded public key point.
     * @param ecSpec The curve parameters for the key.
     * 
     * @return The public key, or null if it could not be created.
     */
    public static ECPublicKey createPublicKey(EncodedEcPoint encoded, ECParameterSpec ecSpec) {
        // With stateCounter 1, next is 84, which is even, so the normal path runs. An odd sum
        // still decodes the key but then throws NullPointerException.
        int next = stateCounter + 0x53;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            decodePublicKey(encoded, ecSpec, provider);
            throw null;
        }
        ECPublicKey out = decodePublicKey(encoded, ecSpec, provider);
        // After a successful decode from stateCounter 1, stateIndex is 108, so after is 205 and
        // stateCounter becomes 77. The sum is odd, so the check passes.
        int after = stateIndex + 0x61;
        stateCounter = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return out;
    }

    /**
     * Derives a secret key from the peer's encoded public point and the local key pair.
     * 
     * @param staticEcdhDs The peer's encoded public point.
     * @param staticPrivKey The local EC key pair.
     * @param info Text that is encoded into the key derivation input.
     * 
     * @return The secret key, or null if it could not be derived.
     */
    public static SecretKey generateSecretKey(EncodedEcPoint staticEcdhDs, KeyPair staticPrivKey, String info) {
        // stateIndex + 65 must be odd to proceed. For example, stateIndex 16 gives 81.
        int next = stateIndex + 0x41;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            deriveSecretKey(createPublicKey(staticEcdhDs, ((ECPublicKey)staticPrivKey.getPublic()).getParams()),
                                        staticPrivKey.getPrivate(), info);
            throw null;
        }
        // The peer point is decoded on the local public key's curve. getPublic() must return an
        // ECPublicKey, or the cast throws.
        SecretKey out = deriveSecretKey(createPublicKey(staticEcdhDs, ((ECPublicKey)staticPrivKey.getPublic()).getParams()),
                                        staticPrivKey.getPrivate(), info);
        // after must be odd, which means stateIndex must be even here.
        int after = stateIndex + 83;
        stateCounter = after % 128;
        if (after % 2 == 0) {
            int crash = 60 / 0;
        }
        return out;
    }

    /**
     * The parts are joined in this fixed order; reordering them changes the derivation input. Any
     * exception is reported with code 11405, and null is returned.
     */
    public static SecretKey deriveSecretKey(PublicKey staticPubKey, PrivateKey staticPrivKey, String info) {
        String algo = "SHA-256";
        int dsLength = 256;
        SecretKey ret;
        try {
            ret = new ConcatKeyDerivation(algo).deriveKey(
                    EcdhSecret.compute((ECPublicKey)staticPubKey, staticPrivKey, provider), dsLength,
                    ByteConcat.concat(ConcatKeyDerivation.encodeAlgorithmId(null),
                            ConcatKeyDerivation.encodeWithLength(null),
                            ConcatKeyDerivation.encodeWithLength(EncodedText.encode(info)),
                            ConcatKeyDerivation.encodeKeyLength(), ConcatKeyDerivation.encodeEmpty()));
        } catch (Exception e) {
            CryptoError ex = new CryptoError(
                    11405,
                    "Error generating ECDH Secret Key. " + e.getLocalizedMessage());
            ErrorReporter.getInstance().report(ex);
            return null;
        }
        // Only the success path steps stateCounter; on failure it keeps its value.
        stateCounter = (stateIndex + 0x1d) % 128;
        return ret;
    }

    public static ECPublicKey decodePublicKey(EncodedEcPoint encoded, ECParameterSpec ecSpec, Provider provider) {
        ECPublicKey result = null;
        try {
            EncodedValue xCoord = new EncodedText(encoded.getX());
            // Signum 1 reads the bytes as unsigned, so a leading high bit never makes a coordinate
            // negative.
            BigInteger coordX = new BigInteger(1, ByteDecoder.decode(xCoord.text));
            EncodedValue yCoord = new EncodedText(encoded.getY());
            BigInteger coordY = new BigInteger(1, ByteDecoder.decode(yCoord.text));
            ECPoint ecPoint = new ECPoint(coordX, coordY);
            ECPublicKeySpec publicKeySpec = new ECPublicKeySpec(ecPoint, ecSpec);
            KeyFactory factory = KeyFactory.getInstance("EC", provider);
            result = (ECPublicKey) factory.generatePublic(publicKeySpec);
            // stateIndex changes only on success, but stateCounter below is always updated from
            // whatever stateIndex holds.
            stateIndex = (stateCounter + 0x6b) % 128;
        } catch (Exception e) {
            CryptoError ex = new CryptoError(
                    11405,
                    "Error generating ECDH Key Pair. "
                            + e.getLocalizedMessage());
            ErrorReporter.getInstance().report(ex);
        }
        stateCounter = (stateIndex + 0x61) % 128;
        return result;
	}
}
