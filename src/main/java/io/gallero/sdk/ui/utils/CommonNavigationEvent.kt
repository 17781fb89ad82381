package io.gallero.sdk.ui.utils

/**
 * Navigation every screen knows: leaving as cancelled and leaving because the licence is invalid.
 */
sealed class CommonNavigationEvent : Event {
    object Cancel : CommonNavigationEvent()
    object InvalidLicense : CommonNavigationEvent()
}
