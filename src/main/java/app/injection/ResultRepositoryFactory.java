/*
 * Provides a ResultRepository built by the ServiceComponent from a Set. The Set comes from the
 * stored provider as a raw type, so element types are not checked at this point. A null repository
 * from the component is rejected.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.ui.result.ResultRepository;

import java.util.Set;

public final class ResultRepositoryFactory implements Factory {
  public final ServiceComponent component;

  public final Provider setProvider;

  public ResultRepositoryFactory(ServiceComponent component,
      Provider setProvider) {
    this.component = component;
    this.setProvider = setProvider;
  }

  public static ResultRepository provideResultRepository(ServiceComponent component, Set set) {
    return Preconditions.checkNotNullFromProvides(
        component.createResultRepository(set));
  }

  @Override
  public ResultRepository get() {
    // Only the cast to Set is checked here. Elements of an unexpected type would fail later, where
    // the repository uses them.
    return provideResultRepository(component, (Set) setProvider.get());
  }
}
