// Stand-in for the analytics SDK's value types (not served): a purchase of an amount in a currency, with a label.
package events

class PurchaseEvent private constructor(val amount: Float, val currencyCode: String, val label: String?) {
    class Builder(private val amount: Float, private val currencyCode: String) {
        private var label: String? = null

        fun setLabel(label: String): Builder = apply { this.label = label }

        fun build(): PurchaseEvent = PurchaseEvent(amount, currencyCode, label)
    }
}
