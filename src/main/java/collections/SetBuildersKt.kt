/*
 * buildSet casts its argument to SetBuilder, so it works only on sets from createSetBuilder.
 * singletonSet returns an immutable set holding one element.
 */
package collections

import collections.builders.SetBuilder

internal fun <E> buildSet(builder: Set<E>): Set<E> {
    return (builder as SetBuilder<E>).build()
}

internal fun <E> createSetBuilder(): MutableSet<E> = SetBuilder()

internal fun <T> singletonSet(element: T): Set<T> = java.util.Collections.singleton(element)
