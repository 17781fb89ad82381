/*
 * Yields a ComposerCache that the ServiceComponent builds from an Android Context. Construction
 * only stores the component and the context provider. The context is fetched, cast and used only
 * when get() runs, and a null cache from the component is rejected with a NullPointerException.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import io.gallero.sdk.docprocessing.compose.ComposerCache;

public final class ComposerCacheFactory implements Factory {
  public final ServiceComponent component;

  public final Provider contextProvider;

  public ComposerCacheFactory(ServiceComponent component,
      Provider contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static ComposerCacheFactory create(ServiceComponent component,
      Provider contextProvider) {
    return new ComposerCacheFactory(component, contextProvider);
  }

  public static ComposerCache provideComposerCache(ServiceComponent component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.createComposerCache(context));
  }

  @Override
  public ComposerCache get() {
    return provideComposerCache(component, (Context) contextProvider.get());
  }
}
