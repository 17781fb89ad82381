package io.gallero.sdk.ui.coroutines

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers the view models run their work on.
 */
interface IDispatchersProvider {
    val main: CoroutineDispatcher
    val background: CoroutineDispatcher
}
