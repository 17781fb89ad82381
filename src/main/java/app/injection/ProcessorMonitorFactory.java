package app.injection;

import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;

/**
 * Produces a ProcessorMonitor from the DocumentStoreStrategy alone via
 * createDocumentProcessorMonitor. No static create() exists.
 */
public final class ProcessorMonitorFactory implements Nc.g_2 {
    public final Qf.a_2 documentStoreStrategyProvider;
    public final ServiceComponent module;

    public ProcessorMonitorFactory(ServiceComponent serviceComponent, Qf.a_2 documentStoreStrategyProvider) {
        this.module = serviceComponent;
        this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    }

    public static ProcessorMonitor provideProcessorMonitor(ServiceComponent serviceComponent, DocumentStoreStrategy documentStoreStrategy) {
        return (ProcessorMonitor) Nc.f_2.e(serviceComponent.createDocumentProcessorMonitor(documentStoreStrategy));
    }

    @Override
    public ProcessorMonitor get() {
        return provideProcessorMonitor(this.module, (DocumentStoreStrategy) this.documentStoreStrategyProvider.get());
    }
}
