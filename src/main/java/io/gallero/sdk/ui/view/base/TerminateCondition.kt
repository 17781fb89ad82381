package io.gallero.sdk.ui.view.base

/**
 * Decides whether a screen may start at all.
 */
interface TerminateCondition {
    /**
     * The result code the screen ends with before it starts, or null when it may start.
     */
    fun terminateResultCode(): Int?
}
