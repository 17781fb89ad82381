package autosnap

/**
 * Follows an auto-snapping countdown: it starts with the time left until the picture, and ends
 * either with the picture (finished) or without one (canceled).
 */
interface AutoSnappingStateListener {
    fun onAutoSnappingIn(ms: Long)
    fun onAutoSnappingFinished()
    fun onAutoSnappingCanceled()
}
