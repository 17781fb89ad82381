package io.gallero.sdk.barcode;

public final class BooleanHashCombiner {

    /**
     * Combine primitive boolean value and provided result Int seed into a new Int using last 2
     * params.
     *
     * @param value       combined primitive value
     * @param result      result value (seed).
     * @param oddConstant odd constant for each argument
     * @return new Int which is the combination of the above results.
     */
    public static int combineBooleanHash(boolean value, int result, int oddConstant) {
        // True contributes 1231 and false 1237. For example, true, result 0 and oddConstant 31
        // give 38161.
        return (Boolean.hashCode(value) + result) * oddConstant;
    }
}
