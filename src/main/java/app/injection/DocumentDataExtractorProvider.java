package app.injection;

import io.gallero.sap.SapManager;
import io.gallero.sdk.documentdata.DocumentDataExtractor;

/**
 * Builds a DocumentDataExtractor from the component and a SapManager provider.
 */
public final class DocumentDataExtractorProvider implements Nc.g_2 {
    public final ServiceComponent module;
    public final Qf.a_2 sapManagerProvider;

    public DocumentDataExtractorProvider(ServiceComponent serviceComponent, Qf.a_2 implSapManagerProvider) {
        this.module = serviceComponent;
        this.sapManagerProvider = implSapManagerProvider;
    }

    public static DocumentDataExtractor provideDocumentDataExtractor(ServiceComponent serviceComponent, SapManager sapManager) {
        return (DocumentDataExtractor) Nc.f_2.e(serviceComponent.createDocumentDataExtractor(sapManager));
    }

    @Override
    public DocumentDataExtractor get() {
        // Each call resolves the SapManager again and builds a new extractor.
        return provideDocumentDataExtractor(this.module, (SapManager) this.sapManagerProvider.get());
    }
}
