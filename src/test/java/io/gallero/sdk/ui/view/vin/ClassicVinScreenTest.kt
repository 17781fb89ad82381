package io.gallero.sdk.ui.view.vin

import android.app.Activity
import androidx.core.view.isVisible
import io.gallero.sdk.ui.view.ClassicScreenTestBase
import io.gallero.sdk_wrapper.document.rtuui.vin_scanner.SBDRtuUiLegacyTorlaRix
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassicVinScreenTest : ClassicScreenTestBase() {
    /** Starts the VIN screen from the host through the wrapper's legacy start, over the mock camera. */
    private fun startScreen(cameraPermission: Boolean) = startScreen(cameraPermission, ::SBDRtuUiLegacyTorlaRix, TorlaRixActivity::class.java)

    @Test
    fun theFirstFrameMeetsTheRefusedLicenceAndTheScreenClosesWith501() {
        val (dart, start, screen) = startScreen(cameraPermission = true)
        val view = screen.findViewById<TorlaRixCameraView>(io.gallero.sdk.ui.vin.R.id.torlaRixCameraView)!!
        assertFalse(view.permissionBinding.cameraPermissionView.isVisible)
        assertEquals("Back", view.binding.cancelView.text)
        assertEquals("Place the VIN inside the frame", view.descriptionBinding.finderDescription.text)

        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(501, shadowOf(screen).resultCode)
        returnResult(dart, start, screen)
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 501"}"""), results.map { it.toString() })
    }

    @Test
    fun withoutPermissionThePlaceholderShowsAndBackCancels() {
        val (dart, start, screen) = startScreen(cameraPermission = false)
        dart.idle()
        val view = screen.findViewById<TorlaRixCameraView>(io.gallero.sdk.ui.vin.R.id.torlaRixCameraView)!!
        waitFor("the placeholder") { view.permissionBinding.cameraPermissionView.isVisible }
        assertFalse(screen.isFinishing)

        @Suppress("DEPRECATION")
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        returnResult(dart, start, screen)
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 0"}"""), results.map { it.toString() })
    }
}
