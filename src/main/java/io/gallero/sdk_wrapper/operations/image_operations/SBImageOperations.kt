/*
 * Bridges wrapper calls to the image-reference engine. Each public method first goes through
 * SBWrapper.runFunction with the license status and delegate, then either works inline or hands a
 * private worker to SBWrapper.threadPool. Workers turn a UUID string into an ImageRef inside use,
 * so the handle is closed once the call finishes, and they report through the delegate's
 * main-thread send helpers. Every worker catches any Exception and sends it as a failure. The
 * inline serialize, deserialize and release paths have no try of their own, so their errors are
 * left to runFunction.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import licensing.LicenseStatus
import converters.UriFileConverter
import files.readFileBytes
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.core.BufferImageLoadOptions
import io.gallero.sdk.core.EncodeImageOptions
import io.gallero.sdk.core.ImageRef
import io.gallero.sdk.core.ImageRefProfiler
import io.gallero.sdk.core.PathImageLoadOptions
import io.gallero.sdk.core.SaveImageOptions
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.exceptions.SBExceptions.SBWrapperBaseRuntimeException
import io.gallero.sdk_wrapper.exceptions.SBExceptions.SBWrapperUriParsingError
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread
import util.codec.Base64Decoder
import util.codec.Base64Encoder
import android.util.Base64
import java.util.UUID
import org.json.JSONObject

/**
 * Holds no fields, so calls share no state here beyond what SBWrapper and ImageRef keep.
 */
object SBImageOperations {

