package crypto;

/**
 * How strongly an algorithm is required (see AlgorithmName).
 */
public enum AlgorithmRequirement {
    REQUIRED
}
