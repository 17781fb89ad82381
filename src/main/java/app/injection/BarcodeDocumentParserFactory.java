package app.injection;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.document.BarcodeDocumentParser;

/**
 * Builds a BarcodeDocumentParser from the component, asking sapManagerProvider for the SapManager
 * on every get() rather than once at construction.
 */
public final class BarcodeDocumentParserFactory implements Nc.g_2 {
  public final ServiceComponent component;

  public final Qf.a_2 sapManagerProvider;

  public BarcodeDocumentParserFactory(
      ServiceComponent component,
      Qf.a_2 sapManagerProvider) {
    this.component = component;
    this.sapManagerProvider = sapManagerProvider;
  }

  /**
   * Usable without a factory instance; the caller passes the SapManager directly.
   */
  public static BarcodeDocumentParser provideBarcodeDocumentParser(ServiceComponent component,
      SapManager sapManager) {
    return Nc.f_2.e(
        component.createBarcodeDocumentParser(sapManager));
  }

  @Override
  public BarcodeDocumentParser get() {
    return provideBarcodeDocumentParser(component, (SapManager) sapManagerProvider.get());
  }
}
