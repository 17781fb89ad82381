package diagnostics

import logging.Logger

/**
 * Runs a block, passing on what it throws.
 */
object DebugTrace {
    inline fun traceThrow(block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            Logger.debug("Call failed: ${e.message}", e)
            throw e
        }
    }
}
