/*
 * True only for a non-null collection that has at least one element.
 */
package io.gallero.sdk_wrapper.extensions

fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
