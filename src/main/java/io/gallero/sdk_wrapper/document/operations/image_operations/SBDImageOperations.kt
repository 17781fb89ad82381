/*
 * Exposes image operations to callers, each behind a license check. Most entry points fetch
 * license info, return early when it is null, and forward their arguments unchanged to the
 * matching SBImageOperations method, which does the work and answers the delegate. Only
 * rotateImage does its own work: inside SBWrapper.runFunction it decodes the file on the calling
 * path, then it rotates, stores and reports on SBWrapper.threadPool.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import android.graphics.Bitmap
import android.graphics.Matrix
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.storeAsFile
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.image_operations.SBImageOperations
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONObject

object SBDImageOperations {
    /**
     * getImageData is the only forwarder that also passes SBDWrapper.fileIOProcessor; the others
     * pass just the license info and their own arguments.
     */
    @JvmStatic
    fun getImageData(imageFileUri: String, resultDelegate: SBResultDelegate) {
        SBImageOperations.getImageData(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return,
            SBDWrapper.fileIOProcessor,
            imageFileUri,
            resultDelegate
        )
    }

    @JvmStatic
    fun imageRefClear(uniqueId: String, resultDelegate: SBResultDelegate) {
        SBImageOperations.imageRefClear(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return,
            uniqueId,
            resultDelegate
        )
    }

    @JvmStatic
    fun imageRefClone(uniqueId: String, resultDelegate: SBResultDelegate) {
        SBImageOperations.imageRefClone(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return,
            uniqueId,
            resultDelegate
        )
    }

    @JvmStatic
    fun imageRefDeserialize(uniqueId: String, resultDelegate: SBResultDelegate) {
        SBImageOperations.imageRefDeserialize(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return,
            uniqueId,
            resultDelegate
        )
    }

    @JvmStatic
    fun imageRefEncodeImage(
        uniqueId: String,
        optionsAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        SBImageOperations.imageRefEncodeImage(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return,
            uniqueId,
            optionsAsJSON,
            resultDelegate
        )
    }

    @JvmStatic
    fun imageRefFromEncodedBuffer(
        buffer: String,
        optionsAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        SBImageOperations.imageRefFromEncodedBuffer(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return,
            buffer,
            optionsAsJSON,
            resultDelegate
        )
    }

    @JvmStatic
    fun imageRefFromImageFileUri(
        uri: String,
        optionsAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        SBImageOperations.imageRefFromImageFileUri(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return,
            uri,
            optionsAsJSON,
            resultDelegate
        )
    }

    @JvmStatic
    fun imageRefHibernate(uniqueId: String, resultDelegate: SBResultDelegate) {
        SBImageOperations.imageRefHibernate(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return,
            uniqueId,
            resultDelegate
        )
    }

    @JvmStatic
    fun imageRefInfo(uniqueId: String, resultDelegate: SBResultDelegate) {
        SBImageOperations.imageRefInfo(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return,
            uniqueId,
            resultDelegate
        )
    }

    @JvmStatic
    fun imageRefRelease(uniqueId: String, resultDelegate: SBResultDelegate) {
        SBImageOperations.imageRefRelease(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return,
            uniqueId,
            resultDelegate
        )
    }

    @JvmStatic
    fun imageRefSaveImage(
        uniqueId: String,
        path: String,
        optionsAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        SBImageOperations.imageRefSaveImage(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return,
            uniqueId,
            path,
            optionsAsJSON,
            resultDelegate
        )
    }

    @JvmStatic
    fun imageRefSerialize(uniqueId: String, resultDelegate: SBResultDelegate) {
        SBImageOperations.imageRefSerialize(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return,
            uniqueId,
            resultDelegate
        )
    }

    @JvmStatic
    fun makeSnapshot(resultDelegate: SBResultDelegate) {
        SBImageOperations.makeSnapshot(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return,
            resultDelegate
        )
    }

    @JvmStatic
    fun releaseAllImageRefs(resultDelegate: SBResultDelegate) {
        SBImageOperations.releaseAllImageRefs(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return,
            resultDelegate
        )
    }

    @JvmStatic
    fun rotateImage(imageFileUri: String, angle: Double, resultDelegate: SBResultDelegate) {
        // This worker-side step owns the decoded bitmap and recycles it in the finally block on
        // both success and failure.
        fun rotateBitmapAndSend(
            resultDelegate: SBResultDelegate, bitmap: Bitmap, degrees: Double
        ) {
            try {
                val matrix = Matrix().apply {
                    // The angle is negated, so a positive angle turns the image counter-clockwise
                    // on screen: angle 90 becomes postRotate(-90), and a 400x300 image comes out
                    // 300x400.
                    postRotate(-degrees.toFloat())
                }
                val rotatedBitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                val resultUrl = rotatedBitmap.storeAsFile(SBStorageUtils.rotatedImagesDirectory)
                // The rotated copy is recycled as soon as it has been written out, because only
                // the stored file's URI is sent back.
                rotatedBitmap.recycle()
                SBResultDelegate.sendResultOnMainThread(
                    resultDelegate, SBWrapper.gson.toJSONObject(
                        SBDRotatedImageResult(
                            imageFileUri = resultUrl.toString()
                        )
                    )
                )
            } catch (exception: Exception) {
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, exception)
            } finally {
                bitmap.recycle()
            }
        }

        fun decodeUriAndSchedule() {
            val uri = imageFileUri.toValidUriOrNull()
            // A URI that fails validation or decoding leaves bitmap null, which raises the parsing
            // error before anything is scheduled.
            val bitmap = uri?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
            if (bitmap == null) throw SBExceptions.SBWrapperUriParsingError()

            SBWrapper.threadPool.execute {
                rotateBitmapAndSend(resultDelegate, bitmap, angle)
            }
        }

        // As with the forwarders, a null license result returns here before any decoding.
        SBWrapper.runFunction(
            SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return, resultDelegate
        ) { decodeUriAndSchedule() }
    }
}
