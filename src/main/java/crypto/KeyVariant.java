package crypto;

/**
 * How a key is encoded: every polynomial in full (classic) or a seed followed by the polynomials.
 */
public enum KeyVariant {
    CLASSIC,
    COMPRESSED
}
