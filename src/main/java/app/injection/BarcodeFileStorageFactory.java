package app.injection;

import android.app.Application;

import io.gallero.sdk.persistence.BarcodeFileStorage;

/**
 * Builds BarcodeFileStorage from the Application alone. There is no static create(), so callers go
 * through the constructor.
 */
public final class BarcodeFileStorageFactory implements Nc.g_2 {
    public final Qf.a_2 applicationProvider;
    public final ServiceComponent module;

    public BarcodeFileStorageFactory(ServiceComponent serviceComponent, Qf.a_2 applicationProvider) {
        this.module = serviceComponent;
        this.applicationProvider = applicationProvider;
    }

    public static BarcodeFileStorage provideBarcodeFileStorage(ServiceComponent serviceComponent, Application application) {
        return (BarcodeFileStorage) Nc.f_2.e(serviceComponent.createBarcodeFileStorage(application));
    }

    @Override
    public BarcodeFileStorage get() {
        return provideBarcodeFileStorage(this.module, (Application) this.applicationProvider.get());
    }
}
