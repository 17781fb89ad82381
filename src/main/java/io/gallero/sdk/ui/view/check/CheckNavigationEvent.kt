package io.gallero.sdk.ui.view.check

import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.ui.utils.Event

/**
 * Sealed class representing navigation events that are specific to the Check SDK.
 * These events are used to signal navigation actions that occur within the Check SDK,
 * allowing the ViewModel to communicate navigation actions to the UI layer.
 * Implements [Event] interface
 */
internal sealed class CheckNavigationEvent : Event {
    /**
     * Event representing a successfully scanned check.
     * @property rtuResult The result of the check scanning operation containing check data.
     */
    data class CheckScanned(val rtuResult: CheckScanningResult) : CheckNavigationEvent()
}
