/*
 * Views a map's entries as a lazy Sequence over its entry set.
 */
package collections

import kotlin.sequences.Sequence

public fun <K, V> Map<out K, V>.asSequence(): Sequence<Map.Entry<K, V>> {
    return this.entries.asSequence()
}
