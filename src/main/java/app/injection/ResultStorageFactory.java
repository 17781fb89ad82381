/*
 * Supplies ResultStorage straight from the ServiceComponent with no injected inputs. Each get()
 * calls createResultStorage again, and a null result throws NullPointerException.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultStorage;

public final class ResultStorageFactory implements Factory {
  public final ServiceComponent component;

  public ResultStorageFactory(ServiceComponent component) {
    this.component = component;
  }

  public static ResultStorageFactory create(ServiceComponent component) {
    return new ResultStorageFactory(component);
  }

  public static ResultStorage provideResultStorage(ServiceComponent component) {
    return Preconditions.checkNotNullFromProvides(
        component.createResultStorage());
  }

  @Override
  public ResultStorage get() {
    return provideResultStorage(component);
  }
}
