package app.injection;

import io.gallero.sap.SapManager;
import io.gallero.sdk.document.DocumentScanner;

/**
 * Needs only the SapManager and the module. Unlike several siblings, it also offers a static
 * create() that is equivalent to the constructor.
 */
public final class DocumentScannerFactory implements Nc.g_2 {
    public final ServiceComponent module;
    public final Qf.a_2 sapManagerProvider;

    public DocumentScannerFactory(ServiceComponent serviceComponent, Qf.a_2 sapManagerProvider) {
        this.module = serviceComponent;
        this.sapManagerProvider = sapManagerProvider;
    }

    public static DocumentScannerFactory create(ServiceComponent serviceComponent, Qf.a_2 sapManagerProvider) {
        return new DocumentScannerFactory(serviceComponent, sapManagerProvider);
    }

    public static DocumentScanner provideDocumentScanner(ServiceComponent serviceComponent, SapManager sapManager) {
        return (DocumentScanner) Nc.f_2.e(serviceComponent.createDocumentScanner(sapManager));
    }

    @Override
    public DocumentScanner get() {
        return provideDocumentScanner(this.module, (SapManager) this.sapManagerProvider.get());
    }
}
