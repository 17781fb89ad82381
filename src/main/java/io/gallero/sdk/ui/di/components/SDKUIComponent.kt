/*
 * A provision interface with no arguments on any method. Each method hands out one scanner,
 * processor, storage, settings object, the Cleaner, the SapManager, or the Android Application and
 * Context. A screen component depending on it reads its collaborators through these getters rather
 * than building them.
 */
package io.gallero.sdk.ui.di.components

import android.app.Application
import android.content.Context
import blobstore.BlobFileManager
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.mc.MedicalCertificateScanner
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.vin.TorlaRix

/**
 * What the View-based screens' components take from the SDK's service graph.
 */
interface SDKUIComponent {
    fun barcodeFileStorage(): BarcodeFileStorage
    fun barcodeScanner(): BarcodeScanner
    fun blobManager(): BlobFileManager
    fun fennoNex(): FennoNex
    fun documentDataExtractor(): DocumentDataExtractor
    fun documentScanner(): DocumentScanner
    /**
     * These three draft-page methods form their own group, apart from the non-draft page storage,
     * processor and storage-processor methods further down.
     */
    fun draftPageFileStorage(): DraftPageFileStorage
    fun draftPageProcessor(): DraftPageProcessor
    fun draftPageStorageProcessor(): DraftPageStorageProcessor
    /**
     * Returns a HealthInsuranceCardScanner, although the method name does not match the type.
     */
    fun ehicScanner(): HealthInsuranceCardScanner
    fun fileIOProcessor(): FileIOProcessor
    fun imageFileIOProcessor(): ImageFileIOProcessor
    fun mcScanner(): MedicalCertificateScanner
    fun mrzScanner(): MrzScanner
    /**
     * In this group pageStorage() returns the LegacyPageStorage type, while file storage comes
     * from pageFileStorage().
     */
    fun pageFileStorage(): PageFileStorage
    fun pageProcessor(): PageProcessor
    fun pageStorage(): LegacyPageStorage
    fun pageStorageProcessor(): PageStorageProcessor
    fun pageStorageSettings(): PageStorageSettings
    /**
     * The Application and a Context come from separate methods, so a dependent can declare the
     * narrower Context type.
     */
    fun provideApplication(): Application
    fun provideCleaner(): Cleaner
    fun provideContext(): Context
    fun sapManager(): SapManager
    fun textPatternScanner(): TextPatternScanner
    fun torlaRix(): TorlaRix
}
