package app.injection;

import io.gallero.sdk.ui.result.ResultRepository;

import java.util.Set;

/**
 * Builds a ResultRepository from a raw Set. Only the cast to Set is checked here, not the element
 * types.
 */
public final class ResultRepositoryFactory implements Nc.g_2 {
  public final ServiceComponent component;

  public final Qf.a_2 setProvider;

  public ResultRepositoryFactory(ServiceComponent component,
      Qf.a_2 setProvider) {
    this.component = component;
    this.setProvider = setProvider;
  }

  public static ResultRepository provideResultRepository(ServiceComponent component, Set set) {
    return Nc.f_2.e(
        component.createResultRepository(set));
  }

  @Override
  public ResultRepository get() {
    return provideResultRepository(component, (Set) setProvider.get());
  }
}
