/*
 * Supplies an MrzScanningSession straight from MrzModule with no other dependencies. Every get()
 * asks the module anew and turns a null result into a NullPointerException.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import io.gallero.sdk.ui.view.mrz.MrzScanningSession;

public final class MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory implements Factory {
    private final MrzModule module;

    public MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory(MrzModule module) {
        this.module = module;
    }

    @Override
    public MrzScanningSession get() {
        // Whether repeated calls share one session depends only on what the module method returns.
        return provideMrzScanningSession$rtu_ui_bundle_release(module);
    }

    public static MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory create(MrzModule module) {
        return new MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory(module);
    }

    public static MrzScanningSession provideMrzScanningSession$rtu_ui_bundle_release(MrzModule instance) {
        return (MrzScanningSession) Preconditions.checkNotNull(instance.provideMrzScanningSession$rtu_ui_bundle_release());
    }
}
