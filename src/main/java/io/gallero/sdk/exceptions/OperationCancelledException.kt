package io.gallero.sdk.exceptions

/**
 * A long operation was stopped through its cancel callback before it finished.
 */
class OperationCancelledException : Exception("Operation cancelled")
