package events

/**
 * No Heap call goes by the method name a Dart call gives.
 */
class NotImplementedException(method: String) : UnsupportedOperationException("No Heap call named $method")
