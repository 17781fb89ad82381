/*
 * Checks the barcode screen two ways: as a bare BarcodeScannerView hosted in ViewScreen, and as
 * BarcodeScannerActivity launched by the wrapper's StartScannerTask from the host activity. The
 * view tests read the composed texts and the mode's view model, then press back and expect exactly
 * one ScanCancelled close reason. The start tests take the intent the task started for request
 * code 280302, build the activity from it and route its result code and intent through
 * SBRtuUi.onActivityResult, after which dart.idle lets the delegate's answer reach results.
 */
package io.gallero.sdk.ui_v2.barcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import scannerflow.CloseReason
import scannerflow.ScanCancelled
import app.host.ComposeScreenHost
import app.host.DartSide
import app.host.ComposeScreenHost.delegate
import app.host.ComposeScreenHost.results
import app.host.ComposeScreenHost.composeRoot
import app.host.ComposeScreenHost.texts
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUi
import io.gallero.sdk_wrapper.barcode.rtuui.StartScannerTask
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Compose barcode screen in each mode, started from the host through the wrapper's start task over the mock
 * camera; its result goes back through SBRtuUi.onActivityResult to the Dart side's delegate.
 */
@RunWith(RobolectricTestRunner::class)
class BarcodeScreenTest {
    @After
    fun restore() {
        ComposeScreenHost.restore()
        // activeScanner is held on the SBRtuUi type, so a scanner one test started would otherwise
        // still be there in the next.
        SBRtuUi.activeScanner = null
    }

    /** Starts the screen as the wrapper's start task does (the licence gate before it is tested below). */
    private fun startScreen(dart: DartSide, useCase: String): BarcodeScannerActivity {
        val configuration = JSONObject().put("useCase", JSONObject().put("_type", useCase))
        // invoke starts the activity for result on the host activity; Robolectric records the
        // start instead of running it, so nextStartedActivityForResult hands back its intent and
        // request code.
        StartScannerTask(configuration, delegate, BarcodeScannerActivity.ResultContract(), null, dart.activity).invoke()
        val started = shadowOf(dart.activity).nextStartedActivityForResult
        // The same request code is later given to SBRtuUi.onActivityResult, which must accept it.
        assertEquals(280302, started.requestCode)
        // setup runs create, start and resume, so by the time get returns the screen may already
        // have finished with its result.
        return Robolectric.buildActivity(BarcodeScannerActivity::class.java, started.intent).setup().get()
    }

    private fun returnResult(dart: DartSide, screen: Activity) {
        // Passes back the result code and intent Robolectric's shadow recorded from the screen;
        // assertTrue checks that the wrapper accepted the request code.
        assertTrue(SBRtuUi.onActivityResult(280302, shadowOf(screen).resultCode, shadowOf(screen).resultIntent))
        dart.idle()
    }

    /** Hosts the screen's view with the configuration JSON it is given, keeping the close reasons it reports. */
    class ViewScreen : ComponentActivity() {
        /**
         * Every reason passed to terminateCondition is appended, so a test can tell one close from
         * several or none.
         */
        val closeReasons = mutableListOf<CloseReason>()
        /**
         * Assigned in onCreate before setContent; reading it before onCreate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var configuration: BarcodeScannerScreenConfiguration

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The !! fails creation when the "configuration" extra is missing.
            configuration = BarcodeScannerScreenConfiguration(JSONObject(intent.getStringExtra("configuration")!!))
            setContent { BarcodeScannerView(configuration = configuration, terminateCondition = { closeReasons += it }) }
        }
    }

    private fun showView(useCase: String): ViewScreen {
        val dart = ComposeScreenHost.start()
        val configuration = JSONObject().put("useCase", JSONObject().put("_type", useCase))
        val intent = Intent(dart.activity, ViewScreen::class.java).putExtra("configuration", configuration.toString())
        // Idled once more, so that the effects the first composition launched (the permission check) have run.
        return Robolectric.buildActivity(ViewScreen::class.java, intent).setup().get().also { dart.idle() }
    }

    /**
     * Returns the live list rather than a copy, so the caller sees every reason collected so far,
     * not only those from this press.
     */
    private fun backPressed(screen: ViewScreen): List<CloseReason> {
        screen.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        return screen.closeReasons
    }

