/*
 * Lists the SDK services, the Android Context and the analytics tracker that a host must supply to
 * the scanner components. Each method returns one object that the components read through their
 * providers.
 */
package app.injection.viewmodel;

import analytics2.AnalyticsTracker;

import android.content.Context;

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
 * The four components here call only barcodeScanner, creditCardScanner, fennoNex, torlaRix and
 * provideContext.
 */
public interface ScannerComponentDependencies {


    CreditCardScanner creditCardScanner();


    FennoNex fennoNex();


    DocumentScanner documentScanner();


    MrzScanner mrzScanner();


    TorlaRix torlaRix();


    BarcodeScanner barcodeScanner();


    DocumentApi documentApi();


    DocumentStorage documentStorage();


    PageFileStorage pageFileStorage();


    FileIOProcessor fileIOProcessor();


    TextPatternScanner textPatternScanner();


    /**
     * Every component's ContextProvider calls this; a null return throws NullPointerException
     * there.
     */
    Context provideContext();

    AnalyticsTracker imageProcessingResult();


    DocumentDataExtractor documentDataExtractor();


    DocumentQualityAnalyzer documentQualityAnalyzer();


}
