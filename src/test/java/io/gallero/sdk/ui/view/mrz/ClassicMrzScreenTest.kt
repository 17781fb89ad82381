package io.gallero.sdk.ui.view.mrz

import android.app.Activity
import androidx.core.view.isVisible
import io.gallero.sdk.ui.view.ClassicPublicScreenTestBase
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerJsonConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassicMrzScreenTest : ClassicPublicScreenTestBase() {
    private val configuration = MRZScannerConfiguration(MrzScannerJsonConfiguration(cancelButtonTitle = "Back", finderTextHint = "Scan the machine-readable zone"))

    /** Starts the MRZ screen by its result contract's intent. */
    private fun startScreen(cameraPermission: Boolean) =
        startByIntent(cameraPermission, MRZScannerActivity::class.java) { MRZScannerActivity.ResultContract().createIntent(it, configuration) }

    @Test
    fun theFirstFrameMeetsTheRefusedLicenceAndTheScreenClosesWith501() {
        val (_, screen) = startScreen(cameraPermission = true)
        val view = screen.findViewById<MRZCameraView>(io.gallero.sdk.ui.mrz.R.id.mrzCameraView)!!
        assertFalse(view.permissionBinding.cameraPermissionView.isVisible)
        assertEquals("Back", view.cameraBinding.cancelView.text)
        assertEquals("Scan the machine-readable zone", view.descriptionBinding.finderDescription.text.toString())

        waitFor("the screen to close") { screen.isFinishing }
        val result = MRZScannerActivity.ResultContract().parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(501, result.resultCode)
        assertTrue(result.isLicenseInvalid)
        assertEquals(null, result.result)
    }

    @Test
    fun withoutPermissionThePlaceholderShowsAndBackCancels() {
        val (dart, screen) = startScreen(cameraPermission = false)
        dart.idle()
        val view = screen.findViewById<MRZCameraView>(io.gallero.sdk.ui.mrz.R.id.mrzCameraView)!!
        waitFor("the placeholder") { view.permissionBinding.cameraPermissionView.isVisible }
        assertFalse(screen.isFinishing)

        @Suppress("DEPRECATION")
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        val result = MRZScannerActivity.ResultContract().parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        assertFalse(result.resultOk)
    }
}
