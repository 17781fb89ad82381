/*
 * Injects a view model factory into a ViewModelHolder through its single method.
 */
package app.injection.viewmodel;

import viewmodel.holder.ViewModelHolder;

public interface ViewInjectorK {
    void injectViewModel(ViewModelHolder viewModelHolder);
}
