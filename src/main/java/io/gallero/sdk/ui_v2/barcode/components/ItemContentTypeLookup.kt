/*
 * Resolves an index to a content type by applying contentType to items[i].
 */
package io.gallero.sdk.ui_v2.barcode.components

class ItemContentTypeLookup(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? {
        val item = items.get(i)
        return contentType.invoke(item)
    }
}
