/*
 * Supplies the coroutine dispatchers: main is Dispatchers.Main and background is
 * Dispatchers.Default, held in a new anonymous IDispatchersProvider on every call.
 */
package io.gallero.sdk.ui.di.modules

import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DispatchersModule {
    fun provideDispatchers(): IDispatchersProvider = object : IDispatchersProvider {
        override val main: CoroutineDispatcher = Dispatchers.Main
        override val background: CoroutineDispatcher = Dispatchers.Default
    }
}
