/*
 * Produces the batch list's data mapper by calling the stored BatchBarcodeModule through its
 * JVM-named method. get() forwards to the static method, which adds a null check.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper;

/**
 * Supplies the batch list's data mapper from the module alone.
 */
public final class BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory implements Factory {
    private final BatchBarcodeModule module;

    public BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory(BatchBarcodeModule module) {
        this.module = module;
    }

    @Override
    public FormattedBarcodeDataMapper get() {
        return provideFormattedBarcodeDataMapper$rtu_ui_bundle_release(module);
    }

    public static BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory create(BatchBarcodeModule module) {
        return new BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory(module);
    }

    /**
     * The module either reflects on the configured class or builds the default on every call, so
     * each get() returns a new mapper, and any reflection failure propagates out of get().
     */
    public static FormattedBarcodeDataMapper provideFormattedBarcodeDataMapper$rtu_ui_bundle_release(BatchBarcodeModule instance) {
        return (FormattedBarcodeDataMapper) Preconditions.checkNotNull(instance.provideFormattedBarcodeDataMapper$rtu_ui_bundle_release());
    }
}
