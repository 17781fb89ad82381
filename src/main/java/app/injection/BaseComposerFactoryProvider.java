/*
 * Builds a BaseComposerFactory from a SimpleComposer and a JpegComposer. get() fetches both from
 * their providers, simple first and JPEG second. It then passes them to
 * provideBaseComposerFactory, which asks the ServiceComponent to assemble the result and throws
 * NullPointerException if the component returns null.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.docprocessing.compose.BaseComposerFactory;
import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;

public final class BaseComposerFactoryProvider implements Factory {
  public final ServiceComponent component;

  public final Provider simpleComposerProvider;

  public final Provider jpegComposerProvider;

  public BaseComposerFactoryProvider(
      ServiceComponent component,
      Provider simpleComposerProvider,
      Provider jpegComposerProvider) {
    this.component = component;
    this.simpleComposerProvider = simpleComposerProvider;
    this.jpegComposerProvider = jpegComposerProvider;
  }

  /**
   * Static counterpart of the constructor that does no checking of its own. A null component or
   * provider is only noticed later, when get() dereferences it.
   */
  public static BaseComposerFactoryProvider create(ServiceComponent component,
      Provider simpleComposerProvider,
      Provider jpegComposerProvider) {
    return new BaseComposerFactoryProvider(component, simpleComposerProvider, jpegComposerProvider);
  }

  public static BaseComposerFactory provideBaseComposerFactory(ServiceComponent component,
      SimpleComposer simpleComposer, JpegComposer jpegComposer) {
    return Preconditions.checkNotNullFromProvides(
        component.createBaseComposerFactory(simpleComposer, jpegComposer));
  }

  @Override
  public BaseComposerFactory get() {
    // Java evaluates these arguments left to right, so the simple composer provider is always
    // invoked before the JPEG one. A provider of the wrong type fails here with a
    // ClassCastException.
    return provideBaseComposerFactory(component, (SimpleComposer) simpleComposerProvider.get(), (JpegComposer) jpegComposerProvider.get());
  }
}
