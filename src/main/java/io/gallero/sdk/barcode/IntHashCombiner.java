package io.gallero.sdk.barcode;

public final class IntHashCombiner {

    /**
     * Combine primitive int value and provided result Int seed into a new Int using last 2
     * params.
     *
     * @param value       combined primitive value
     * @param result      result value (seed).
     * @param oddConstant odd constant for each argument
     * @return new Int which is the combination of the above results.
     */
    public static int combineIntHash(int value, int result, int oddConstant) {
        // Overflow wraps silently. For example, value 3, result 1 and oddConstant 31 give (3 + 1)
        // * 31 = 124.
        return (Integer.hashCode(value) + result) * oddConstant;
    }
}
