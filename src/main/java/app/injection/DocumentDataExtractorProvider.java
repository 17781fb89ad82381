/*
 * Adapts the component's createDocumentDataExtractor to Dagger's Factory: each get() resolves the
 * SapManager from its provider and passes it through provideDocumentDataExtractor, which throws
 * instead of returning null.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.documentdata.DocumentDataExtractor;

public final class DocumentDataExtractorProvider implements Factory {
    public final ServiceComponent module;
    public final Provider sapManagerProvider;

    public DocumentDataExtractorProvider(ServiceComponent serviceComponent, Provider implSapManagerProvider) {
        this.module = serviceComponent;
        this.sapManagerProvider = implSapManagerProvider;
    }

    public static DocumentDataExtractor provideDocumentDataExtractor(ServiceComponent serviceComponent, SapManager sapManager) {
        // A null from createDocumentDataExtractor makes checkNotNullFromProvides throw, so callers
        // never receive null.
        return (DocumentDataExtractor) Preconditions.checkNotNullFromProvides(serviceComponent.createDocumentDataExtractor(sapManager));
    }

    @Override
    public DocumentDataExtractor get() {
        return provideDocumentDataExtractor(this.module, (SapManager) this.sapManagerProvider.get());
    }
}
