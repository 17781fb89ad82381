/*
 * Builds the ScannerComponentDependencies the screens consume, backed by one root component. A
 * caller must call component() before build(). build() then wraps that component in an
 * implementation whose accessors each make one forwarding call. Two accessors forward to root
 * methods with different names: pageFileStorage and imageProcessingResult. Nothing is cached, so
 * the scoping of each returned service is whatever the root component gives.
 */
package di;

import android.content.Context;

import analytics2.AnalyticsTracker;
import app.injection.GalleroComponent;
import app.injection.viewmodel.ScannerComponentDependencies;

import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.check.FennoNex;
import io.gallero.sdk.creditcard.CreditCardScanner;
import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.documentdata.DocumentDataExtractor;
import io.gallero.sdk.mrz.MrzScanner;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;
import io.gallero.sdk.process.DocumentQualityAnalyzer;
import io.gallero.sdk.textpattern.TextPatternScanner;
import io.gallero.sdk.vin.TorlaRix;

/**
 * The screens' ScannerComponentDependencies over the SDK's root component: each accessor asks the
 * root component again, so the screens get whatever the SDK's service graph hands out.
 */
public final class DaggerScannerComponentDependencies {

    /**
     * No instances are made; access goes only through builder().
     */
    private DaggerScannerComponentDependencies() {}

    /**
     * Each call returns an independent builder with no component set.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Stays null until component() is called, and build() rejects that state.
         */
        private GalleroComponent component;

        private Builder() {}

        public Builder component(GalleroComponent component) {
            // Rejects null at the setter, so the failure points at the caller who passed it rather
            // than surfacing later at build(); a second call replaces the first component.
            this.component = Preconditions.checkNotNull(component);
            return this;
        }

        public ScannerComponentDependencies build() {
            // If component() was never called, this throws IllegalStateException instead of
            // building an object that would fail on its first accessor.
            Preconditions.checkBuilderRequirement(component, GalleroComponent.class);
            // Each build() makes a new implementation wrapping the same component; these objects
            // hold no other state.
            return new ScannerComponentDependenciesImpl(component);
        }
    }

    /**
     * Every method is a single call to the root component, with no caching and no null check of
     * its own.
     */
    private static final class ScannerComponentDependenciesImpl implements ScannerComponentDependencies {
        private final GalleroComponent component;

        private ScannerComponentDependenciesImpl(GalleroComponent component) {
            this.component = component;
        }

        @Override
        public CreditCardScanner creditCardScanner() {
            return component.creditCardScanner();
        }

        @Override
        public FennoNex fennoNex() {
            return component.fennoNex();
        }

        @Override
        public DocumentScanner documentScanner() {
            return component.documentScanner();
        }

        @Override
        public MrzScanner mrzScanner() {
            return component.mrzScanner();
        }

        @Override
        public TorlaRix torlaRix() {
            return component.torlaRix();
        }

        @Override
        public BarcodeScanner barcodeScanner() {
            return component.barcodeScanner();
        }

        @Override
        public DocumentApi documentApi() {
            return component.documentApi();
        }

        @Override
        public DocumentStorage documentStorage() {
            return component.documentStorage();
        }

        @Override
        public PageFileStorage pageFileStorage() {
            // The names differ here: pageFileStorage forwards to the root component's
            // documentPageFileStorage.
            return component.documentPageFileStorage();
        }

        @Override
        public FileIOProcessor fileIOProcessor() {
            return component.fileIOProcessor();
        }

        @Override
        public TextPatternScanner textPatternScanner() {
            return component.textPatternScanner();
        }

        @Override
        public Context provideContext() {
            // This is whatever Context the root component provides; the accessor adds no lifetime
            // rule of its own.
            return component.provideContext();
        }

        @Override
        public AnalyticsTracker imageProcessingResult() {
            // imageProcessingResult forwards to the root component's analyticsTracker; only the
            // return type links the two names.
            return component.analyticsTracker();
        }

        @Override
        public DocumentDataExtractor documentDataExtractor() {
            return component.documentDataExtractor();
        }

        @Override
        public DocumentQualityAnalyzer documentQualityAnalyzer() {
            return component.documentQualityAnalyzer();
        }
    }
}
