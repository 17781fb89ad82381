package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import androidx.core.view.isVisible
import io.gallero.sdk.ui.barcode.BarcodeUiResources
import io.gallero.sdk.ui.view.ClassicPublicScreenTestBase
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassicBarcodeScreenTest : ClassicPublicScreenTestBase() {
    /** Starts the barcode screen by its result contract's intent, with the default configuration and two changes. */
    private fun startScreen(cameraPermission: Boolean) =
        startByIntent(cameraPermission, BarcodeScannerActivity::class.java) {
            val configuration = BarcodeScannerConfiguration().apply {
                setCancelButtonTitle("Back")
                setFinderTextHint("Scan the barcode")
            }
            BarcodeScannerActivity.ResultContract().createIntent(it, configuration)
        }

    private fun parse(screen: Activity) =
        BarcodeScannerActivity.ResultContract().parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)

    @Test
    fun theFirstFrameMeetsTheRefusedLicenceAndTheScreenClosesWith501() {
        val (_, screen) = startScreen(cameraPermission = true)
        val view = screen.findViewById<BarcodeCameraView>(BarcodeUiResources.Id.barcodeCameraView)!!
        assertFalse(view.permissionBinding.cameraPermissionView.isVisible)
        assertEquals("Back", view.cameraBinding.cancelView.text)
        assertEquals("Scan the barcode", view.descriptionBinding.finderDescription.text.toString())

        waitFor("the screen to close") { screen.isFinishing }
        val result = parse(screen)
        assertEquals(501, result.resultCode)
        assertTrue(result.isLicenseInvalid)
        assertNull(result.result)
    }

    @Test
    fun withoutPermissionThePlaceholderShowsAndBackCancels() {
        val (dart, screen) = startScreen(cameraPermission = false)
        dart.idle()
        val view = screen.findViewById<BarcodeCameraView>(BarcodeUiResources.Id.barcodeCameraView)!!
        waitFor("the placeholder") { view.permissionBinding.cameraPermissionView.isVisible }
        assertFalse(screen.isFinishing)

        @Suppress("DEPRECATION")
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        val result = parse(screen)
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        assertFalse(result.resultOk)
        assertFalse(result.isAutoCancelledByTimeout)
    }
}
