/*
 * Passes each string it receives to the multiple-scanning model's onCounterMinus, as a (String) ->
 * Unit callback.
 */
package io.gallero.sdk.ui_v2.barcode.common

private class MultipleCounterMinusReference(
    private val receiver: MultipleScanningUseCaseViewModel,
) : Function1<String, Unit> {
    override fun invoke(p0: String) {
        receiver.onCounterMinus(p0)
    }
}
