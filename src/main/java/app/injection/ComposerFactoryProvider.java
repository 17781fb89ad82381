package app.injection;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;

/**
 * Unlike the sibling factories, get() never reads composerOptionsProvider or
 * composerSettingsProvider directly. It passes each to Nc.c_2.b and forwards the resulting Mc.a_2
 * values.
 */
public final class ComposerFactoryProvider implements Nc.g_2 {
    public final Qf.a_2 composerOptionsProvider;
    public final Qf.a_2 composerSettingsProvider;
    public final ServiceComponent module;
    public final Qf.a_2 sapManagerProvider;

    public ComposerFactoryProvider(ServiceComponent serviceComponent, Qf.a_2 sapManagerProvider, Qf.a_2 composerOptionsProvider, Qf.a_2 composerSettingsProvider) {
        this.module = serviceComponent;
        this.sapManagerProvider = sapManagerProvider;
        this.composerOptionsProvider = composerOptionsProvider;
        this.composerSettingsProvider = composerSettingsProvider;
    }

    public static ComposerFactory provideComposerFactory(ServiceComponent serviceComponent, SapManager sapManager, Mc.a_2 composerOptions, Mc.a_2 composerSettings) {
        return (ComposerFactory) Nc.f_2.e(serviceComponent.createComposerFactory(sapManager, composerOptions, composerSettings));
    }

    @Override
    public ComposerFactory get() {
        // Only the SapManager is read and cast here. A mismatched type throws ClassCastException.
        return provideComposerFactory(this.module, (SapManager) this.sapManagerProvider.get(), Nc.c_2.b(this.composerOptionsProvider), Nc.c_2.b(this.composerSettingsProvider));
    }
}
