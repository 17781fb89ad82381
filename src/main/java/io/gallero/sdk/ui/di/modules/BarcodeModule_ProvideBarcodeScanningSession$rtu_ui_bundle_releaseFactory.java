/*
 * Produces the barcode scanning session from BarcodeModule alone: get() forwards the stored module
 * to the static method, which calls the module's session method. No providers are involved, so
 * creating a session needs nothing but the module.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;

/**
 * Supplies a BarcodeScanningSession from the module alone; the component keeps one per screen.
 */
public final class BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory implements Factory {
    private final BarcodeModule module;

    public BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory(BarcodeModule module) {
        this.module = module;
    }

    @Override
    public BarcodeScanningSession get() {
        return provideBarcodeScanningSession$rtu_ui_bundle_release(module);
    }

    public static BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory create(BarcodeModule module) {
        return new BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory(module);
    }

    public static BarcodeScanningSession provideBarcodeScanningSession$rtu_ui_bundle_release(BarcodeModule instance) {
        // Dagger's Preconditions.checkNotNull throws NullPointerException when the module returns
        // null, so get() never hands out null.
        return (BarcodeScanningSession) Preconditions.checkNotNull(instance.provideBarcodeScanningSession$rtu_ui_bundle_release());
    }
}
