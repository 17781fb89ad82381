package io.gallero.sdk.ui.view.camera

import android.app.Activity
import androidx.core.view.isVisible
import io.gallero.sdk.ui.docscanner.R
import io.gallero.sdk.ui.view.ClassicScreenTestBase
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiLegacyDocumentScanner
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiLegacyFinderDocumentScanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassicDocumentScannerScreenTest : ClassicScreenTestBase() {

    private fun cameraView(screen: Activity) = screen.findViewById<DocumentScannerCameraView>(R.id.cameraView)!!

    @Test
    fun theDocumentScannerShowsOverTheMockCameraAndTheRefusedLicenceClosesItWith501() {
        val (dart, start, screen) = startScreen(true, ::SBDRtuUiLegacyDocumentScanner, DocumentScannerActivity::class.java)
        val view = cameraView(screen)
        assertFalse(view.permissionBinding.cameraPermissionView.isVisible)
        assertEquals("Back", view.binding.cancelBtn.text)

        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(501, shadowOf(screen).resultCode)
        returnResult(dart, start, screen)
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 501"}"""), results.map { it.toString() })
    }

    @Test
    fun theFinderScannerShowsOverTheMockCameraAndTheRefusedLicenceClosesItWith501() {
        val (dart, start, screen) = startScreen(true, ::SBDRtuUiLegacyFinderDocumentScanner, FinderDocumentScannerActivity::class.java)
        val view = cameraView(screen)
        assertEquals("Back", view.binding.cancelBtn.text)
        assertFalse(view.binding.multiPageBtn.isVisible)

        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(501, shadowOf(screen).resultCode)
        returnResult(dart, start, screen)
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 501"}"""), results.map { it.toString() })
    }
}
