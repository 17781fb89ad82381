/*
 * Returned by CreditCardScannerComponent.Builder.build() to inject a view model factory.
 */
package app.injection.viewmodel;

import viewmodel.holder.ViewModelHolder;

public interface ViewInjectorC {
    void injectViewModel(ViewModelHolder viewModelHolder);
}
