package crypto;

/**
 * An EC public point with its coordinates as base64url text.
 */
public interface EncodedEcPoint {
    String getX();

    String getY();
}
