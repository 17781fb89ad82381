/*
 * Sends the camera call with a mock frame image after initialising the SDK and checks that the
 * wrapper refuses it with a licence error.
 */
package io.gallero.sdk.flutter

import app.host.DartSide
import io.gallero.sdk.GalleroSdkFacade
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MockCameraCallTest {
    @After
    fun forgetComponent() {
        GalleroSdkFacade.sdkComponent = null
    }

    @Test
    fun theMockCameraCallEndsAtTheWrappersLicenceGate() {
        val dart = DartSide.start()
        // The frame file need not exist, since the expected reply is the licence refusal.
        val mock = mapOf("imageFileUri" to "file:///sdcard/frame.jpg", "refreshOnEachFrame" to true)

        dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
        // The engine stand-in refuses every licence, so the engine is never switched.
        val refused = dart.call("gallero_sdk", "camera", mock) as DartSide.Reply.Error
        assertTrue(refused.message!!.contains("license is not valid"))
    }
}
