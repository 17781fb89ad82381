/*
 * Assembles the document flow's host view model. Unlike the screen factories, it takes no base
 * view model and needs seven inputs. These are the flow and native configurations, the
 * dispatchers, document storage, page file storage, the file I/O processor and the document API.
 * Each get() resolves all seven providers once, in parameter order, and hands them to the module's
 * createViewModel. The result is returned as a plain ViewModel without a cast.
 */
package di;

import androidx.lifecycle.ViewModel;
import app.scanner.di.DocumentScanningViewModelFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dispatchers.DispatchersProvider;
import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;
import javax.inject.Provider;

/**
 * Builds the document flow's host view model through its module, over the flow and native
 * configurations, the dispatchers and the document storage; each get() builds a new one.
 */
public final class DocScannerHostViewModelProvider implements Factory<ViewModel> {
  /**
   * This is the same module type that DocumentScanningFlowProvider and
   * DocumentNativeConfigurationProvider read from, so one module instance can both supply the
   * configurations and build the view model.
   */
  public final DocumentScanningViewModelFactory module;
  /**
   * DocumentScanningFlowProvider over the same module can fill this provider.
   */
  public final Provider<DocumentScanningFlow> configurationProvider;
  /**
   * DocumentNativeConfigurationProvider can fill this provider.
   */
  public final Provider<DocumentNativeConfiguration> nativeConfigurationProvider;
  public final Provider<DispatchersProvider> dispatchersProvider;
  /**
   * The storage and processing services in this group are passed through untouched; this class
   * never calls them. ScannerComponentDependencies exposes each of them, with page file storage
   * under pageFileStorage.
   */
  public final Provider<DocumentStorage> documentStorageProvider;
  public final Provider<PageFileStorage> pageFileStorageProvider;
  public final Provider<FileIOProcessor> fileIOProcessorProvider;
  public final Provider<DocumentApi> documentApiProvider;

  /**
   * The constructor only stores its arguments; no provider is asked for a value until get().
   */
  public DocScannerHostViewModelProvider(
      DocumentScanningViewModelFactory module,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<DocumentStorage> documentStorageProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<DocumentApi> documentApiProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.documentStorageProvider = documentStorageProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.documentApiProvider = documentApiProvider;
  }

  @Override
  public ViewModel get() {
    // Java evaluates the arguments left to right, so the providers are resolved in the order
    // written. If the module returns null, checkNotNull throws NullPointerException. Callers
    // receive the ViewModel supertype.
    return Preconditions.checkNotNull(module.createViewModel(configurationProvider.get(), nativeConfigurationProvider.get(),
        dispatchersProvider.get(), documentStorageProvider.get(), pageFileStorageProvider.get(),
        fileIOProcessorProvider.get(), documentApiProvider.get()));
  }

  /**
   * A static entry point that forwards every argument unchanged, and in the same order, to the
   * constructor.
   */
  public static DocScannerHostViewModelProvider create(
      DocumentScanningViewModelFactory module,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<DocumentNativeConfiguration> nativeConfigurationProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<DocumentStorage> documentStorageProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<DocumentApi> documentApiProvider) {
    return new DocScannerHostViewModelProvider(module, configurationProvider, nativeConfigurationProvider, dispatchersProvider,
        documentStorageProvider, pageFileStorageProvider, fileIOProcessorProvider, documentApiProvider);
  }
}
