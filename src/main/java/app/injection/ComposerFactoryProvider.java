/*
 * Supplies a ComposerFactory through ServiceComponent.createComposerFactory, giving it the
 * SapManager at once and the composer options and settings as Lazy handles, so the component can
 * defer or skip building those two.
 */
package app.injection;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;

/**
 * Unlike the sibling factories, get() never reads composerOptionsProvider or
 * composerSettingsProvider directly. It passes each to DoubleCheck.lazy and forwards the resulting Lazy
 * values.
 */
public final class ComposerFactoryProvider implements Factory {
    public final Provider composerOptionsProvider;
    public final Provider composerSettingsProvider;
    public final ServiceComponent module;
    public final Provider sapManagerProvider;

    public ComposerFactoryProvider(ServiceComponent serviceComponent, Provider sapManagerProvider, Provider composerOptionsProvider, Provider composerSettingsProvider) {
        this.module = serviceComponent;
        this.sapManagerProvider = sapManagerProvider;
        this.composerOptionsProvider = composerOptionsProvider;
        this.composerSettingsProvider = composerSettingsProvider;
    }

    /**
     * Each Lazy computes its value on the first Lazy.get() and returns that same instance
     * afterwards, using double-checked locking across threads.
     */
    public static ComposerFactory provideComposerFactory(ServiceComponent serviceComponent, SapManager sapManager, Lazy composerOptions, Lazy composerSettings) {
        return (ComposerFactory) Preconditions.checkNotNullFromProvides(serviceComponent.createComposerFactory(sapManager, composerOptions, composerSettings));
    }

    @Override
    public ComposerFactory get() {
        // New Lazy wrappers are made on every get(), so memoization holds per created
        // ComposerFactory and not across calls; the SapManager provider, by contrast, is read
        // eagerly here.
        return provideComposerFactory(this.module, (SapManager) this.sapManagerProvider.get(), DoubleCheck.lazy(this.composerOptionsProvider), DoubleCheck.lazy(this.composerSettingsProvider));
    }
}
