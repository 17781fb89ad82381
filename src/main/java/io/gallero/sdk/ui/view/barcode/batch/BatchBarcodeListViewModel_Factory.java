/*
 * Builds a BatchBarcodeListViewModel for Dagger from three providers. get pulls a data mapper, a
 * barcode scanning session and a dispatchers provider, casts each to its type, and passes them to
 * newInstance, which calls the view model constructor. Each get call yields a new view model.
 */
package io.gallero.sdk.ui.view.barcode.batch;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper;

public final class BatchBarcodeListViewModel_Factory implements Factory {
    private final Provider barcodeScanningSessionProvider;
    private final Provider dataMapperProvider;
    private final Provider dispatchersProvider;

    /**
     * The providers are untyped, so a provider that yields the wrong type is only caught when get
     * runs its cast, with a ClassCastException.
     */
    public BatchBarcodeListViewModel_Factory(Provider dataMapperProvider, Provider barcodeScanningSessionProvider, Provider dispatchersProvider) {
        this.dataMapperProvider = dataMapperProvider;
        this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    public static BatchBarcodeListViewModel_Factory create(Provider dataMapperProvider, Provider barcodeScanningSessionProvider, Provider dispatchersProvider) {
        return new BatchBarcodeListViewModel_Factory(dataMapperProvider, barcodeScanningSessionProvider, dispatchersProvider);
    }

    /**
     * Lets callers build the view model from objects they already hold, without going through the
     * providers.
     */
    public static BatchBarcodeListViewModel newInstance(FormattedBarcodeDataMapper dataMapper, BarcodeScanningSession barcodeScanningSession, IDispatchersProvider dispatchersProvider) {
        return new BatchBarcodeListViewModel(dataMapper, barcodeScanningSession, dispatchersProvider);
    }

    @Override
    public BatchBarcodeListViewModel get() {
        return newInstance((FormattedBarcodeDataMapper) this.dataMapperProvider.get(), (BarcodeScanningSession) this.barcodeScanningSessionProvider.get(), (IDispatchersProvider) this.dispatchersProvider.get());
    }
}
