/*
 * Holds an amount, currency and optional label, and turns them into a purchase event.
 */
package analytics

import events.PurchaseEvent

/**
 * Value type for tracking monetary quantities.
 */
class MonetaryValue @JvmOverloads constructor(val amount: Float, val currency: Currency, val label: String? = null) {
  internal fun toEvent(): PurchaseEvent {
    val builder = PurchaseEvent.Builder(amount, currency.code())

    // A null label is never passed to the builder.
    if (label != null) {
      builder.setLabel(label)
    }

    return builder.build()
  }
}
