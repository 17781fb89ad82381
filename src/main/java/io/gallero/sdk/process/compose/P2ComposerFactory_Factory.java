/*
 * Supplies P2ComposerFactory instances through Dagger's Factory interface by keeping four
 * Providers. Each get() call asks every provider for a value, casts it, and passes the four values
 * to newInstance, which calls the P2ComposerFactory constructor. Whether those values are shared
 * between calls depends on how each provider is scoped.
 */
package io.gallero.sdk.process.compose;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.util.device.DeviceUtils;

import pdfbuilder.PdfBuilder;

public final class P2ComposerFactory_Factory implements Factory {
    private final Provider deviceUtilsProvider;
    private final Provider jpegComposerProvider;
    private final Provider ocrComposerProvider;
    private final Provider simpleComposerProvider;

    /**
     * create passes its arguments by position, so the parameter order here (deviceUtils,
     * ocrComposer, simpleComposer, jpegComposer) is what callers must follow; the field
     * declaration order is different and does not matter.
     */
    public P2ComposerFactory_Factory(Provider deviceUtilsProvider, Provider ocrComposerProvider, Provider simpleComposerProvider, Provider jpegComposerProvider) {
        this.deviceUtilsProvider = deviceUtilsProvider;
        this.ocrComposerProvider = ocrComposerProvider;
        this.simpleComposerProvider = simpleComposerProvider;
        this.jpegComposerProvider = jpegComposerProvider;
    }

    public static P2ComposerFactory_Factory create(Provider dependencyProvider, Provider dependencyProvider2, Provider dependencyProvider3, Provider dependencyProvider4) {
        return new P2ComposerFactory_Factory(dependencyProvider, dependencyProvider2, dependencyProvider3, dependencyProvider4);
    }

    public static P2ComposerFactory newInstance(DeviceUtils deviceUtils, PdfBuilder pdfBuilder, SimpleComposer simpleComposer, JpegComposer jpegComposer) {
        return new P2ComposerFactory(deviceUtils, pdfBuilder, simpleComposer, jpegComposer);
    }

    @Override
    public P2ComposerFactory get() {
        // ocrComposerProvider supplies the PdfBuilder argument, and a provider returning any other
        // type fails here with ClassCastException.
        return newInstance((DeviceUtils) this.deviceUtilsProvider.get(), (PdfBuilder) this.ocrComposerProvider.get(), (SimpleComposer) this.simpleComposerProvider.get(), (JpegComposer) this.jpegComposerProvider.get());
    }
}
