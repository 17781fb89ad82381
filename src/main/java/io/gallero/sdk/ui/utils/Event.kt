package io.gallero.sdk.ui.utils

/**
 * A navigation event a view model sends to its screen.
 */
interface Event
