package app.scanner.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider
import kotlin.reflect.KClass
import viewmodel.ViewModelFactory

internal class ViewModelFactoryProvider {
    /**
     * Each view model class maps to the Provider that builds it.
     */
    fun createViewModelFactory(providers: MutableMap<KClass<*>, Provider<ViewModel>>): ViewModelProvider.Factory {
        return ViewModelFactory(providers)
    }
}
