package io.gallero.sdk.barcode;

public final class DoubleHashCombiner {

    /**
     * Combine primitive double value and provided result Int seed into a new Int using last 2
     * params.
     *
     * @param value       combined primitive value
     * @param result      result value (seed).
     * @param oddConstant odd constant for each argument
     * @return new Int which is the combination of the above results.
     */
    public static int combineDoubleHash(double value, int result, int oddConstant) {
        // Double.hashCode folds the 64 bits, so 0.0 and -0.0 hash differently. For example, 0.0,
        // result 2 and constant 31 give 62.
        return (Double.hashCode(value) + result) * oddConstant;
    }
}
