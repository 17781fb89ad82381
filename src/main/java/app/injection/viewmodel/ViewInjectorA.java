/*
 * Returned by BarcodeScannerComponent.Builder.build(); injects a view model factory into holders.
 */
package app.injection.viewmodel;

import viewmodel.holder.ViewModelHolder;

public interface ViewInjectorA {
    void injectViewModel(ViewModelHolder viewModelHolder);
}
