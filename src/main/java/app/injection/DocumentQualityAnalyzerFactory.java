/*
 * Supplies a DocumentQualityAnalyzer by passing the SapManager to
 * ServiceComponent.createDocumentQualityAnalyzer; get() reads the SapManager provider on every
 * call and caches nothing.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.process.DocumentQualityAnalyzer;

public final class DocumentQualityAnalyzerFactory implements Factory {
    public final ServiceComponent module;
    public final Provider sapManagerProvider;

    public DocumentQualityAnalyzerFactory(ServiceComponent serviceComponent, Provider sapManagerProvider) {
        this.module = serviceComponent;
        this.sapManagerProvider = sapManagerProvider;
    }

    /**
     * Callable directly when a SapManager is already at hand; a null from the component becomes a
     * NullPointerException via checkNotNullFromProvides.
     */
    public static DocumentQualityAnalyzer provideDocumentQualityAnalyzer(ServiceComponent serviceComponent, SapManager sapManager) {
        return (DocumentQualityAnalyzer) Preconditions.checkNotNullFromProvides(serviceComponent.createDocumentQualityAnalyzer(sapManager));
    }

    @Override
    public DocumentQualityAnalyzer get() {
        return provideDocumentQualityAnalyzer(this.module, (SapManager) this.sapManagerProvider.get());
    }
}
