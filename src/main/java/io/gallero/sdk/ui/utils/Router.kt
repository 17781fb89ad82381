package io.gallero.sdk.ui.utils

import kotlinx.coroutines.flow.Flow

/**
 * Sends navigation events from a view model to the one screen collecting [navEvents].
 */
interface Router {
    val navEvents: Flow<Event>

    suspend fun navigate(event: Event)
}
