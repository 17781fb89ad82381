package io.gallero.sdk.ui.view.barcode

/**
 * One run of a barcode screen, shared by its view models: it ends once, with the result, a refusal
 * or a timeout, and later frames are not taken.
 */
class BarcodeScanningSession {
    @Volatile
    var isFinished = false
        private set

    /** Ends the session; true only for the call that ended it. */
    @Synchronized
    fun finish(): Boolean {
        if (isFinished) return false
        isFinished = true
        return true
    }
}
