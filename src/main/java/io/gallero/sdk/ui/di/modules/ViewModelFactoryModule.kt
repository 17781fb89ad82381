package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * Makes the screens' view models from the providers their components bind to each class.
 */
class ViewModelFactoryModule {
    /** The providers come from generated Java code, untyped; each value is a [Provider] of its key's class. */
    fun bindViewModelFactory(providerMap: Map<Class<out ViewModel>, *>): ViewModelProvider.Factory =
        ViewModelFactory(providerMap.mapValues { it.value as Provider<*> })

    class ViewModelFactory(private val providerMap: Map<Class<out ViewModel>, Provider<*>>) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val provider = providerMap[modelClass]
                ?: providerMap.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
                ?: throw IllegalArgumentException("Unknown view model class $modelClass")
            return provider.get() as T
        }
    }
}
