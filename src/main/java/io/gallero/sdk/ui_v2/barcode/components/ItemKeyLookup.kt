/*
 * Resolves an index to a key by applying key to items[i].
 */
package io.gallero.sdk.ui_v2.barcode.components

class ItemKeyLookup(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? {
        return key.invoke(items.get(i))
    }
}
