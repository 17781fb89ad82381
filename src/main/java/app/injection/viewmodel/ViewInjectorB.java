package app.injection.viewmodel;

import viewmodel.holder.ViewModelHolder;

/**
 * Returned by FennoNexComponent.Builder.build(); the implementation injects a view model
 * factory.
 */
public interface ViewInjectorB {
    void injectViewModel(ViewModelHolder viewModelHolder);
}
