/*
 * Builds the view models of the document scanning flow: acknowledgement, camera, cropping, page
 * reordering and review. Each builder gets the shared DocScannerHostViewModel2 and the
 * DocumentScanningFlow, and picks its own section out of configuration.screens. Bar colours come
 * from configuration.appearance and output rules from configuration.outputSettings. All five
 * receive the same host view model instance. Camera and cropping get both the io and the
 * background dispatcher; the other screens get only the background one.
 */
package app.scanner.di

import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import android.os.Bundle
import androidx.lifecycle.ViewModel
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.util.snap.SoundControllerImpl
import app.docscanner.DocScannerHostViewModel2
import dispatchers.DispatchersProvider
import analytics2.AnalyticsTracker
import app.acknowledgement.AcknowledgementViewModel
import app.scan.document.DocumentCaptureViewModel
import app.crop.CroppingViewModel
import document.reorder.ReorderPagesViewModel
import app.review.ReviewViewModel

internal class DocumentScreenFactory(
    val arguments: Bundle,
    val baseViewModel: DocScannerHostViewModel2,
    val configuration: DocumentScanningFlow,
    val nativeConfiguration: DocumentNativeConfiguration,
) {

    /**
     * Reads configuration.screens.camera.acknowledgement, the same section whose
     * acknowledgementMode the camera builder passes on, so both screens work from one
     * acknowledgement setup.
     */
    fun createAcknowledgementViewModel(
        baseViewModel: DocScannerHostViewModel2,
        configuration: DocumentScanningFlow,
        dispatchersProvider: DispatchersProvider,
        analyticsTracker: AnalyticsTracker,
        arguments: Bundle,
    ): ViewModel =
        AcknowledgementViewModel(
            analyticsTracker = analyticsTracker,
            screenConfiguration = configuration.screens.camera.acknowledgement,
            bottomBarBackgroundColor = configuration.appearance.bottomBarBackgroundColor,
            topBarBackgroundColor = configuration.appearance.topBarBackgroundColor,
            baseViewModel = baseViewModel,
            backgroundDispatcher = dispatchersProvider.background,
            arguments = arguments,
        )

    /**
     * Every argument except the Bundle is positional, so their order must follow
     * CroppingViewModel's constructor. The io dispatcher goes before the background one.
     */
    fun createCroppingViewModel(
        baseViewModel: DocScannerHostViewModel2,
        configuration: DocumentScanningFlow,
        scanner: DocumentScanner,
        documentQualityAnalyzer: DocumentQualityAnalyzer,
        dispatchersProvider: DispatchersProvider,
        arguments: Bundle
    ): ViewModel =
        CroppingViewModel(
            configuration.screens.cropping,
            baseViewModel,
            scanner,
            configuration.outputSettings.documentAnalysisMode,
            documentQualityAnalyzer,
            configuration.appearance.bottomBarBackgroundColor,
            configuration.appearance.topBarBackgroundColor,
            dispatchersProvider.io,
            dispatchersProvider.background,
            arguments = arguments,
        )

    /**
     * The block runs inside with on the DocumentCaptureViewModel companion object, whose members
     * become an implicit receiver. The block's value is the returned view model. Each call wraps a
     * new DocumentScannerFrameHandler around the same documentScanner that is also passed in
     * directly.
     */
    fun createCameraViewModel(
        baseViewModel: DocScannerHostViewModel2,
        configuration: DocumentScanningFlow,
        documentScanner: DocumentScanner,
        documentQualityAnalyzer: DocumentQualityAnalyzer,
        dispatchersProvider: DispatchersProvider,
        analyticsTracker: AnalyticsTracker,
        context: Context,
        arguments: Bundle,
    ): ViewModel =
        with(DocumentCaptureViewModel) {
            // Kotlin accepts positional arguments after named ones only while each named argument
            // sits in its declared position. Moving documentScannerFrameHandler or hasFlashlight
            // relative to the others breaks this call.
            DocumentCaptureViewModel(
                configuration.screens.camera,
                configuration.appearance,
                configuration.outputSettings.defaultFilter,
                configuration.screens.camera.acknowledgement.acknowledgementMode,
                context.contentResolver,
                baseViewModel,
                documentScannerFrameHandler = DocumentScannerFrameHandler(
                    context,
                    documentScanner
                ),
                documentScanner,
                documentQualityAnalyzer,
                hasFlashlight = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH),
                dispatchersProvider.io,
                dispatchersProvider.background,
                SoundControllerImpl(context),
                analyticsTracker,
                arguments = arguments,
            )
        }

    /**
     * The positional baseViewModel follows named arguments, which compiles only because the named
     * ones before it keep their declared positions.
     */
    fun createReorderPagesViewModel(
        baseViewModel: DocScannerHostViewModel2,
        configuration: DocumentScanningFlow,
        dispatchersProvider: DispatchersProvider
    ): ViewModel =
        ReorderPagesViewModel(
            screenConfiguration = configuration.screens.reorderPages,
            bottomBarBackgroundColor = configuration.appearance.bottomBarBackgroundColor,
            topBarBackgroundColor = configuration.appearance.topBarBackgroundColor,
            baseViewModel,
            backgroundDispatcher = dispatchersProvider.background,
        )

    /**
     * pagesScanLimit is mapped before it reaches the view model. With 0, takeIf yields null and
     * the elvis operator substitutes Int.MAX_VALUE, so no page count reaches the limit. With 5,
     * the value passes as 5. Only 0 is replaced.
     */
    fun createReviewViewModel(
        baseViewModel: DocScannerHostViewModel2,
        configuration: DocumentScanningFlow,
        dispatchersProvider: DispatchersProvider,
        fileIOProcessor: FileIOProcessor,
        arguments: Bundle,
    ): ViewModel =
        ReviewViewModel(
            configuration.screens.review,
            // A scan limit of 0 means no limit
            configuration.outputSettings.pagesScanLimit.takeIf { it != 0 } ?: Int.MAX_VALUE,
            baseViewModel,
            configuration.appearance.bottomBarBackgroundColor,
            configuration.appearance.topBarBackgroundColor,
            dispatchersProvider.background,
            fileIOProcessor = fileIOProcessor,
            arguments = arguments,
        )
}
