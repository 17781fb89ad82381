package app.injection;

import io.gallero.sap.SapManager;
import io.gallero.sdk.process.DocumentQualityAnalyzer;

/**
 * Depends only on the SapManager and the module. If sapManagerProvider yields another type, the
 * cast in get() throws ClassCastException.
 */
public final class DocumentQualityAnalyzerFactory implements Nc.g_2 {
    public final ServiceComponent module;
    public final Qf.a_2 sapManagerProvider;

    public DocumentQualityAnalyzerFactory(ServiceComponent serviceComponent, Qf.a_2 sapManagerProvider) {
        this.module = serviceComponent;
        this.sapManagerProvider = sapManagerProvider;
    }

    public static DocumentQualityAnalyzer provideDocumentQualityAnalyzer(ServiceComponent serviceComponent, SapManager sapManager) {
        return (DocumentQualityAnalyzer) Nc.f_2.e(serviceComponent.createDocumentQualityAnalyzer(sapManager));
    }

    @Override
    public DocumentQualityAnalyzer get() {
        return provideDocumentQualityAnalyzer(this.module, (SapManager) this.sapManagerProvider.get());
    }
}
