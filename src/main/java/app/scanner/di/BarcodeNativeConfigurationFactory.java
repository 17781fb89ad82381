/*
 * Supplies the BarcodeNativeConfiguration held by a BarcodeScreenFactory module. get() delegates
 * to the static provideBarcodeNativeConfiguration, which reads the module's getNativeConfiguration
 * each time it is called.
 */
package app.scanner.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;

public final class BarcodeNativeConfigurationFactory implements Factory<BarcodeNativeConfiguration> {
  public final BarcodeScreenFactory module;

  public BarcodeNativeConfigurationFactory(BarcodeScreenFactory module) {
    this.module = module;
  }

  @Override
  public BarcodeNativeConfiguration get() {
    return provideBarcodeNativeConfiguration(module);
  }

  public static BarcodeNativeConfigurationFactory create(BarcodeScreenFactory module) {
    return new BarcodeNativeConfigurationFactory(module);
  }

  public static BarcodeNativeConfiguration provideBarcodeNativeConfiguration(
      BarcodeScreenFactory instance) {
    // A null configuration from the module raises NullPointerException here instead of being
    // passed on to whatever depends on this binding.
    return Preconditions.checkNotNull(instance.getNativeConfiguration());
  }
}
