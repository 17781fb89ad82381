package app.injection;

import io.gallero.sdk.docprocessing.compose.BaseComposerFactory;
import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;

/**
 * Builds a BaseComposerFactory from a SimpleComposer and a JpegComposer, fetching both from their
 * providers on each get().
 */
public final class BaseComposerFactoryProvider implements Nc.g_2 {
  public final ServiceComponent component;

  public final Qf.a_2 simpleComposerProvider;

  public final Qf.a_2 jpegComposerProvider;

  public BaseComposerFactoryProvider(
      ServiceComponent component,
      Qf.a_2 simpleComposerProvider,
      Qf.a_2 jpegComposerProvider) {
    this.component = component;
    this.simpleComposerProvider = simpleComposerProvider;
    this.jpegComposerProvider = jpegComposerProvider;
  }

  public static BaseComposerFactoryProvider create(ServiceComponent component,
      Qf.a_2 simpleComposerProvider,
      Qf.a_2 jpegComposerProvider) {
    return new BaseComposerFactoryProvider(component, simpleComposerProvider, jpegComposerProvider);
  }

  public static BaseComposerFactory provideBaseComposerFactory(ServiceComponent component,
      SimpleComposer simpleComposer, JpegComposer jpegComposer) {
    return Nc.f_2.e(
        component.createBaseComposerFactory(simpleComposer, jpegComposer));
  }

  @Override
  public BaseComposerFactory get() {
    // The simple composer is fetched before the JPEG one. A provider yielding another type fails
    // its cast at runtime.
    return provideBaseComposerFactory(component, (SimpleComposer) simpleComposerProvider.get(), (JpegComposer) jpegComposerProvider.get());
  }
}
