package errors

/**
 * An internal failure of the engine's storage or state that stops it.
 */
class DatabaseException @JvmOverloads constructor(message: String, cause: Throwable? = null) :
    RuntimeException(message, cause)
