/*
 * Builds the batch barcode list ViewModel. get() pulls a mapper, a scanning session and a
 * dispatchers provider from its providers, then passes them with the stored BatchBarcodeModule to
 * the static provideBatchBarcodeListViewModel. That static method calls the module and rejects a
 * null result, and it can be used without a factory instance when the values are already at hand.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper;

/**
 * Supplies the batch list ViewModel; the mapper, the session and the dispatchers are read from their
 * providers on every get().
 */
public final class BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory implements Factory {
    /**
     * The factory adds no caching, and the module constructs a new BatchBarcodeListViewModel per
     * call, so each get() yields a new ViewModel.
     */
    private final BatchBarcodeModule module;
    private final Provider dataMapperProvider;
    private final Provider barcodeScanningSessionProvider;
    private final Provider dispatchersProvider;

    public BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory(BatchBarcodeModule module, Provider dataMapperProvider,
            Provider barcodeScanningSessionProvider, Provider dispatchersProvider) {
        this.module = module;
        this.dataMapperProvider = dataMapperProvider;
        this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override
    public ViewModel get() {
        // The raw providers make these casts necessary; a wrong type fails with ClassCastException
        // before the module is called.
        return provideBatchBarcodeListViewModel(module, (FormattedBarcodeDataMapper) dataMapperProvider.get(),
                (BarcodeScanningSession) barcodeScanningSessionProvider.get(), (IDispatchersProvider) dispatchersProvider.get());
    }

    public static BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory create(BatchBarcodeModule module, Provider dataMapperProvider,
            Provider barcodeScanningSessionProvider, Provider dispatchersProvider) {
        return new BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory(module, dataMapperProvider, barcodeScanningSessionProvider, dispatchersProvider);
    }

    public static ViewModel provideBatchBarcodeListViewModel(BatchBarcodeModule instance, FormattedBarcodeDataMapper dataMapper,
            BarcodeScanningSession barcodeScanningSession, IDispatchersProvider dispatchersProvider) {
        // Preconditions.checkNotNull throws NullPointerException on a null result.
        return (ViewModel) Preconditions.checkNotNull(instance.provideBatchBarcodeListViewModel(dataMapper, barcodeScanningSession, dispatchersProvider));
    }
}
