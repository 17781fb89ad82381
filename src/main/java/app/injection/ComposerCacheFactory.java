package app.injection;

import android.content.Context;

import io.gallero.sdk.docprocessing.compose.ComposerCache;

/**
 * Builds a ComposerCache from an Android Context. The Context is requested from the provider on
 * every get(), not captured at construction.
 */
public final class ComposerCacheFactory implements Nc.g_2 {
  public final ServiceComponent component;

  public final Qf.a_2 contextProvider;

  public ComposerCacheFactory(ServiceComponent component,
      Qf.a_2 contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static ComposerCacheFactory create(ServiceComponent component,
      Qf.a_2 contextProvider) {
    return new ComposerCacheFactory(component, contextProvider);
  }

  public static ComposerCache provideComposerCache(ServiceComponent component, Context context) {
    return Nc.f_2.e(component.createComposerCache(context));
  }

  @Override
  public ComposerCache get() {
    return provideComposerCache(component, (Context) contextProvider.get());
  }
}
