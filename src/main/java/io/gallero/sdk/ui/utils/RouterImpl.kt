package io.gallero.sdk.ui.utils

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Events wait in the channel until the screen collects them, so none sent before it starts
 * collecting is lost.
 */
class RouterImpl : Router {
    private val events = Channel<Event>(Channel.UNLIMITED)

    override val navEvents: Flow<Event> = events.receiveAsFlow()

    override suspend fun navigate(event: Event) {
        events.send(event)
    }
}
