package events

/**
 * A Dart call's arguments lack what its Heap call needs, or hold a value of the wrong type.
 */
class InvalidArgumentException(message: String? = null) : IllegalArgumentException(message)
