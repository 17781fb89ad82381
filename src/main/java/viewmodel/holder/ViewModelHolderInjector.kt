package viewmodel.holder

import androidx.lifecycle.ViewModelProvider

/**
 * Gives a screen component's view model factory to the holder the screen reads it from.
 */
object ViewModelHolderInjector {
    @JvmStatic
    fun injectViewModelFactory(holder: ViewModelHolder, factory: ViewModelProvider.Factory) {
        holder.factory = factory
    }

    @JvmStatic
    fun inject(holder: ViewModelHolder, factory: ViewModelProvider.Factory) {
        injectViewModelFactory(holder, factory)
    }
}
