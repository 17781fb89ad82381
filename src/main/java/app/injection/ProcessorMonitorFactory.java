/*
 * Supplies a ProcessorMonitor built from a DocumentStoreStrategy by
 * ServiceComponent.createDocumentProcessorMonitor. The monitor is the last input of
 * DraftDocumentProcessorFactory, which also takes a DocumentStoreStrategy.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;

public final class ProcessorMonitorFactory implements Factory {
    public final Provider documentStoreStrategyProvider;
    public final ServiceComponent module;

    public ProcessorMonitorFactory(ServiceComponent serviceComponent, Provider documentStoreStrategyProvider) {
        this.module = serviceComponent;
        this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    }

    /**
     * Callable statically with a strategy already in hand; a null monitor from the component
     * becomes NullPointerException.
     */
    public static ProcessorMonitor provideProcessorMonitor(ServiceComponent serviceComponent, DocumentStoreStrategy documentStoreStrategy) {
        return (ProcessorMonitor) Preconditions.checkNotNullFromProvides(serviceComponent.createDocumentProcessorMonitor(documentStoreStrategy));
    }

    @Override
    public ProcessorMonitor get() {
        // The strategy is read from its provider again on each call.
        return provideProcessorMonitor(this.module, (DocumentStoreStrategy) this.documentStoreStrategyProvider.get());
    }
}
