/*
 * Wraps a map from ViewModel class to javax.inject Provider into the ViewModelProvider.Factory
 * that creates view models.
 */
package app.scanner.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider
import viewmodel.ViewModelFactory

class ViewModelFactoryProvider {
    fun createViewModelFactory(providers: Map<Class<out ViewModel>, Provider<ViewModel>>): ViewModelProvider.Factory {
        return ViewModelFactory(providers)
    }
}