    @Test
    fun singleModeShowsOverTheMockCameraAndBackCancels() {
        val screen = showView("SingleScanningMode")
        // Texts are read from the unmerged semantics tree, where children of merging nodes keep
        // nodes of their own; the !! fails when no Compose view is found.
        val texts = texts(composeRoot(screen.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        assertTrue(texts.toString(), texts.containsAll(listOf("Scan barcode", "1.0x")))
        // The view model is fetched through the activity's ViewModelProvider, so this passes only
        // when the view scopes that view model to the activity.
        assertTrue(ViewModelProvider(screen)[SingleScanningUseCaseViewModel::class.java].permissionEnabled.value)
        assertEquals(listOf<CloseReason>(ScanCancelled), backPressed(screen))
    }

    @Test
    fun multipleModeRunsOnItsViewModelAndBackCancels() {
        val screen = showView("MultipleScanningMode")
        assertTrue(ViewModelProvider(screen)[MultipleScanningUseCaseViewModel::class.java].frameHandler.enabled)
        assertEquals(listOf<CloseReason>(ScanCancelled), backPressed(screen))
    }

    @Test
    fun findAndPickModeRunsOnItsViewModelAndBackCancels() {
        val screen = showView("FindAndPickScanningMode")
        assertTrue(ViewModelProvider(screen)[FindAndPickUseCaseViewModel::class.java].frameHandler.enabled)
        assertEquals(listOf<CloseReason>(ScanCancelled), backPressed(screen))
    }

    @Test
    fun startedFromTheHostTheScreenClosesWith501AndACancelReachesDartAsCanceled() {
        val dart = ComposeScreenHost.start()
        val screen = startScreen(dart, "SingleScanningMode")
        // Under the host's setup the screen finishes during setup, with 501 as its result code.
        assertTrue(screen.isFinishing)
        assertEquals(501, shadowOf(screen).resultCode)
        returnResult(dart, screen)
        // A scanner started again and closed by the user.
        StartScannerTask(JSONObject(), delegate, BarcodeScannerActivity.ResultContract(), null, dart.activity).invoke()
        // RESULT_CANCELED is 0, so this second result's message reads "Result code: 0"; both
        // results collect in results in the order they arrived.
        assertTrue(SBRtuUi.onActivityResult(280302, Activity.RESULT_CANCELED, null))
        dart.idle()
        assertEquals(
            listOf("""{"status":"CANCELED","message":"Result code: 501"}""", """{"status":"CANCELED","message":"Result code: 0"}"""),
            results.map { it.toString() }
        )
    }

    @Test
    fun theStartIsRefusedAtTheLicenceGateBeforeAnyScreenStarts() {
        val dart = ComposeScreenHost.start()
        // The licence status is read through the facade on the host activity, and
        // startBarcodeScanner has to refuse with it.
        val licence = GalleroSdkFacade(dart.activity).licenseStatus
        SBRtuUi.startBarcodeScanner(dart.activity, licence, JSONObject(), delegate, BarcodeScannerActivity.ResultContract())
        dart.idle()
        // No recorded start shows that the refusal came before any launch, and exactly one result,
        // the rejection, reaches the delegate.
        assertEquals(null, shadowOf(dart.activity).nextStartedActivityForResult)
        assertEquals(1, results.size)
        // The regex leaves the single word between "Gallero" and "license" open and accepts any
        // text after the first sentence.
        assertTrue(results.single().toString(), results.single().toString().matches(Regex("rejected: Gallero \\w+ license is not valid\\..*")))
    }
}
