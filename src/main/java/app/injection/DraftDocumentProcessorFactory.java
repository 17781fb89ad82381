/*
 * Creates a DraftDocumentProcessor from the SapManager, a DocumentStoreStrategy, a ComposerFactory
 * and a ProcessorMonitor through ServiceComponent.createDraftDocumentProcessor. ComposerFactory
 * and ProcessorMonitor are types other factories in this package produce, so when wired to them
 * this binding is built from their outputs.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.DraftDocumentProcessor;
import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;

public final class DraftDocumentProcessorFactory implements Factory {
    public final Provider composerFactoryProvider;
    public final Provider documentStoreStrategyProvider;
    public final ServiceComponent module;
    public final Provider processorMonitorProvider;
    public final Provider sapManagerProvider;

    /**
     * The four providers come in the same order as the parameters of
     * provideDraftDocumentProcessor; callers must match it, since raw Provider parameters let a
     * swap compile and fail only at get() with ClassCastException.
     */
    public DraftDocumentProcessorFactory(ServiceComponent serviceComponent, Provider sapManagerProvider, Provider documentStoreStrategyProvider, Provider composerFactoryProvider, Provider processorMonitorProvider) {
        this.module = serviceComponent;
        this.sapManagerProvider = sapManagerProvider;
        this.documentStoreStrategyProvider = documentStoreStrategyProvider;
        this.composerFactoryProvider = composerFactoryProvider;
        this.processorMonitorProvider = processorMonitorProvider;
    }

    public static DraftDocumentProcessor provideDraftDocumentProcessor(ServiceComponent serviceComponent, SapManager sapManager, DocumentStoreStrategy documentStoreStrategy, ComposerFactory composerFactory, ProcessorMonitor processorMonitor) {
        return (DraftDocumentProcessor) Preconditions.checkNotNullFromProvides(serviceComponent.createDraftDocumentProcessor(sapManager, documentStoreStrategy, composerFactory, processorMonitor));
    }

    @Override
    public DraftDocumentProcessor get() {
        // Four provider reads run left to right on each call, then one component call; nothing is
        // kept between calls.
        return provideDraftDocumentProcessor(this.module, (SapManager) this.sapManagerProvider.get(), (DocumentStoreStrategy) this.documentStoreStrategyProvider.get(), (ComposerFactory) this.composerFactoryProvider.get(), (ProcessorMonitor) this.processorMonitorProvider.get());
    }
}
