package io.gallero.sdk.ui.view.textpattern

import android.app.Activity
import androidx.core.view.isVisible
import io.gallero.sdk.ui.view.ClassicPublicScreenTestBase
import io.gallero.sdk.ui.view.textpattern.configuration.TextPatternScannerConfiguration
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassicTextPatternScreenTest : ClassicPublicScreenTestBase() {
    /** Starts the text pattern screen by its result contract's intent. */
    private fun startScreen(cameraPermission: Boolean, configuration: () -> TextPatternScannerConfiguration) =
        startByIntent(cameraPermission, TextPatternScannerActivity::class.java) { TextPatternScannerActivity.ResultContract().createIntent(it, configuration()) }

    private fun parse(screen: Activity) =
        TextPatternScannerActivity.ResultContract().parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)

    @Test
    fun theFirstFrameMeetsTheRefusedLicenceAndTheScreenClosesWith501() {
        val (_, screen) = startScreen(cameraPermission = true) {
            TextPatternScannerConfiguration(TextPatternScannerStep(tag = "code", guidanceText = "Scan the code")).apply { setCancelButtonTitle("Back") }
        }
        val view = screen.findViewById<TextPatternCameraView>(io.gallero.sdk.ui.textpattern.R.id.text_pattern_scanner_camera_view)!!
        assertFalse(view.permissionBinding.cameraPermissionView.isVisible)
        assertEquals("Back", view.binding.cancelView.text)
        assertEquals("Scan the code", view.descriptionBinding.finderDescription.text.toString())

        waitFor("the screen to close") { screen.isFinishing }
        val result = parse(screen)
        assertEquals(501, result.resultCode)
        assertTrue(result.isLicenseInvalid)
    }

    @Test
    fun withoutAStepTheScreenClosesAtOnceWithoutAResult() {
        val (_, empty) = startScreen(cameraPermission = true) { TextPatternScannerConfiguration.fromJson("{}") }
        assertTrue(empty.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, parse(empty).resultCode)
    }

    @Test
    fun withoutPermissionThePlaceholderShowsAndBackCancels() {
        val (dart, screen) = startScreen(cameraPermission = false) { TextPatternScannerConfiguration(TextPatternScannerStep(guidanceText = "Scan the code")) }
        dart.idle()
        val view = screen.findViewById<TextPatternCameraView>(io.gallero.sdk.ui.textpattern.R.id.text_pattern_scanner_camera_view)!!
        waitFor("the placeholder") { view.permissionBinding.cameraPermissionView.isVisible }
        assertFalse(screen.isFinishing)
        @Suppress("DEPRECATION")
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        assertFalse(parse(screen).resultOk)
    }
}