    fun getImageData(
        licenseInfo: LicenseStatus,
        fileIOProcessor: FileIOProcessor,
        imageFileUri: String,
        resultDelegate: SBResultDelegate
    ) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // The file read and Base64 encoding run on the pool thread. The result is sent later
            // through the delegate, not returned.
            SBWrapper.threadPool.execute { readImageAsBase64(imageFileUri, fileIOProcessor, resultDelegate) }
        }
    }

    fun imageRefClear(
        licenseInfo: LicenseStatus,
        uniqueId: String,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        SBWrapper.threadPool.execute { clearImageRef(uniqueId, resultDelegate) }
    }

    fun imageRefClone(
        licenseInfo: LicenseStatus,
        uniqueId: String,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        SBWrapper.threadPool.execute { cloneImageRef(uniqueId, resultDelegate) }
    }

    fun imageRefDeserialize(
        licenseInfo: LicenseStatus,
        uniqueId: String,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        // Runs on the calling thread. A malformed id makes UUID.fromString throw
        // IllegalArgumentException before any result is sent.
        val result = ImageRef.upgradeSerializedReference(UUID.fromString(uniqueId))
        sendResultOnMainThread(resultDelegate, result)
    }

    fun imageRefEncodeImage(
        licenseInfo: LicenseStatus,
        uniqueId: String,
        options: JSONObject,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        SBWrapper.threadPool.execute { encodeImageRef(uniqueId, resultDelegate, options) }
    }

    fun imageRefFromEncodedBuffer(
        licenseInfo: LicenseStatus,
        buffer: String,
        options: JSONObject,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        SBWrapper.threadPool.execute { loadImageRefFromBuffer(buffer, options, resultDelegate) }
    }

    fun imageRefFromImageFileUri(
        licenseInfo: LicenseStatus,
        uri: String,
        options: JSONObject,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        val uriPath = uri.toValidUriOrNull()?.path ?: throw SBWrapperUriParsingError()
        SBWrapper.threadPool.execute { loadImageRefFromPath(uriPath, options, resultDelegate) }
    }

    fun imageRefHibernate(
        licenseInfo: LicenseStatus,
        uniqueId: String,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        SBWrapper.threadPool.execute { hibernateImageRef(uniqueId, resultDelegate) }
    }

    fun imageRefInfo(
        licenseInfo: LicenseStatus,
        uniqueId: String,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        SBWrapper.threadPool.execute { readImageInfo(uniqueId, resultDelegate) }
    }

    fun imageRefRelease(
        licenseInfo: LicenseStatus,
        uniqueId: String,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        // Works inline like serialize and deserialize. The engine's return value is forwarded
        // unchanged to the delegate.
        val result = ImageRef.releaseStrongReference(UUID.fromString(uniqueId))
        sendResultOnMainThread(resultDelegate, result)
    }

    fun imageRefSaveImage(
        licenseInfo: LicenseStatus,
        uniqueId: String,
        uri: String,
        options: JSONObject,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        // Same up-front URI check as the load path. The worker receives only the path.
        val uriPath = uri.toValidUriOrNull()?.path ?: throw SBWrapperUriParsingError()
        SBWrapper.threadPool.execute { saveImageRef(uniqueId, resultDelegate, uriPath, options) }
    }

    fun imageRefSerialize(
        licenseInfo: LicenseStatus,
        uniqueId: String,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        val result = ImageRef.acquireSerializedReference(UUID.fromString(uniqueId))
        sendResultOnMainThread(resultDelegate, result)
    }

    fun makeSnapshot(licenseInfo: LicenseStatus, resultDelegate: SBResultDelegate) =
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            try {
                sendResultOnMainThread(
                    resultDelegate,
                    ImageRefProfiler.makeSnapshot().toJson(ToJsonConfiguration(false))
                )
            } catch (exception: Exception) {
                sendFailureOnMainThread(resultDelegate, exception)
            }
        }

    fun releaseAllImageRefs(licenseInfo: LicenseStatus, resultDelegate: SBResultDelegate) =
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            try {
                // Releases every image the engine tracks, not just one id, so all outstanding ids
                // are affected.
                ImageRef.releaseAllImages()
                sendSuccessOnMainThread(resultDelegate)
            } catch (exception: Exception) {
                sendFailureOnMainThread(resultDelegate, exception)
            }
        }

    private fun readImageAsBase64(
        imageFileUri: String,
        fileIOProcessor: FileIOProcessor,
        resultDelegate: SBResultDelegate
    ) {
        try {
            val uri = imageFileUri.toValidUriOrNull() ?: throw SBWrapperUriParsingError()
            // Declared without a value and assigned in both branches below. It decides whether the
            // file is a copy that must be deleted after reading.
            val isTemporary: Boolean
            // try load image as a local file from a file uri.
            val file = if (uri.scheme == "file") {
                isTemporary = false
                UriFileConverter.toFile(uri)
            } else {
                // try load image as a local file from a content uri.
                isTemporary = true
                // Any scheme other than "file" lands here, not only content URIs. A null
                // application makes the !! throw, and the outer catch reports it as a failure.
                uri.contentToFile(SBWrapper.application!!.contentResolver)
            }
            // A null file from either conversion falls through to the throw below.
            if (file != null) {
                val imageByteArray = try {
                    // If the processor cannot read the file, the raw bytes are read directly
                    // instead. If that fallback also throws, the finally still runs and the
                    // exception reaches the outer catch.
                    fileIOProcessor.read(file)
                } catch (exception: Exception) {
                    readFileBytes(file)
                } finally {
                    // delete temporary image file if necessary
                    if (isTemporary) {
                        try {
                            file.delete()
                        } catch (ex: Exception) {
                            LoggerProvider.getLogger().e(SBWrapper.loggerTag, "Temporary image file deletion failed.")
                        }
                    }
                }
                // Base64.DEFAULT wraps output lines with newlines, so receivers must accept
                // line-broken Base64.
                val encodedData = Base64.encodeToString(imageByteArray, Base64.DEFAULT)
                // For the DS SDK type the string is wrapped in an SBImageDataResult converted to a
                // JSONObject. Every other type receives the bare string.
                if (SBWrapper.sdkType == SBSDKType.DS)
                    sendResultOnMainThread(resultDelegate, SBWrapper.gson.toJSONObject(SBImageDataResult(encodedData)))
                else
                    sendResultOnMainThread(resultDelegate, encodedData)
                // The return skips the trailing throw, which is reached only when no file could be
                // obtained.
                return
            }
            throw SBWrapperUriParsingError()
        } catch (exception: Exception) {
            sendFailureOnMainThread(resultDelegate, exception)
        }
    }

    private fun clearImageRef(uniqueId: String, resultDelegate: SBResultDelegate) {
        try {
            // Success is sent inside use, before the handle is closed. An exception from clear
            // skips the success and is reported as a failure.
            ImageRef(UUID.fromString(uniqueId), true).use { imageRef ->
                imageRef.clear()
                sendSuccessOnMainThread(resultDelegate)
            }
        } catch (exception: Exception) {
            sendFailureOnMainThread(resultDelegate, exception)
        }
    }

    private fun cloneImageRef(uniqueId: String, resultDelegate: SBResultDelegate) {
        try {
            ImageRef(UUID.fromString(uniqueId), true).use { imageRef ->
                imageRef.clone()?.use { clonedImageRef ->
                    sendResultOnMainThread(resultDelegate, clonedImageRef.serialize())
                } ?: run {
                    throw SBWrapperBaseRuntimeException("Cloning image ref with uniqueId: $uniqueId failed.")
                }
            }
        } catch (exception: Exception) {
            sendFailureOnMainThread(resultDelegate, exception)
        }
    }

    private fun encodeImageRef(uniqueId: String, resultDelegate: SBResultDelegate, options: JSONObject) {
        try {
            ImageRef(UUID.fromString(uniqueId), true).use { imageRef ->
                sendResultOnMainThread(
                    resultDelegate,
                    Base64Encoder.encode(imageRef.encodeImage(EncodeImageOptions(options)) ?: throw SBWrapperBaseRuntimeException("Cannot encode image ref with uniqueId: $uniqueId"))
                )
            }
        } catch (exception: Exception) {
            sendFailureOnMainThread(resultDelegate, exception)
        }
    }

    private fun loadImageRefFromBuffer(buffer: String, options: JSONObject, resultDelegate: SBResultDelegate) {
        try {
            // The incoming string must be Base64. Decoding or load errors, and a null ImageRef,
            // all end in the catch below as failures.
            ImageRef.fromEncodedBuffer(
                Base64Decoder.decode(buffer),
                BufferImageLoadOptions(options)
            )?.use { imageRef ->
                sendResultOnMainThread(resultDelegate, imageRef.serialize())
            } ?: run {
                throw SBWrapperBaseRuntimeException("ImageRef cannot be created from this buffer")
            }
        } catch (exception: Exception) {
            sendFailureOnMainThread(resultDelegate, exception)
        }
    }

    private fun loadImageRefFromPath(
        path: String,
        options: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        try {
            // The path here has already been stripped of its scheme by imageRefFromImageFileUri.
            ImageRef.fromPath(path, PathImageLoadOptions(options))?.use { imageRef ->
                sendResultOnMainThread(resultDelegate, imageRef.serialize())
            } ?: run {
                throw SBWrapperBaseRuntimeException("ImageRef cannot be created from path $path")
            }
        } catch (exception: Exception) {
            sendFailureOnMainThread(resultDelegate, exception)
        }
    }

    private fun hibernateImageRef(uniqueId: String, resultDelegate: SBResultDelegate) {
        try {
            ImageRef(UUID.fromString(uniqueId), true).use { imageRef ->
                imageRef.hibernate()
                sendSuccessOnMainThread(resultDelegate)
            }
        } catch (exception: Exception) {
            sendFailureOnMainThread(resultDelegate, exception)
        }
    }

    private fun readImageInfo(uniqueId: String, resultDelegate: SBResultDelegate) {
        try {
            // A null info is turned into an exception rather than sent as an empty result.
            ImageRef(UUID.fromString(uniqueId), true).use { imageRef ->
                imageRef.info()?.let { imageInfo ->
                    sendResultOnMainThread(resultDelegate, imageInfo.toJson())
                } ?: run {
                    throw SBWrapperBaseRuntimeException("Cannot get info for image ref with uniqueId: $uniqueId")
                }
            }
        } catch (exception: Exception) {
            sendFailureOnMainThread(resultDelegate, exception)
        }
    }

    private fun saveImageRef(uniqueId: String, resultDelegate: SBResultDelegate, path: String, options: JSONObject) {
        try {
            // Whatever saveImage returns is forwarded unchanged. A failure from it is reported
            // only if it surfaces as an exception.
            ImageRef(UUID.fromString(uniqueId), true).use { imageRef ->
                sendResultOnMainThread(resultDelegate, imageRef.saveImage(path, SaveImageOptions(options)))
            }
        } catch (exception: Exception) {
            sendFailureOnMainThread(resultDelegate, exception)
        }
    }
}
