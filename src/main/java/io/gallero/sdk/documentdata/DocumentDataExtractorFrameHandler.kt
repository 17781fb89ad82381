/*
 * Connects a DocumentDataExtractor to camera preview frames and passes its results on to
 * registered result handlers. For each frame, handleFrame first maps every accepted document type
 * to a licence feature and checks it. On the first failed check, it sends a LicenseStatusError to
 * the handlers and stops. It then makes the finder rectangle square inside the frame and gives the
 * NV21 bytes to the extractor. The handler set has its own lock, so handlers may be added or
 * removed while a frame is in progress. handleFrame is synchronized, so frames are handled one at
 * a time.
 */
package io.gallero.sdk.documentdata

import android.graphics.Rect
import camera.FrameResultHandler
import appcontext.AppContextHolder
import io.gallero.sap.SapManager
import io.gallero.sdk.LicenseStatusError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import licensing.LicenseFeature

class DocumentDataExtractorFrameHandler(
    private val documentDataExtractor: DocumentDataExtractor,
    private val documentDataExtractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.LIVE
) : FrameHandler() {

    companion object {
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            documentDataExtractor: DocumentDataExtractor,
            documentDataExtractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.LIVE
        ): DocumentDataExtractorFrameHandler {
            // If the view already has a handler of this class, that one is reused. The extractor
            // and mode passed here are then ignored, and the existing handler is passed to
            // addFrameHandler again.
            var frameHandler = cameraView.getAttachedFrameHandler(DocumentDataExtractorFrameHandler::class.java)
            if (frameHandler == null) {
                frameHandler =
                    DocumentDataExtractorFrameHandler(documentDataExtractor, documentDataExtractionMode)
            }
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }

    /**
     * Declared as a fun interface so a handler can be given as a lambda.
     */
    fun interface ResultHandler : FrameResultHandler {
        override fun handle(frameResult: FrameResult): Boolean
    }

    abstract class DocumentDataExtractorResultHandler : ResultHandler {
        abstract override fun handle(result: FrameResult): Boolean
    }

    /**
     * A set, so registering the same handler twice still calls it once per result. Every access is
     * synchronized on this set.
     */
    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()
    private val sapManager: SapManager = AppContextHolder.sapManager()
    private val logger: Logger = LoggerProvider.logger

    private fun calculateSquareRect(
        frameWidth: Int,
        frameHeight: Int,
        isPortrait: Boolean,
        origRect: Rect,
    ): Rect {
        // A rectangle that is already square is returned as is, without the bounds check below.
        if (origRect.width() == origRect.height()) return origRect

        // The side is the rectangle's longer side, capped by the frame's shorter side. Example: a
        // 300x200 rect centred at (500,400) in a 1280x720 frame gives side 300 and r 150, so the
        // square is (350,250)-(650,550). An odd side loses a pixel: 301 gives r 150 and a square
        // of side 300.
        val squareSizePx = max(origRect.height(), origRect.width())
            .coerceAtMost(min(frameWidth, frameHeight))
        val r = squareSizePx / 2
        val cX = origRect.centerX()
        val cY = origRect.centerY()

        var newRect = run {
            val uLeft = cX - r
            val uTop = cY - r
            val rBottom = cY + r
            val rRight = cX + r

            Rect(uLeft, uTop, rRight, rBottom)
        }

        // When portrait, the bottom edge is compared with frameWidth and the right edge with
        // frameHeight. Otherwise they are compared with frameHeight and frameWidth.
        val isInBounds =
            newRect.top >= 0 && newRect.left >= 0 &&
                    (if (isPortrait) newRect.bottom < frameWidth else newRect.bottom < frameHeight) &&
                    (if (isPortrait) newRect.right < frameHeight else newRect.right < frameWidth)

        // Shift the square back into the frame where it sticks out
        if (!isInBounds) {
            val topOffset = when {
                newRect.top < 0 -> abs(newRect.top)
                else -> 0
            }
            val leftOffset = when {
                newRect.left < 0 -> abs(newRect.left)
                else -> 0
            }
            val bottomOffset = when {
                (if (isPortrait) newRect.bottom > frameWidth else newRect.bottom > frameHeight) -> newRect.bottom - (if (isPortrait) frameWidth else frameHeight)
                else -> 0
            }
            val rightOffset = when {
                (if (isPortrait) newRect.right > frameHeight else newRect.right > frameWidth) -> newRect.right - (if (isPortrait) frameHeight else frameWidth)
                else -> 0
            }
            // Offsets move the square without resizing it. Example: top -40 gives topOffset 40, so
            // (100,-40)-(400,260) becomes (100,0)-(400,300). A square sticking out on two opposite
            // sides gets both offsets, which partly cancel.
            newRect = Rect(
                newRect.left + leftOffset - rightOffset,
                newRect.top + topOffset - bottomOffset,
                newRect.right + leftOffset - rightOffset,
                newRect.bottom + topOffset - bottomOffset,
            )
        }

        return newRect
    }

    /**
     * Handlers run on a snapshot copy, so a handler may add or remove handlers during the loop.
     * The non-short-circuit or calls every handler even after one returns true. The result is true
     * if any handler returned true.
     */
    private fun notifyHandlers(frameResult: FrameResult): Boolean =
        processResult {
            synchronized(resultHandlers) {
                var result = false
                for (it in resultHandlers.toList()) {
                    result = result or it.handle(frameResult)
                }
                result
            }
        }

    fun addResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(resultHandler)
        }
    }

    fun clearResultHandlers() {
        synchronized(resultHandlers) {
            resultHandlers.clear()
        }
    }

    fun removeResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(resultHandler)
        }
    }

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        // The configuration is fetched again on every frame, so changes to it apply from the next
        // frame on.
        val config = documentDataExtractor.copyCurrentConfiguration()
        val commonConfiguration = config.configurations
            .firstOrNull { it is DocumentDataExtractorCommonConfiguration } as? DocumentDataExtractorCommonConfiguration

        // If there is no common element, or it has no type list, the licence checks are skipped
        // and extraction goes ahead.
        commonConfiguration?.acceptedDocumentTypes?.let { acceptedDocumentTypes ->
            acceptedDocumentTypes.forEach { docType ->
                val licenseFeature = when {
                    matches(RootDocumentType.DeIdCardFront, docType) -> LicenseFeature.IdCardScanning
                    matches(RootDocumentType.DeIdCardBack, docType) -> LicenseFeature.IdCardScanning
                    matches(RootDocumentType.DePassport, docType) -> LicenseFeature.IdCardScanning

                    matches(RootDocumentType.EuropeanDriverLicenseFront, docType) -> LicenseFeature.FeatureDriverLicenseRecognition
                    matches(RootDocumentType.EuropeanDriverLicenseBack, docType) -> LicenseFeature.FeatureDriverLicenseRecognition
                    matches(RootDocumentType.DeResidencePermitFront, docType) -> LicenseFeature.IdCardScanning
                    matches(RootDocumentType.DeResidencePermitBack, docType) -> LicenseFeature.IdCardScanning
                    matches(RootDocumentType.EuropeanHealthInsuranceCard, docType) -> LicenseFeature.EHICRecognition
                    matches(RootDocumentType.DeHealthInsuranceCardFront, docType) -> LicenseFeature.EHICRecognition

                    matches(RootDocumentType.BrIdCardFront, docType) -> LicenseFeature.IdCardScanning
                    matches(RootDocumentType.BrIdCardBack, docType) -> LicenseFeature.IdCardScanning
                    matches(RootDocumentType.BrIdCardFrontPhotoOnly, docType) -> LicenseFeature.IdCardScanning
                    matches(RootDocumentType.CnEntryAndExitPermitFront, docType) -> LicenseFeature.IdCardScanning
                    matches(RootDocumentType.CnEntryAndExitPermitBack, docType) -> LicenseFeature.IdCardScanning
                    matches(RootDocumentType.CnPermanentResidentCardFront, docType) -> LicenseFeature.IdCardScanning
                    matches(RootDocumentType.HkIdentityCardFront, docType) -> LicenseFeature.IdCardScanning
                    matches(RootDocumentType.TwEntryAndExitPermit, docType) -> LicenseFeature.IdCardScanning
                    matches(RootDocumentType.MoIdentityCardFront, docType) -> LicenseFeature.IdCardScanning
                    matches(RootDocumentType.MoIdentityCardBack, docType) -> LicenseFeature.IdCardScanning

                    matches(RootDocumentType.MRZ, docType) -> LicenseFeature.MRZRecognition
                    matches(RootDocumentType.ParsedDeAddress, docType) -> LicenseFeature.IdCardScanning
                    else -> return false
                }

                with(sapManager) {
                    // Each type is checked on its own, so a feature shared by several types may be
                    // checked several times. The first failed check reports the manager's
                    // licenseStatus.status to the handlers and ends this frame with false.
                    if (!checkLicenseStatus(licenseFeature)) {
                        notifyHandlers(
                            FrameResult.Payload(
                                LicenseStatusError(
                                    reason = licenseStatus.status
                                )
                            )
                        )
                        return false
                    }
                }
            }
        }

        // Without a finder rectangle, null is passed to the extractor.
        val finder = previewFrame.finderRect?.let {
            calculateSquareRect(
                frameWidth = previewFrame.width,
                frameHeight = previewFrame.height,
                isPortrait = previewFrame.frameOrientation in listOf(90, 270),
                origRect = it
            )
        }

        val documentData = documentDataExtractor.extractFromNv21(
            previewFrame.frame,
            previewFrame.width,
            previewFrame.height,
            previewFrame.frameOrientation,
            documentDataExtractionMode,
            finder,
        )

        // When nothing is extracted, no handler is called and the frame returns true. Otherwise
        // the return value is whether any handler returned true.
        if (documentData != null) {
            val frameResult = FrameResult.FramePayload(
                value = documentData,
                frame = previewFrame.copy(
                    // Frame bytes are not passed on to the result handlers
                    frame = ByteArray(0)
                )
            )
            return notifyHandlers(frameResult)
        }
        return true
    }
}
