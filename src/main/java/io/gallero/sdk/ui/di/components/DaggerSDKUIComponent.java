/*
 * Adapts one GalleroComponent to the SDKUIComponent interface that the screen components use. Each
 * accessor calls a matching GalleroComponent method and passes the result through Dagger's
 * checkNotNullFromComponent, so a null from GalleroComponent surfaces as a NullPointerException at
 * the call rather than later. The only state is the GalleroComponent given to the builder. The
 * screen components' provider adapters call these accessors, so any value they receive comes
 * through here.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.Preconditions;

import android.app.Application;
import android.content.Context;

import blobstore.BlobFileManager;
import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.check.FennoNex;
import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor;
import io.gallero.sdk.docprocessing.legacy.PageProcessor;
import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.documentdata.DocumentDataExtractor;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.mc.MedicalCertificateScanner;
import io.gallero.sdk.mrz.MrzScanner;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;
import io.gallero.sdk.textpattern.TextPatternScanner;
import io.gallero.sdk.vin.TorlaRix;

import app.injection.GalleroComponent;

/**
 * Builds SDKUIComponent instances that forward every accessor to one GalleroComponent.
 */
public final class DaggerSDKUIComponent {
  private DaggerSDKUIComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until set, and build() refuses to continue while it is null.
     */
    private GalleroComponent sdkComponent;

    private Builder() {
    }

    /**
     * GalleroComponent has no default and must be set before build(). Every component built from this
     * builder shares that same GalleroComponent.
     */
    public SDKUIComponent build() {
      Preconditions.checkBuilderRequirement(sdkComponent, GalleroComponent.class);
      return new SdkUiComponentImpl(sdkComponent);
    }

