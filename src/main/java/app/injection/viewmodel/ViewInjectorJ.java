package app.injection.viewmodel;

import viewmodel.holder.ViewModelHolder;

/**
 * Returned by TorlaRixComponent.Builder.build(); the implementation injects a view model
 * factory.
 */
public interface ViewInjectorJ {
    void injectViewModel(ViewModelHolder viewModelHolder);
}
