/*
 * Supplies a BarcodeDocumentParser to the injection graph. get() pulls a SapManager from the
 * stored provider and passes it, with the ServiceComponent, to the static provide method. That
 * method delegates creation to the component and turns a null result into a NullPointerException.
 * Nothing is cached here, so each get() repeats both steps.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.document.BarcodeDocumentParser;

public final class BarcodeDocumentParserFactory implements Factory {
  public final ServiceComponent component;

  public final Provider sapManagerProvider;

  public BarcodeDocumentParserFactory(
      ServiceComponent component,
      Provider sapManagerProvider) {
    this.component = component;
    this.sapManagerProvider = sapManagerProvider;
  }

  public static BarcodeDocumentParser provideBarcodeDocumentParser(ServiceComponent component,
      SapManager sapManager) {
    return Preconditions.checkNotNullFromProvides(
        component.createBarcodeDocumentParser(sapManager));
  }

  @Override
  public BarcodeDocumentParser get() {
    return provideBarcodeDocumentParser(component, (SapManager) sapManagerProvider.get());
  }
}
