package io.gallero.sdk.ui.view.hic

import android.app.Activity
import androidx.core.view.isVisible
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.Field
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus
import io.gallero.sdk.ui.view.ClassicScreenTestBase
import io.gallero.sdk_wrapper.document.rtuui.ehic_scanner.SBDRtuUiEhicScanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassicHealthInsuranceCardScreenTest : ClassicScreenTestBase() {
    /** Starts the health insurance card screen from the host through the wrapper's start, over the mock camera. */
    private fun startScreen(cameraPermission: Boolean) = startScreen(cameraPermission, ::SBDRtuUiEhicScanner, HealthInsuranceCardScannerActivity::class.java)

    @Test
    fun theFirstFrameMeetsTheRefusedLicenceAndTheScreenClosesWith501() {
        val (dart, start, screen) = startScreen(cameraPermission = true)
        val view = screen.findViewById<HealthInsuranceCardCameraView>(io.gallero.sdk.ui.ehic.R.id.hicCameraView)!!
        assertFalse(view.permissionBinding.cameraPermissionView.isVisible)
        assertEquals("Back", view.cameraBinding.cancelView.text)
        assertEquals("Place the health insurance card inside the frame", view.descriptionBinding.finderDescription.text.toString())

        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(501, shadowOf(screen).resultCode)
        returnResult(dart, start, screen)
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 501"}"""), results.map { it.toString() })
    }

    @Test
    fun withoutPermissionThePlaceholderShowsAndBackCancels() {
        val (dart, start, screen) = startScreen(cameraPermission = false)
        dart.idle()
        val view = screen.findViewById<HealthInsuranceCardCameraView>(io.gallero.sdk.ui.ehic.R.id.hicCameraView)!!
        waitFor("the placeholder") { view.permissionBinding.cameraPermissionView.isVisible }
        assertFalse(screen.isFinishing)

        @Suppress("DEPRECATION")
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        returnResult(dart, start, screen)
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 0"}"""), results.map { it.toString() })
    }

    @Test
    fun onlyASuccessfulRecognitionEndsTheScreenWithTheCard() {
        val (dart, start, screen) = startScreen(cameraPermission = false)
        dart.idle()
        val view = screen.findViewById<HealthInsuranceCardCameraView>(io.gallero.sdk.ui.ehic.R.id.hicCameraView)!!
        val field = Field(Field.FieldType.SURNAME, "MUSTER", 0.9)

        view.handle(FrameResult.FramePayload(EuropeanHealthInsuranceCardRecognitionResult(listOf(field), RecognitionStatus.INCOMPLETE_VALIDATION), FrameHandler.Frame()))
        waitFor("the status hint") { view.descriptionBinding.finderDescription.text.toString() == "The card could not be read completely" }
        assertFalse(screen.isFinishing)

        view.handle(FrameResult.FramePayload(EuropeanHealthInsuranceCardRecognitionResult(listOf(field), RecognitionStatus.SUCCESS), FrameHandler.Frame()))
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        returnResult(dart, start, screen)
        assertEquals(
            listOf("""{"status":"OK","data":{"fields":[{"type":"SURNAME","value":"MUSTER","confidence":0.9,"validationStatus":"NOT_VALIDATED"}],"status":"SUCCESS"}}"""),
            results.map { it.toString() },
        )
    }
}
