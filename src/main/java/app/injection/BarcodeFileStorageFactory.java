/*
 * Produces a BarcodeFileStorage from the Application via
 * ServiceComponent.createBarcodeFileStorage, fetching the Application from its provider on each
 * get().
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.app.Application;

import io.gallero.sdk.persistence.BarcodeFileStorage;

public final class BarcodeFileStorageFactory implements Factory {
    public final Provider applicationProvider;
    public final ServiceComponent module;

    public BarcodeFileStorageFactory(ServiceComponent serviceComponent, Provider applicationProvider) {
        this.module = serviceComponent;
        this.applicationProvider = applicationProvider;
    }

    /**
     * A null from the component becomes a NullPointerException through checkNotNullFromProvides
     * instead of being returned.
     */
    public static BarcodeFileStorage provideBarcodeFileStorage(ServiceComponent serviceComponent, Application application) {
        return (BarcodeFileStorage) Preconditions.checkNotNullFromProvides(serviceComponent.createBarcodeFileStorage(application));
    }

    @Override
    public BarcodeFileStorage get() {
        // The raw provider value is cast to Application, so a wrongly bound provider fails here
        // with ClassCastException.
        return provideBarcodeFileStorage(this.module, (Application) this.applicationProvider.get());
    }
}
