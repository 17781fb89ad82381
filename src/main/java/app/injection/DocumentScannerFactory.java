/*
 * Builds a DocumentScanner from the SapManager via ServiceComponent.createDocumentScanner. The
 * scanner type is an input to the draft page and draft page storage processor factories in this
 * package.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.document.DocumentScanner;

public final class DocumentScannerFactory implements Factory {
    public final ServiceComponent module;
    public final Provider sapManagerProvider;

    public DocumentScannerFactory(ServiceComponent serviceComponent, Provider sapManagerProvider) {
        this.module = serviceComponent;
        this.sapManagerProvider = sapManagerProvider;
    }

    public static DocumentScannerFactory create(ServiceComponent serviceComponent, Provider sapManagerProvider) {
        return new DocumentScannerFactory(serviceComponent, sapManagerProvider);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException instead of passing on a null scanner.
     */
    public static DocumentScanner provideDocumentScanner(ServiceComponent serviceComponent, SapManager sapManager) {
        return (DocumentScanner) Preconditions.checkNotNullFromProvides(serviceComponent.createDocumentScanner(sapManager));
    }

    @Override
    public DocumentScanner get() {
        // The raw provider result is cast to SapManager; no other state is read.
        return provideDocumentScanner(this.module, (SapManager) this.sapManagerProvider.get());
    }
}
