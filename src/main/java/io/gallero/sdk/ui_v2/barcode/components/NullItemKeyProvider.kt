/*
 * Returns null for every item, whatever its value or type.
 */
package io.gallero.sdk.ui_v2.barcode.components

object NullItemKeyProvider : Function1<Any?, Unit?> {
    override fun invoke(item: Any?): Unit? = null
}
