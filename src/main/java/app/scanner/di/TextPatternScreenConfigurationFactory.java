/*
 * Exposes the TextPatternScannerScreenConfiguration of a TextPatternScreenFactory module as an
 * injectable binding. get() reaches the module's getConfiguration through the static
 * provideTextPatternScreenConfiguration on every request.
 */
package app.scanner.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration;

public final class TextPatternScreenConfigurationFactory implements Factory<TextPatternScannerScreenConfiguration> {
  public final TextPatternScreenFactory module;

  public TextPatternScreenConfigurationFactory(TextPatternScreenFactory module) {
    this.module = module;
  }

  @Override
  public TextPatternScannerScreenConfiguration get() {
    return provideTextPatternScreenConfiguration(module);
  }

  public static TextPatternScreenConfigurationFactory create(TextPatternScreenFactory module) {
    return new TextPatternScreenConfigurationFactory(module);
  }

  public static TextPatternScannerScreenConfiguration provideTextPatternScreenConfiguration(
      TextPatternScreenFactory instance) {
    // checkNotNull converts a null configuration into an immediate NullPointerException, so
    // consumers of this binding can assume a value is present.
    return Preconditions.checkNotNull(instance.getConfiguration());
  }
}
