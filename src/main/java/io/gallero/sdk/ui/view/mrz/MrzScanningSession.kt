package io.gallero.sdk.ui.view.mrz

/**
 * One run of the MRZ screen: it ends once, with the first scanned code or the first refusal, and
 * later frames are not taken.
 */
class MrzScanningSession {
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
