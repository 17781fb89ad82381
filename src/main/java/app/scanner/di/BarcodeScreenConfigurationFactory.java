/*
 * Exposes a BarcodeScreenFactory module's BarcodeScannerScreenConfiguration as an injectable
 * binding. get() goes through the static provideBarcodeScreenConfiguration, which calls the
 * module's getConfiguration on each request.
 */
package app.scanner.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;

public final class BarcodeScreenConfigurationFactory implements Factory<BarcodeScannerScreenConfiguration> {
  public final BarcodeScreenFactory module;

  public BarcodeScreenConfigurationFactory(BarcodeScreenFactory module) {
    this.module = module;
  }

  @Override
  public BarcodeScannerScreenConfiguration get() {
    return provideBarcodeScreenConfiguration(module);
  }

  public static BarcodeScreenConfigurationFactory create(BarcodeScreenFactory module) {
    return new BarcodeScreenConfigurationFactory(module);
  }

  public static BarcodeScannerScreenConfiguration provideBarcodeScreenConfiguration(
      BarcodeScreenFactory instance) {
    // Rejects a null configuration with NullPointerException, so consumers of this binding can
    // rely on a non-null value.
    return Preconditions.checkNotNull(instance.getConfiguration());
  }
}
