/*
 * Builds a document-cropping ViewModel from a DocumentCroppingViewModelFactory module and six
 * dependencies: a CroppingConfiguration, a DispatchersProvider, a DocumentStorage, a DocumentApi,
 * a PageFileStorage and a FileIOProcessor. Unlike the scanner factories, no Context is involved.
 * The constructor and create keep the providers unresolved. Each get() call resolves them and
 * hands the values to the static provideCroppingViewModel, which invokes the module's
 * createViewModel and null-checks the outcome.
 */
package app.scanner.di;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration;

import dispatchers.DispatchersProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CroppingViewModelFactory implements Factory<ViewModel> {
  /**
   * Owns the createViewModel logic. It is stored once and reused for every ViewModel this factory
   * yields.
   */
  public final DocumentCroppingViewModelFactory module;

  public final Provider<CroppingConfiguration> configurationProvider;

  /**
   * Holds the DispatchersProvider that the module receives as its dispatchers argument, second in
   * the call.
   */
  public final Provider<DispatchersProvider> callbackProvider;

  public final Provider<DocumentStorage> storageProvider;

  public final Provider<DocumentApi> apiProvider;

  /**
   * Separate from storageProvider: the module receives a PageFileStorage alongside the
   * DocumentStorage, and both are resolved on each call.
   */
  public final Provider<PageFileStorage> pageStorageProvider;

  public final Provider<FileIOProcessor> processorProvider;

  public CroppingViewModelFactory(
      DocumentCroppingViewModelFactory module,
      Provider<CroppingConfiguration> configurationProvider,
      Provider<DispatchersProvider> callbackProvider,
      Provider<DocumentStorage> storageProvider,
      Provider<DocumentApi> apiProvider,
      Provider<PageFileStorage> pageStorageProvider,
      Provider<FileIOProcessor> processorProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.callbackProvider = callbackProvider;
    this.storageProvider = storageProvider;
    this.apiProvider = apiProvider;
    this.pageStorageProvider = pageStorageProvider;
    this.processorProvider = processorProvider;
  }

  @Override
  public ViewModel get() {
    // Arguments are evaluated left to right in the module's parameter order. Reordering them here
    // without changing provideCroppingViewModel would not compile, because every type differs.
    return provideCroppingViewModel(module, configurationProvider.get(), callbackProvider.get(), storageProvider.get(), apiProvider.get(), pageStorageProvider.get(), processorProvider.get());
  }

  public static CroppingViewModelFactory create(
      DocumentCroppingViewModelFactory module,
      Provider<CroppingConfiguration> configurationProvider,
      Provider<DispatchersProvider> callbackProvider,
      Provider<DocumentStorage> storageProvider,
      Provider<DocumentApi> apiProvider,
      Provider<PageFileStorage> pageStorageProvider,
      Provider<FileIOProcessor> processorProvider) {
    return new CroppingViewModelFactory(module, configurationProvider, callbackProvider, storageProvider, apiProvider, pageStorageProvider, processorProvider);
  }

  public static ViewModel provideCroppingViewModel(
      DocumentCroppingViewModelFactory instance,
      CroppingConfiguration configuration,
      DispatchersProvider dispatchers,
      DocumentStorage storage,
      DocumentApi api,
      PageFileStorage pageStorage,
      FileIOProcessor processor) {
    // A null return from createViewModel is converted into NullPointerException, so callers always
    // get a ViewModel or an exception.
    return Preconditions.checkNotNull(instance.createViewModel(configuration, dispatchers, storage, api, pageStorage, processor));
  }
}
