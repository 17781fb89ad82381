package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import androidx.core.view.isVisible
import io.gallero.sdk.ui.barcode.BarcodeUiResources
import io.gallero.sdk.ui.view.ClassicPublicScreenTestBase
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassicBatchBarcodeScreenTest : ClassicPublicScreenTestBase() {
    /** Starts the batch barcode screen by its result contract's intent, with the default configuration and a few changes. */
    private fun startScreen(cameraPermission: Boolean) =
        startByIntent(cameraPermission, BatchBarcodeScannerActivity::class.java) {
            val configuration = BatchBarcodeScannerConfiguration().apply {
                setCancelButtonTitle("Back")
                setSubmitButtonTitle("Done")
                setNoBarcodesTitle("Nothing scanned")
            }
            BatchBarcodeScannerActivity.ResultContract().createIntent(it, configuration)
        }

    private fun parse(screen: Activity) =
        BatchBarcodeScannerActivity.ResultContract().parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)

    @Test
    fun theFirstFrameMeetsTheRefusedLicenceAndTheScreenClosesWith501() {
        val (_, screen) = startScreen(cameraPermission = true)
        val view = screen.findViewById<BarcodeCameraView>(BarcodeUiResources.Id.barcodeCameraView)!!
        val list = screen.findViewById<BatchBarcodeListView>(BarcodeUiResources.Id.batchBarcodeListView)!!
        assertFalse(view.permissionBinding.cameraPermissionView.isVisible)
        assertEquals("Back", view.cameraBinding.cancelView.text)
        assertEquals("Done", list.listBinding.batchBarcodeSubmitButton.text.toString())
        assertEquals("Nothing scanned", list.listBinding.batchBarcodeVerticalEmptyView.text.toString())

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
    }
}
