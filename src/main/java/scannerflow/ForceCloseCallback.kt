package scannerflow

/**
 * What a running scanner screen's Activity calls when it is closed from outside: end with what was
 * scanned so far, or end without a result.
 */
interface ForceCloseCallback {
    fun submitCurrentResult()

    fun forceClose()
}
