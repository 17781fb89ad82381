package autosnapping

/**
 * Told when auto-snapping is about to take a picture; returning true means the callback takes
 * care of it and no picture is taken.
 */
interface AutoSnappingCallback {
    fun onAutoSnapping(): Boolean
}
