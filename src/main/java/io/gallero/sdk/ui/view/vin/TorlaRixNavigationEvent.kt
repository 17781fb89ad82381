/*
 * Navigation event emitted after scanning, carrying the recognised VIN result.
 */
package io.gallero.sdk.ui.view.vin

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.vin.TorlaRixResult

sealed class TorlaRixNavigationEvent : Event {
    data class VinScanned(val result: TorlaRixResult) : TorlaRixNavigationEvent()
}
