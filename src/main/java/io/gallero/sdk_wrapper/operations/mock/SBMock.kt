/*
 * Parses JSON arguments inside SBWrapper.runFunction and builds a mock camera engine whose
 * resource provider serves the parsed image paths. It installs that engine as
 * CameraEngineHolder.currentEngine, then reports success to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.operations.mock

import camera.CameraEngine
import camera.CameraEngineHolder
import camera.ResourceProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject
import licensing.LicenseStatus

object SBMock {
    fun camera(
        licenseInfo: LicenseStatus,
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val arguments = SBWrapper.gson.fromJson<SBMockCameraArguments>(
                argsAsJson.toString(),
                SBMockCameraArguments::class.java
            )
            // Reading these getters validates both URIs at this point, so a bad URI throws here,
            // before the current engine is replaced.
            val frameFilePath = arguments.frameImagePath
            val capturedFilePath = arguments.capturedImagePath

            CameraEngineHolder.currentEngine = (
                CameraEngine.MockCameraEngine(
                    resourceProvider = object : ResourceProvider {
                        override val frameImagePath: String
                            get() = frameFilePath

                        // When no captured-image URI was given, the captured image falls back to
                        // the frame image path.
                        override val capturedImagePath: String
                            get() = capturedFilePath ?: frameFilePath
                    },
                    forceImageUploadOnSamePath = arguments.refreshOnEachFrame,
                )
            )
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
        }
    }
}
