package app.scanner.di

import dispatchers.DispatchersProvider

/**
 * The screens' shared utilities.
 */
class UtilsModule {
    fun provideDispatchers(): DispatchersProvider = DispatchersProvider()
}
