/*
 * Injects a view model factory and an image fetcher factory, each into its holder.
 */
package app.injection.viewmodel;

import app.ui.compose.ImageFetcherFactoryHolder;

import viewmodel.holder.ViewModelHolder;

public interface ScannerViewInjectorD {

    void injectViewModel(ViewModelHolder viewModelHolder);

    void injectImageFetcherFactory(ImageFetcherFactoryHolder holder);
}
