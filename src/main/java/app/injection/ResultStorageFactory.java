package app.injection;

import io.gallero.sdk.ui.result.ResultStorage;

/**
 * Builds a ResultStorage from the component alone; get() calls createResultStorage each time it
 * runs.
 */
public final class ResultStorageFactory implements Nc.g_2 {
  public final ServiceComponent component;

  public ResultStorageFactory(ServiceComponent component) {
    this.component = component;
  }

  public static ResultStorageFactory create(ServiceComponent component) {
    return new ResultStorageFactory(component);
  }

  public static ResultStorage provideResultStorage(ServiceComponent component) {
    return Nc.f_2.e(
        component.createResultStorage());
  }

  @Override
  public ResultStorage get() {
    return provideResultStorage(component);
  }
}
