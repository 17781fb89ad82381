/*
 * Provides the DocScannerHostViewModel that a CroppingScreenFactory module returns from
 * getBaseViewModel. get() delegates to the static provideDocumentRepository, which queries the
 * module on every call.
 */
package app.scanner.di;

import app.docscanner.DocScannerHostViewModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DocumentRepositoryFactory implements Factory<DocScannerHostViewModel> {
  public final CroppingScreenFactory module;

  public DocumentRepositoryFactory(CroppingScreenFactory module) {
    this.module = module;
  }

  @Override
  public DocScannerHostViewModel get() {
    return provideDocumentRepository(module);
  }

  public static DocumentRepositoryFactory create(CroppingScreenFactory module) {
    return new DocumentRepositoryFactory(module);
  }

  public static DocScannerHostViewModel provideDocumentRepository(CroppingScreenFactory instance) {
    // A null from getBaseViewModel raises NullPointerException here, so dependents never receive
    // null.
    return Preconditions.checkNotNull(instance.getBaseViewModel());
  }
}
