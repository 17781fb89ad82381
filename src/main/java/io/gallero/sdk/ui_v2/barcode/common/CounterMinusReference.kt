/*
 * Passes each string it receives to the find-and-pick model's onCounterMinus, as a callback.
 */
package io.gallero.sdk.ui_v2.barcode.common

private class CounterMinusReference(
    private val receiver: FindAndPickUseCaseViewModel,
) : Function1<String, Unit> {
    override fun invoke(p0: String) {
        receiver.onCounterMinus(p0)
    }
}