    /**
     * checkNotNull throws NullPointerException on null, so this setter never stores null.
     */
    public Builder sdkComponent(GalleroComponent sdkComponent) {
      this.sdkComponent = (GalleroComponent) Preconditions.checkNotNull(sdkComponent);
      return this;
    }
  }

  /**
   * Keeps nothing but the GalleroComponent. Each accessor asks it again on every call, and this class
   * adds no caching of its own.
   */
  public static final class SdkUiComponentImpl implements SDKUIComponent {
    public final SdkUiComponentImpl self = this;

    /**
     * Final and set once in the constructor; every accessor below reads through it.
     */
    public final GalleroComponent sdkComponent;

    /**
     * Receives a non-null GalleroComponent, since build() checks it before calling here.
     */
    private SdkUiComponentImpl(GalleroComponent sdkComponentParam) {
      this.sdkComponent = sdkComponentParam;
    }

    @Override
    public BarcodeFileStorage barcodeFileStorage() {
      // Dagger's checkNotNullFromComponent throws NullPointerException when the upstream method
      // returns null; every accessor in this class follows the same pattern.
      return (BarcodeFileStorage) Preconditions.checkNotNullFromComponent(sdkComponent.barcodeFileStorage());
    }

    @Override
    public BarcodeScanner barcodeScanner() {
      return (BarcodeScanner) Preconditions.checkNotNullFromComponent(sdkComponent.barcodeScanner());
    }

    /**
     * The names differ here: blobManager() is served by sdkComponent.blobFileManager(), not by a
     * method of the same name.
     */
    @Override
    public BlobFileManager blobManager() {
      return (BlobFileManager) Preconditions.checkNotNullFromComponent(sdkComponent.blobFileManager());
    }

    @Override
    public FennoNex fennoNex() {
      return (FennoNex) Preconditions.checkNotNullFromComponent(sdkComponent.fennoNex());
    }

    @Override
    public DocumentDataExtractor documentDataExtractor() {
      return (DocumentDataExtractor) Preconditions.checkNotNullFromComponent(sdkComponent.documentDataExtractor());
    }

    @Override
    public DocumentScanner documentScanner() {
      return (DocumentScanner) Preconditions.checkNotNullFromComponent(sdkComponent.documentScanner());
    }

    @Override
    public DraftPageFileStorage draftPageFileStorage() {
      return (DraftPageFileStorage) Preconditions.checkNotNullFromComponent(sdkComponent.draftPageFileStorage());
    }

    @Override
    public DraftPageProcessor draftPageProcessor() {
      return (DraftPageProcessor) Preconditions.checkNotNullFromComponent(sdkComponent.draftPageProcessor());
    }

    @Override
    public DraftPageStorageProcessor draftPageStorageProcessor() {
      return (DraftPageStorageProcessor) Preconditions.checkNotNullFromComponent(sdkComponent.draftPageStorageProcessor());
    }

    /**
     * ehicScanner() is served by sdkComponent.healthInsuranceCardScanner(), which has a different
     * name. The health insurance card component's scanner adapter calls this accessor.
     */
    @Override
    public HealthInsuranceCardScanner ehicScanner() {
      return (HealthInsuranceCardScanner) Preconditions.checkNotNullFromComponent(sdkComponent.healthInsuranceCardScanner());
    }

    @Override
    public FileIOProcessor fileIOProcessor() {
      return (FileIOProcessor) Preconditions.checkNotNullFromComponent(sdkComponent.fileIOProcessor());
    }

    @Override
    public ImageFileIOProcessor imageFileIOProcessor() {
      return (ImageFileIOProcessor) Preconditions.checkNotNullFromComponent(sdkComponent.imageFileIOProcessor());
    }

    /**
     * The medical certificate component's scanner adapter reads this accessor on each of its get()
     * calls.
     */
    @Override
    public MedicalCertificateScanner mcScanner() {
      return (MedicalCertificateScanner) Preconditions.checkNotNullFromComponent(sdkComponent.mcScanner());
    }

    /**
     * The MRZ component's scanner adapter reads this accessor on each of its get() calls.
     */
    @Override
    public MrzScanner mrzScanner() {
      return (MrzScanner) Preconditions.checkNotNullFromComponent(sdkComponent.mrzScanner());
    }

    @Override
    public PageFileStorage pageFileStorage() {
      return (PageFileStorage) Preconditions.checkNotNullFromComponent(sdkComponent.pageFileStorage());
    }

    @Override
    public PageProcessor pageProcessor() {
      return (PageProcessor) Preconditions.checkNotNullFromComponent(sdkComponent.pageProcessor());
    }

    /**
     * pageStorage() is served by sdkComponent.legacyPageStorage() and returns a LegacyPageStorage.
     */
    @Override
    public LegacyPageStorage pageStorage() {
      return (LegacyPageStorage) Preconditions.checkNotNullFromComponent(sdkComponent.legacyPageStorage());
    }

    @Override
    public PageStorageProcessor pageStorageProcessor() {
      return (PageStorageProcessor) Preconditions.checkNotNullFromComponent(sdkComponent.pageStorageProcessor());
    }

    @Override
    public PageStorageSettings pageStorageSettings() {
      return (PageStorageSettings) Preconditions.checkNotNullFromComponent(sdkComponent.pageStorageSettings());
    }

    @Override
    public Application provideApplication() {
      return (Application) Preconditions.checkNotNullFromComponent(sdkComponent.provideApplication());
    }

    /**
     * provideCleaner() is served by sdkComponent.cleaner(), not by a method of the same name.
     */
    @Override
    public Cleaner provideCleaner() {
      return (Cleaner) Preconditions.checkNotNullFromComponent(sdkComponent.cleaner());
    }

    /**
     * All three screen components read their Context through this accessor, and each camera
     * permission use case is built from it.
     */
    @Override
    public Context provideContext() {
      return (Context) Preconditions.checkNotNullFromComponent(sdkComponent.provideContext());
    }

    @Override
    public SapManager sapManager() {
      return (SapManager) Preconditions.checkNotNullFromComponent(sdkComponent.sapManager());
    }

    @Override
    public TextPatternScanner textPatternScanner() {
      return (TextPatternScanner) Preconditions.checkNotNullFromComponent(sdkComponent.textPatternScanner());
    }

    @Override
    public TorlaRix torlaRix() {
      return (TorlaRix) Preconditions.checkNotNullFromComponent(sdkComponent.torlaRix());
    }
  }
}
