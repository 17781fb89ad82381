package collections

/**
 * Returns the value for the given [key], or throws [NoSuchElementException] if the key is missing from the map.
 */
fun <K,V> Map<K, V>.getOrThrow(key: K): V {
    val value = this[key]
    // containsKey is checked only when the value is null. A key mapped to null returns null
    // instead of throwing.
    if (value == null && !containsKey(key)) {
        throw NoSuchElementException("Key $key is missing in the map.")
    }

    // Unchecked because V may itself be nullable, so a null here is a valid value.
    @Suppress("UNCHECKED_CAST")
    return value as V
}
